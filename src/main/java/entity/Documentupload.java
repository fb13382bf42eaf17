/*
 * Maps a row of the documentupload table to a JPA entity holding a named file's bytes, a
 * one-character status and audit fields, with a named query that loads every row. Setters fire
 * property changes through the inherited changeSupport. getSaveError requires only a name, and
 * equality rests solely on the generated DocumentFileID.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "documentupload")
@NamedQueries({ @NamedQuery(name = "Documentupload.findAll", query = "SELECT d FROM Documentupload d") })
public class Documentupload extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	// Generated by the database identity column; its accessors and change event use the name
	// documentID.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Basic(optional = false)
	@Column(name = "DocumentFileID", nullable = false)
	private Integer documentFileID;
	@Basic(optional = false)
	@Column(name = "DocumentName", nullable = false, length = 45)
	private String documentName;
	@Basic(optional = false)
	@Lob
	@Column(name = "DocumentFile", nullable = false)
	private byte[] documentFile;
	// A single character; an instance built by the no-argument constructor starts at 'A'.
	@Basic(optional = false)
	@Column(name = "Status", nullable = false)
	private char status;
	@Basic(optional = false)
	@Column(name = "CreatedID", nullable = false, length = 15)
	private String createdID;
	@Basic(optional = false)
	@Column(name = "CreatedDate", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdDate;
	// Nullable, unlike the created fields, so a never-updated row leaves these empty.
	@Column(name = "UpdatedID", length = 15)
	private String updatedID;
	@Column(name = "UpdatedDate")
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedDate;

	// Only this constructor calls create() and sets the starting status; the other two leave both
	// to the caller.
	public Documentupload() {
		create();
        status = 'A';
	}

	public Documentupload(Integer documentID) {
		this.documentFileID = documentID;
	}

	// Fills every non-nullable column at once and leaves the updated fields null.
	public Documentupload(Integer documentID, String documentName, byte[] documentFile,
			char status, String createdID, Date createdDate) {
		this.documentFileID = documentID;
		this.documentName = documentName;
		this.documentFile = documentFile;
		this.status = status;
		this.createdID = createdID;
		this.createdDate = createdDate;
	}

	public Integer getDocumentID() {
		return documentFileID;
	}

	public void setDocumentID(Integer documentID) {
		Integer oldDocumentID = this.documentFileID;
		this.documentFileID = documentID;
		changeSupport.firePropertyChange("documentID", oldDocumentID, documentID);
	}

	public String getDocumentName() {
		return documentName;
	}

	public void setDocumentName(String documentName) {
		String oldDocumentName = this.documentName;
		this.documentName = documentName;
		changeSupport.firePropertyChange("documentName", oldDocumentName, documentName);
	}

	public byte[] getDocumentFile() {
		return documentFile;
	}

	// The array is kept by reference, and the change event compares arrays by identity, so passing
	// the same array again fires nothing.
	public void setDocumentFile(byte[] documentFile) {
		byte[] oldDocumentFile = this.documentFile;
		this.documentFile = documentFile;
		changeSupport.firePropertyChange("documentFile", oldDocumentFile, documentFile);
	}

	public char getStatus() {
		return status;
	}

	public void setStatus(char status) {
		// The chars are boxed to Character for the event, so setting the current status again
		// fires no event.
		char oldStatus = this.status;
		this.status = status;
		changeSupport.firePropertyChange("status", oldStatus, status);
	}

	@Override
	public String getCreatedID() {
		return createdID;
	}

	@Override
	public void setCreatedID(String createdID) {
		String oldCreatedID = this.createdID;
		this.createdID = createdID;
		changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
	}

	@Override
	public Date getCreatedDate() {
		return createdDate;
	}

	@Override
	public void setCreatedDate(Date createdDate) {
		Date oldCreatedDate = this.createdDate;
		this.createdDate = createdDate;
		changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
	}

	@Override
	public String getUpdatedID() {
		return updatedID;
	}

	@Override
	public void setUpdatedID(String updatedID) {
		String oldUpdatedID = this.updatedID;
		this.updatedID = updatedID;
		changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
	}

	@Override
	public Date getUpdatedDate() {
		return updatedDate;
	}

	@Override
	public void setUpdatedDate(Date updatedDate) {
		Date oldUpdatedDate = this.updatedDate;
		this.updatedDate = updatedDate;
		changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
	}

	@Override
	public int hashCode() {
		// The hash is the ID's hash alone, so unsaved uploads all hash to 0.
		int hash = 0;
		hash += (documentFileID != null ? documentFileID.hashCode() : 0);
		return hash;
	}

	@Override
	public boolean equals(Object object) {
		// TODO: Warning - this method won't work in the case the id fields are not
		// set
		if (!(object instanceof Documentupload)) {
			return false;
		}
		Documentupload other = (Documentupload) object;
		// Null IDs on both sides count as equal, while a saved upload never equals one without an
		// ID.
		if ((this.documentFileID == null && other.documentFileID != null) || (this.documentFileID != null && !this.documentFileID.equals(other.documentFileID))) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// The label text is fixed and only the ID varies: an ID of 7 gives "entity.Documentupoad[
		// documentID=7 ]".
		return "entity.Documentupoad[ documentID=" + documentFileID + " ]";
	}

	@Override
	public Object getPrimarykey() {
		return this.documentFileID;
	}

	@Override
	public String getSaveError() {
		// A null or empty name is the only save blocker; the file bytes and status are not checked
		// here.
		if (documentName == null || documentName.isEmpty()) {
			return msgValueRequired("Document Name");
		}
		return msgNoError();
	}

}
