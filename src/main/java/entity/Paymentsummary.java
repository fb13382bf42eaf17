/*
 * Holds one payment header for the JPA table paymentsummary, with many-to-one links to a supplier
 * or customer, a site and a bank, check fields, and its payment lines on the inverse side. Each
 * setter stores the value and fires a property change through the inherited changeSupport, and
 * Paymentdetails.setAmount fires this header's totalAmount when a line amount changes. The total
 * is computed from the lines on each call, never stored. getSaveError checks site, date and type
 * in that order before a save.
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
 * A payment made to a supplier (payable) or received from a customer (receivable), by cash or
 * check, with the lines that apply it to receivings or withdrawals.
 */
@Entity
@Table(name = "paymentsummary")
public class Paymentsummary extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "PaymentNo", nullable = false, length = 45)
    private String paymentNo;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @Column(name = "PaymentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date paymentDate;
    /**
     * Free-text type of up to 15 characters; getSaveError rejects both null and the empty string.
     */
    @Column(name = "PaymentType", length = 15)
    private String paymentType;
    @JoinColumn(name = "BankCode", referencedColumnName = "BankCode")
    @ManyToOne
    private Bank bankCode;
    @Column(name = "CheckNo", length = 45)
    private String checkNo;
    @Column(name = "CheckDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date checkDate;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "paymentNo")
    private List<Paymentdetails> paymentList;

    public Paymentsummary() {
        create();
        status = 'N';
        // The list starts empty so getTotalAmount and line edits work on a header that has never
        // been loaded.
        paymentList = new ArrayList<>();
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        String oldPaymentNo = this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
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

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        Date oldPaymentDate = this.paymentDate;
        this.paymentDate = paymentDate;
        changeSupport.firePropertyChange("paymentDate", oldPaymentDate, paymentDate);
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        String oldPaymentType = this.paymentType;
        this.paymentType = paymentType;
        changeSupport.firePropertyChange("paymentType", oldPaymentType, paymentType);
    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        String oldCheckNo = this.checkNo;
        this.checkNo = checkNo;
        changeSupport.firePropertyChange("checkNo", oldCheckNo, checkNo);
    }

    public Date getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(Date checkDate) {
        Date oldCheckDate = this.checkDate;
        this.checkDate = checkDate;
        changeSupport.firePropertyChange("checkDate", oldCheckDate, checkDate);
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

    public List<Paymentdetails> getPaymentList() {
        return paymentList;
    }

    public Double getTotalAmount() {
        // Sums the line amounts on each call, a null amount counting as zero; lines of 40, 60.5
        // and null give 100.5 before round2, and an empty list gives 0. This is the value
        // Paymentdetails.setAmount fires as the old and new totalAmount.
        double total = 0;
        for (Paymentdetails detail : paymentList) {
            total += detail.getAmount() == null ? 0 : detail.getAmount();
        }
        return round2(total);
    }

    @Override
    public int hashCode() {
        // Unsaved headers hash to 0, consistent with equals, which compares them by identity only.
        return paymentNo != null ? paymentNo.hashCode() : 0;
    }

    // An unsaved row has no key yet and is equal only to itself, so list.remove and contains
    // pick the right new row.
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Paymentsummary)) {
            return false;
        }
        Paymentsummary other = (Paymentsummary) object;
        return paymentNo != null && paymentNo.equals(other.paymentNo);
    }

    @Override
    public String toString() {
        // Returns an empty string while no number is set; Paymentdetails.toString prints this
        // value for each of its lines.
        return paymentNo == null ? "" : paymentNo;
    }

    @Override
    public Object getPrimarykey() {
        return paymentNo;
    }

    @Override
    public String getSaveError() {
        // The first failing check wins, so a header without a site reports Site even if date and
        // type are also empty. Supplier, customer, bank and check fields are not checked here.
        if (siteCode == null) {
            return msgValueRequired("Site");
        } else if (paymentDate == null) {
            return msgValueRequired("Payment Date");
        } else if (paymentType == null || paymentType.isEmpty()) {
            return msgValueRequired("Payment Type");
        }
        return msgNoError();
    }
}
