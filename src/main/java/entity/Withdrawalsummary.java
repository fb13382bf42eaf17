/*
 * Maps one row of table withdrawalsummary, keyed by a string number, to references to customer,
 * site, type, terms, bank and two users, plus its withdrawal lines and payment lines. Each setter
 * fires a change event with the old and new value, so bound form fields follow the entity. The
 * amounts are not stored: they are summed from the lines on every call. recomputeDiscount has to
 * run after lines or their amounts change, so that discount lines are priced from the current
 * total. getSaveError reports the first missing required reference or date.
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
 * Header of a sale (delivery receipt): customer, site, type and terms, with its withdrawal lines.
 * The number is given on save from the type's series; amounts and item count are derived from the
 * lines.
 */
@Entity
@Table(name = "withdrawalsummary")
public class Withdrawalsummary extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "WithdrawalNo", nullable = false, length = 45)
    private String withdrawalNo;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    @JoinColumn(name = "BankCode", referencedColumnName = "BankCode")
    @ManyToOne
    private Bank bankCode;
    /**
     * Both user references point at the same UserCode column of the user table, through two
     * different columns here.
     */
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    @Column(name = "Type")
    private Character type;
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    @Column(name = "DocumentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Column(name = "DocumentNo", length = 45)
    private String documentNo;
    @Column(name = "StatementNo", length = 100)
    private String statementNo;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "withdrawalNo")
    private List<Withdrawal> withdrawalList;
    // Payment lines are saved with their payment; here they are only read (delete check).
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "withdrawalNo")
    private List<Paymentdetails> paymentList;

    /**
     * Both lists start empty rather than null, so the item count and both sums give 0 on a new
     * header instead of failing.
     */
    public Withdrawalsummary() {
        create();
        status = 'N';
        withdrawalList = new ArrayList<>();
        paymentList = new ArrayList<>();
    }

    public String getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(String withdrawalNo) {
        // The old value is kept before the assignment so the event carries both values. Every
        // setter below follows this same pattern.
        String oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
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

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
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

    public Character getType() {
        return type;
    }

    public void setType(Character type) {
        Character oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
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

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public String getStatementNo() {
        return statementNo;
    }

    public void setStatementNo(String statementNo) {
        String oldStatementNo = this.statementNo;
        this.statementNo = statementNo;
        changeSupport.firePropertyChange("statementNo", oldStatementNo, statementNo);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public List<Withdrawal> getWithdrawalList() {
        // The live mapped list is returned, not a copy. Adding or removing a line here changes
        // what the cascade saves and what the totals sum.
        return withdrawalList;
    }

    public List<Paymentdetails> getPaymentList() {
        return paymentList;
    }

    public int getNumberOfItems() {
        // Counts every line, discount lines included.
        return withdrawalList.size();
    }

    // The amount as released, before returns: the sum of the lines' tempAmount (released quantity,
    // less the line discount, with the percentages compounded).
    public Double getOriginalAmount() {
        // A line with a null tempAmount counts as 0. For example, lines of 100.0, null and 50.25
        // give 150.25 before round2.
        double total = 0;
        for (Withdrawal withdrawal : withdrawalList) {
            Double amount = withdrawal.getTempAmount();
            total += amount == null ? 0 : amount;
        }
        return round2(total);
    }

    // Derived; the setter exists only for the READ_WRITE binding of the amount field.
    public void setOriginalAmount(Double originalAmount) {
    }

    // The amount after returns: the sum of the lines' amount.
    public Double getTotalAmount() {
        double total = 0;
        for (Withdrawal withdrawal : withdrawalList) {
            // A null amount counts as 0, as in getOriginalAmount. Discount lines are summed too,
            // so their negative price lowers this total.
            total += withdrawal.getAmount() == null ? 0 : withdrawal.getAmount();
        }
        return round2(total);
    }

    // A line whose item is in group DISCOUNT is one unit priced at minus the item's selling price
    // (a rate, e.g. 0.05) times the amount of the other lines. Called when lines or returns change.
    public void recomputeDiscount() {
        // First pass: the base is the amount of the non-discount lines only. Leaving discount
        // lines out keeps a discount from being taken on its own negative amount.
        double base = 0;
        for (Withdrawal withdrawal : withdrawalList) {
            if (!isDiscount(withdrawal) && withdrawal.getAmount() != null) {
                base += withdrawal.getAmount();
            }
        }
        // Second pass: each discount line is priced from the same base. Two discount lines of 0.05
        // on a base of 500 are each priced at -25.00.
        for (Withdrawal withdrawal : withdrawalList) {
            if (isDiscount(withdrawal)) {
                // For a discount item the selling price is read as a rate, not a money amount. A
                // null rate gives a price of zero.
                Double rate = withdrawal.getItemCode().getSellingPrice();
                // Only an empty or zero quantity becomes 1. A quantity the user already entered is
                // kept as it is.
                if (withdrawal.getReleasedQuantity() == null || withdrawal.getReleasedQuantity() == 0) {
                    withdrawal.setReleasedQuantity(1d);
                }
                // Example: lines with amounts 200 and 300 and a discount rate of 0.05 give a base
                // of 500, so the price is round2(-500 * 0.05) = -25.00.
                withdrawal.setPrice(round2(-base * (rate == null ? 0 : rate)));
            }
        }
    }

    /**
     * Checks each step for null, so an item without a group, or a line without an item, is never
     * treated as a discount. The group code must be exactly "DISCOUNT", in upper case.
     */
    private static boolean isDiscount(Withdrawal withdrawal) {
        return withdrawal.getItemCode() != null && withdrawal.getItemCode().getItemGroupCode() != null
                && "DISCOUNT".equals(withdrawal.getItemCode().getItemGroupCode().getItemGroupCode());
    }

    @Override
    public int hashCode() {
        // Agrees with equals. All unsaved headers hash to 0, which is harmless because each one is
        // equal only to itself.
        return withdrawalNo != null ? withdrawalNo.hashCode() : 0;
    }

    // An unsaved row has no key yet and is equal only to itself, so list.remove and contains
    // pick the right new row.
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Withdrawalsummary)) {
            return false;
        }
        Withdrawalsummary other = (Withdrawalsummary) object;
        // A header with a null key is never equal to another object, even to another header whose
        // key is also null.
        return withdrawalNo != null && withdrawalNo.equals(other.withdrawalNo);
    }

    @Override
    public String toString() {
        // An unsaved header shows as an empty string instead of "null" wherever it is displayed.
        return withdrawalNo == null ? "" : withdrawalNo;
    }

    @Override
    public Object getPrimarykey() {
        // Returns the string number, which is null until one is assigned.
        return withdrawalNo;
    }

    @Override
    public String getSaveError() {
        // The four checks run in this order, and only the first failure is reported. With both
        // customer and site missing, only the customer message is returned. Terms, bank, users and
        // the document fields are not checked.
        if (customerCode == null) {
            return msgValueRequired("Customer");
        } else if (siteCode == null) {
            return msgValueRequired("Site");
        } else if (typeCode == null) {
            return msgValueRequired("Type");
        } else if (deliveryDate == null) {
            return msgValueRequired("DR Date");
        }
        return msgNoError();
    }
}
