/*
 * Holds one memo header for the JPA table memo, tied by many-to-one links to a customer, a
 * supplier and a site, with its withdrawal lines on the inverse side. Each setter stores the value
 * and then fires a property change through the inherited changeSupport, so bound fields follow
 * every edit. getTotalAmount derives its figure from the lines on each call, while amount is a
 * separate stored column that nothing here recomputes. getSaveError checks the required fields in
 * a fixed order and reports the first one missing.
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
 * A debit (D) or credit (C) memo to a customer or a supplier. A customer memo carries MEMO-item
 * withdrawal lines (totalAmount); amount is the memo's own figure when it has no lines.
 */
@Entity
@Table(name = "memo")
public class Memo extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "MemoNo", nullable = false, length = 45)
    private String memoNo;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @Column(name = "MemoDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date memoDate;
    @Column(name = "MemoType")
    private Character memoType;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "memoNo")
    private List<Withdrawal> withdrawalList;

    public Memo() {
        // Status starts as 'N' and amount as zero because both columns are not nullable; the list
        // starts empty so getTotalAmount can iterate on a new memo.
        create();
        status = 'N';
        amount = 0d;
        withdrawalList = new ArrayList<>();
    }

    public String getMemoNo() {
        return memoNo;
    }

    public void setMemoNo(String memoNo) {
        String oldMemoNo = this.memoNo;
        this.memoNo = memoNo;
        changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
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

    public Date getMemoDate() {
        return memoDate;
    }

    public void setMemoDate(Date memoDate) {
        Date oldMemoDate = this.memoDate;
        this.memoDate = memoDate;
        changeSupport.firePropertyChange("memoDate", oldMemoDate, memoDate);
    }

    public Character getMemoType() {
        return memoType;
    }

    public void setMemoType(Character memoType) {
        Character oldMemoType = this.memoType;
        this.memoType = memoType;
        changeSupport.firePropertyChange("memoType", oldMemoType, memoType);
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

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public Double getTotalAmount() {
        // Sums the line amounts fresh on each call, counting a null amount as zero and never
        // reading the amount field; lines of 12.5, null and 7.25 give 19.75 before round2, and no
        // lines give 0.
        double total = 0;
        for (Withdrawal withdrawal : withdrawalList) {
            total += withdrawal.getAmount() == null ? 0 : withdrawal.getAmount();
        }
        return round2(total);
    }

    @Override
    public int hashCode() {
        // Unsaved memos all hash to 0, which stays consistent with equals since those compare by
        // identity only.
        return memoNo != null ? memoNo.hashCode() : 0;
    }

    // An unsaved row has no key yet and is equal only to itself, so list.remove and contains
    // pick the right new row.
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Memo)) {
            return false;
        }
        Memo other = (Memo) object;
        return memoNo != null && memoNo.equals(other.memoNo);
    }

    @Override
    public String toString() {
        // Returns an empty string rather than null while no number is assigned.
        return memoNo == null ? "" : memoNo;
    }

    @Override
    public Object getPrimarykey() {
        return memoNo;
    }

    @Override
    public String getSaveError() {
        // Only site, date and type are checked, in that order, and the first missing one's message
        // is returned; a memo with neither site nor date reports only Site. Customer, supplier and
        // amount are not checked here.
        if (siteCode == null) {
            return msgValueRequired("Site");
        } else if (memoDate == null) {
            return msgValueRequired("Memo Date");
        } else if (memoType == null) {
            return msgValueRequired("Memo Type");
        }
        return msgNoError();
    }
}
