/*
 * Holds a sales order header keyed by an order number string the caller supplies, linked to a
 * Customer and a Site, with an order timestamp, a one-character status and remarks. Setters report
 * old and new values through the inherited changeSupport. Lines point at this header through
 * Salesorder.salesOrderNo, which joins on this same string key. equals, hashCode and getPrimarykey
 * all use salesOrderNo, and getSaveError requires a customer and a site before a save.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Header of a sales order (quotation) for a customer at a site, with its lines.
 */
@Entity
@Table(name = "salesordersummary")
public class Salesordersummary extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * No generator is mapped, so the number must be set before persisting; until then the header
     * is equal only to itself.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "SalesOrderNo", nullable = false, length = 45)
    private String salesOrderNo;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    /**
     * Stored as a full timestamp, date and time of day together.
     */
    @Column(name = "OrderDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date orderDate;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    @Column(name = "Remarks", length = 255)
    private String remarks;

    public Salesordersummary() {
        create();
        // Fills the non-null Status column; every new header starts in status 'N'.
        status = 'N';
    }

    public String getSalesOrderNo() {
        return salesOrderNo;
    }

    public void setSalesOrderNo(String salesOrderNo) {
        String oldSalesOrderNo = this.salesOrderNo;
        this.salesOrderNo = salesOrderNo;
        changeSupport.firePropertyChange("salesOrderNo", oldSalesOrderNo, salesOrderNo);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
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

    @Override
    public int hashCode() {
        // Uses the string key's hash; a header without a number hashes to 0.
        return salesOrderNo != null ? salesOrderNo.hashCode() : 0;
    }

    // An unsaved row has no key yet and is equal only to itself, so list.remove and contains
    // pick the right new row.
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Salesordersummary)) {
            return false;
        }
        Salesordersummary other = (Salesordersummary) object;
        return salesOrderNo != null && salesOrderNo.equals(other.salesOrderNo);
    }

    @Override
    public String toString() {
        // Returns the order number, or an empty string when none is set; Salesorder.toString shows
        // this same text.
        return salesOrderNo == null ? "" : salesOrderNo;
    }

    @Override
    public Object getPrimarykey() {
        return salesOrderNo;
    }

    @Override
    public String getSaveError() {
        // Customer is checked before site, so a header missing both reports the customer first;
        // the order number is not checked here.
        if (customerCode == null) {
            return msgValueRequired("Customer");
        } else if (siteCode == null) {
            return msgValueRequired("Site");
        }
        return msgNoError();
    }
}
