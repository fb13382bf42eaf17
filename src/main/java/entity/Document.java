/*
 * Maps a row of the document table to a bindable JPA entity holding an uploaded file's bytes with
 * its description, type, date, remarks, uploader and audit fields. The setters report changes
 * through the inherited changeSupport so listeners see old and new values. getSaveError names the
 * first missing required value before a save. Identity for equals and hashCode rests solely on the
 * generated DocumentID, and the stored bytes can be shown as an ImageIcon.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.swing.ImageIcon;

@Entity
@Table(name = "document")
public class Document extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Filled by the database's identity column on insert, so it stays null for a document not yet
     * saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "DocumentID", nullable = false)
    private Integer documentID;
    @Column(name = "FileName", nullable = false, length = 15)
    private String fileName;
    @Basic(optional = false)
    @Column(name = "DocumentDescription", nullable = false, length = 15)
    private String documentDescription;
    @Basic(optional = false)
    @Column(name = "DocumentType", nullable = false, length = 15)
    private String documentType;
    /**
     * Stored as a date only with no time part, unlike the TIMESTAMP audit columns.
     */
    @Basic(optional = false)
    @Column(name = "DocumentDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date documentDate;
    @Basic(optional = false)
    @Column(name = "DocumentRemarks", nullable = false, length = 15)
    private String documentRemarks;
    /**
     * Exposed as the uploadedDate property, and that is the name its change event carries.
     */
    @Basic(optional = false)
    @Column(name = "UploadedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date uploadDate;
    /**
     * Many-to-one link whose UploadedBy column holds the user's UserCode.
     */
    @JoinColumn(name = "UploadedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User uploadedBy;
    
    /**
     * Raw file bytes, which getImageIcon decodes for display.
     */
    @Lob
    @Column(name = "DocumentFile")
    private byte[] documentFile;
    
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Basic(optional = false)
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Basic(optional = false)
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    /**
     * After create(), stamps the new document with the user from LoginInfo and the current time as
     * its upload moment.
     */
    public Document() {
        create();
        uploadedBy = LoginInfo.getUser();
        uploadDate = new Date();
    }

    @Override
    public Object getPrimarykey() {
        return documentID;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and the first gap wins. With both description and remarks empty,
        // only the DocumentDescription message comes back; no other fields are checked here.
        if (documentDescription == null || documentDescription.isEmpty()) {
            return msgValueRequired("DocumentDescription");
        }
        if (documentRemarks == null || documentRemarks.isEmpty()) {
            return msgValueRequired("DocumentRemarks");
        }
        
        return msgNoError();
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        // The old value is kept before assignment so the event can report both sides;
        // PropertyChangeSupport sends nothing when they are equal and non-null.
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        String oldDocumentType = this.documentType;
        this.documentType = documentType;
        changeSupport.firePropertyChange("documentType", oldDocumentType, documentType);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        String oldFileName = this.fileName;
        this.fileName = fileName;
        changeSupport.firePropertyChange("fileName", oldFileName, fileName);
    }

    public String getDocumentDescription() {
        return documentDescription;
    }

    public void setDocumentDescription(String documentDescription) {
        String oldDocumentDescription = this.documentDescription;
        this.documentDescription = documentDescription;
        changeSupport.firePropertyChange("documentDescription", oldDocumentDescription, documentDescription);
    }

    public String getDocumentRemarks() {
        return documentRemarks;
    }

    public void setDocumentRemarks(String documentRemarks) {
        String oldDocumentRemarks = this.documentRemarks;
        this.documentRemarks = documentRemarks;
        changeSupport.firePropertyChange("documentRemarks", oldDocumentRemarks, documentRemarks);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }
    
    public Date getUploadedDate() {
        return uploadDate;
    }

    public void setUploadedDate(Date uploadDate) {
        Date oldUploadDate = this.uploadDate;
        this.uploadDate = uploadDate;
        changeSupport.firePropertyChange("uploadedDate", oldUploadDate, uploadDate);
    }

    public User getUploadedBy() {
        return uploadedBy;
    }

    public void setUploadedBy(User uploadedBy) {
        User oldUploadedBy = this.uploadedBy;
        this.uploadedBy = uploadedBy;
        changeSupport.firePropertyChange("uploadedBy", oldUploadedBy, uploadedBy);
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

    /**
     * Builds a fresh ImageIcon from the bytes on each call, so callers get a new object every
     * time, or null when no file is stored.
     */
    public ImageIcon getImageIcon() {
        if (documentFile != null)
            return new ImageIcon(documentFile);
        else
            return null;
    }

    public Integer getDocumentID() {
        return documentID;
    }

    /**
     * Rather than a documentID event, announces an imageIcon change with icons taken before and
     * after, then calls update(). Two icons built from the same bytes are distinct objects, so
     * with a file present the event is sent.
     */
    public void setDocumentID(Integer documentID) {
        ImageIcon oldImageIcon =  getImageIcon();
        this.documentID = documentID;
        changeSupport.firePropertyChange("imageIcon", oldImageIcon, getImageIcon());
        update();
    }
    
    @Override
    public int hashCode() {
        // The hash is the ID's hash alone, so every unsaved document hashes to 0.
        int hash = 0;
        hash += (documentID != null ? documentID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Document)) {
            return false;
        }
        Document other = (Document) object;
        // Two documents with null IDs pass both tests and count as equal, while a saved document
        // never equals an unsaved one.
        if ((this.documentID == null && other.documentID != null) || (this.documentID != null && !this.documentID.equals(other.documentID))) {
            return false;
        }
        return true;
    }

	public byte[] getDocumentFile() {
		return documentFile;
	}

	/**
	 * Stores the array as passed and fires no change event, unlike the other setters.
	 */
	public void setDocumentFile(byte[] documentFile) {
		this.documentFile = documentFile;
	}

}
