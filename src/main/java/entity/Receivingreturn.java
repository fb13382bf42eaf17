/*
 * Holds the header of a supplier return: its number, site, supplier, transaction type, date,
 * status and remarks, plus the list of return lines that persist with it. Each setter stores the
 * new value and then reports the old and new values through the inherited changeSupport, so bound
 * views and listeners follow every edit. Equality and hashing use only the return number, and
 * getSaveError names the first required header field that is still missing.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Header of a return to a supplier (type RZ): the returned receiving lines leave stock at the site.
 */
@Entity
@Table(name = "receivingreturn")
public class Receivingreturn extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The key is a caller-assigned string of up to 45 characters with no generator, so it has to
     * be set before the header is first persisted.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "ReturnNo", nullable = false, length = 45)
    private String returnNo;
    /**
     * Site, supplier and type are optional in the mapping; only site and supplier are enforced,
     * and that happens in getSaveError, not by the database column.
     */
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    @Column(name = "ReturnDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date returnDate;
    /**
     * The column is non-null, which is why the constructor gives every new header a status before
     * any setter runs.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    /**
     * The lines own the foreign key through their returnNo field, so a line added here must also
     * point back to this header for its ReturnNo column to be written. CascadeType.ALL carries
     * persist, merge and remove from the header to the lines in this list.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "returnNo")
    private List<Receivingreturndetail> receivingreturndetailList;

    /**
     * Runs the inherited create() first, then sets status 'N' and an empty mutable line list so
     * callers can add lines straight away.
     */
    public Receivingreturn() {
        create();
        status = 'N';
        receivingreturndetailList = new ArrayList<>();
    }

    public String getReturnNo() {
        return returnNo;
    }

    /**
     * Every setter in this class follows this pattern: keep the old value, assign, then fire a
     * change event under the bean property name.
     */
    public void setReturnNo(String returnNo) {
        String oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        Date oldReturnDate = this.returnDate;
        this.returnDate = returnDate;
        changeSupport.firePropertyChange("returnDate", oldReturnDate, returnDate);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public List<Receivingreturndetail> getReceivingreturndetailList() {
        return receivingreturndetailList;
    }

    @Override
    public int hashCode() {
        // Unsaved headers hash to 0, which stays consistent with equals because equal headers
        // always share a non-null number.
        return returnNo != null ? returnNo.hashCode() : 0;
    }

    // An unsaved row has no key yet and is equal only to itself, so list.remove and contains
    // pick the right new row.
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Receivingreturn)) {
            return false;
        }
        Receivingreturn other = (Receivingreturn) object;
        // Equality needs a non-null number on this side; a saved header never equals an unsaved
        // one, since String.equals(null) is false.
        return returnNo != null && returnNo.equals(other.returnNo);
    }

    @Override
    public String toString() {
        // Shows an empty string rather than "null" for a header that has no number yet.
        return returnNo == null ? "" : returnNo;
    }

    @Override
    public Object getPrimarykey() {
        return returnNo;
    }

    @Override
    public String getSaveError() {
        // The checks run in order and only the first failure is reported. For example, with both
        // supplier and date missing, only "Supplier" is named. The transaction type is not checked
        // here.
        if (supplierCode == null) {
            return msgValueRequired("Supplier");
        } else if (siteCode == null) {
            return msgValueRequired("Site");
        } else if (returnDate == null) {
            return msgValueRequired("Return Date");
        }
        return msgNoError();
    }
}
