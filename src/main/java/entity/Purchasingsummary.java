/*
 * Holds one purchase order header for the JPA table purchasingsummary, with many-to-one links to a
 * supplier, a site and payment terms, and its purchasing lines on the inverse side. Every setter
 * stores the value and fires a property change through the inherited changeSupport so bound fields
 * follow edits. The total is derived from the lines on each call, and getSaveError checks
 * supplier, site and date in that order.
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
 * Header of a purchase order: supplier, site and terms, with its purchasing lines.
 */
@Entity
@Table(name = "purchasingsummary")
public class Purchasingsummary extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "PurchasingNo", nullable = false, length = 45)
    private String purchasingNo;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    @Column(name = "PurchaseDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date purchaseDate;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "purchasingNo")
    private List<Purchasing> purchasingList;

    public Purchasingsummary() {
        create();
        status = 'N';
        // Starts empty so getTotalAmount can run on a new order before anything is loaded.
        purchasingList = new ArrayList<>();
    }

    public String getPurchasingNo() {
        return purchasingNo;
    }

    public void setPurchasingNo(String purchasingNo) {
        String oldPurchasingNo = this.purchasingNo;
        this.purchasingNo = purchasingNo;
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);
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

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(Date purchaseDate) {
        Date oldPurchaseDate = this.purchaseDate;
        this.purchaseDate = purchaseDate;
        changeSupport.firePropertyChange("purchaseDate", oldPurchaseDate, purchaseDate);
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

    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    public Double getTotalAmount() {
        // Adds up the line amounts each time it is called, treating a null amount as zero; lines
        // of 250 and 99.99 give 349.99 before round2, and an order with no lines gives 0.
        double total = 0;
        for (Purchasing purchasing : purchasingList) {
            total += purchasing.getAmount() == null ? 0 : purchasing.getAmount();
        }
        return round2(total);
    }

    @Override
    public int hashCode() {
        // Unsaved orders all hash to 0, matching equals, which compares those by identity only.
        return purchasingNo != null ? purchasingNo.hashCode() : 0;
    }

    // An unsaved row has no key yet and is equal only to itself, so list.remove and contains
    // pick the right new row.
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Purchasingsummary)) {
            return false;
        }
        Purchasingsummary other = (Purchasingsummary) object;
        return purchasingNo != null && purchasingNo.equals(other.purchasingNo);
    }

    @Override
    public String toString() {
        // An empty string rather than null while no number is set.
        return purchasingNo == null ? "" : purchasingNo;
    }

    @Override
    public Object getPrimarykey() {
        return purchasingNo;
    }

    @Override
    public String getSaveError() {
        // Returns the message for the first missing value among supplier, site and PO date; terms
        // are optional here, and the lines are not validated.
        if (supplierCode == null) {
            return msgValueRequired("Supplier");
        } else if (siteCode == null) {
            return msgValueRequired("Site");
        } else if (purchaseDate == null) {
            return msgValueRequired("PO Date");
        }
        return msgNoError();
    }
}
