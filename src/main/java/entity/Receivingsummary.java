/*
 * Holds the header of a receiving report: supplier, site, type, terms, preparer and approver,
 * three dates, a receipt number, remarks, an optional image and the receiving lines cascaded with
 * it. Each setter fires a property change with the old and new values. The item count and total
 * amount are not stored but computed from the current line list on each call. getSaveError makes
 * the supplier optional only for types BB and AJ, and requires site, type and actual received
 * date.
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
 * Header of a receiving report (RR): supplier, site, type and terms, with its receiving lines.
 * The number is given on save from the type's series; amount and item count are derived from the
 * lines.
 */
@Entity
@Table(name = "receivingsummary")
public class Receivingsummary extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The caller-assigned number of up to 45 characters is both the key and the display text, and
     * it is the only field used for equality and hashing.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "ReceivingNo", nullable = false, length = 45)
    private String receivingNo;
    /**
     * Nullable because headers of type BB or AJ are saved without a supplier; getSaveError
     * enforces the supplier for every other type.
     */
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    /**
     * Both users join on UserCode. Neither is required by getSaveError, so either may be null on a
     * saved report.
     */
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    /**
     * The column is non-null, which is why the constructor sets a status for every new header.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    /**
     * Of the three dates, only the actual received date is required before saving; the document
     * and approval dates may stay null.
     */
    @Column(name = "ActualReceivedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date actualReceivedDate;
    @Column(name = "DocumentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Column(name = "ReceiptNo", length = 45)
    private String receiptNo;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    @JoinColumn(name = "UploadImageID", referencedColumnName = "UploadImageID")
    @ManyToOne
    private Uploadimage uploadimage;
    /**
     * The lines own the ReceivingNo foreign key, so each line must reference this header to be
     * linked in the database. CascadeType.ALL persists and removes the lines together with the
     * header.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "receivingNo")
    private List<Receiving> receivingList;

    /**
     * Runs the inherited create() first, then sets status 'N' and an empty mutable line list, so
     * the derived getters work on a new header.
     */
    public Receivingsummary() {
        create();
        status = 'N';
        receivingList = new ArrayList<>();
    }

    public String getReceivingNo() {
        return receivingNo;
    }

    /**
     * Every setter follows the same pattern: keep the old value, assign, then fire a change event
     * under the property's name.
     */
    public void setReceivingNo(String receivingNo) {
        String oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public Date getActualReceivedDate() {
        return actualReceivedDate;
    }

    public void setActualReceivedDate(Date actualReceivedDate) {
        Date oldActualReceivedDate = this.actualReceivedDate;
        this.actualReceivedDate = actualReceivedDate;
        changeSupport.firePropertyChange("actualReceivedDate", oldActualReceivedDate, actualReceivedDate);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        String oldReceiptNo = this.receiptNo;
        this.receiptNo = receiptNo;
        changeSupport.firePropertyChange("receiptNo", oldReceiptNo, receiptNo);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Uploadimage getUploadimage() {
        return uploadimage;
    }

    public void setUploadimage(Uploadimage uploadimage) {
        Uploadimage oldUploadimage = this.uploadimage;
        this.uploadimage = uploadimage;
        changeSupport.firePropertyChange("uploadimage", oldUploadimage, uploadimage);
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    /**
     * Counts every entry in the line list, unsaved ones included, so it changes as soon as a line
     * is added or removed.
     */
    public int getNumberOfItems() {
        return receivingList.size();
    }

    /**
     * Adds up the line amounts, treating a null amount as 0, and passes the sum through round2.
     * For amounts 10.5, null and 4.25, the sum before rounding is 14.75.
     */
    public Double getTotalAmount() {
        double total = 0;
        for (Receiving receiving : receivingList) {
            total += receiving.getAmount() == null ? 0 : receiving.getAmount();
        }
        return round2(total);
    }

    // Derived; the setter exists only for the READ_WRITE binding of the total field.
    public void setTotalAmount(Double totalAmount) {
    }

    @Override
    public int hashCode() {
        // Unsaved headers hash to 0, which matches equals, where only headers with the same
        // non-null number are equal.
        return receivingNo != null ? receivingNo.hashCode() : 0;
    }

    // An unsaved row has no key yet and is equal only to itself, so list.remove and contains
    // pick the right new row.
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Receivingsummary)) {
            return false;
        }
        Receivingsummary other = (Receivingsummary) object;
        // Returns false when this number is null, so two different unsaved headers never compare
        // equal.
        return receivingNo != null && receivingNo.equals(other.receivingNo);
    }

    @Override
    public String toString() {
        // Shows an empty string until the report has a number.
        return receivingNo == null ? "" : receivingNo;
    }

    @Override
    public Object getPrimarykey() {
        return receivingNo;
    }

    // Beginning balances (type BB) and inventory adjustments (AJ) come from no supplier, which also
    // keeps them out of the supplier's payables.
    @Override
    public String getSaveError() {
        // The supplier is required only when it is null and the type is missing or neither BB nor
        // AJ. For example, a null supplier with type BB passes this check, while a null supplier
        // with no type is reported as a missing "Supplier" before "Type" is checked.
        if (supplierCode == null && (typeCode == null || !typeCode.getTypeCode().equals("BB") && !typeCode.getTypeCode().equals("AJ"))) {
            return msgValueRequired("Supplier");
        } else if (siteCode == null) {
            return msgValueRequired("Site");
        } else if (typeCode == null) {
            return msgValueRequired("Type");
        } else if (actualReceivedDate == null) {
            return msgValueRequired("Received Date");
        }
        return msgNoError();
    }
}
