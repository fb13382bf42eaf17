/*
 * Holds one payment line for the JPA table paymentdetails, linked to its mandatory payment header
 * and optionally to a sale or a receiving report. Setters store the value and fire a property
 * change; setAmount also fires the header's totalAmount so the header's display follows line
 * edits. equals and hashCode rest on the generated key, and getSaveError names the first required
 * value left empty.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * One line of a payment, applied to a sale (withdrawalNo) or a receiving report (receivingNo).
 * Status 'N' is an uncleared check, 'A' cleared.
 */
@Entity
@Table(name = "paymentdetails")
public class Paymentdetails extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PaymentDetailID", nullable = false)
    private Long paymentDetailID;
    @JoinColumn(name = "PaymentNo", referencedColumnName = "PaymentNo", nullable = false)
    @ManyToOne(optional = false)
    private Paymentsummary paymentNo;
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary withdrawalNo;
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo")
    @ManyToOne
    private Receivingsummary receivingNo;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    @Column(name = "Status")
    private Character status;

    public Paymentdetails() {
        create();
        // Amount starts at zero because its column is not nullable; status is left null, as its
        // column allows.
        amount = 0d;
    }

    public Paymentsummary getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(Paymentsummary paymentNo) {
        Paymentsummary oldPaymentNo = this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public Double getAmount() {
        return amount;
    }

    // The payment's total is fired so its bound field refreshes.
    public void setAmount(Double amount) {
        // The header total is read before the new amount is stored, since the header sums its
        // lines and would already include the change; with a total of 100 where this line holds
        // 30, setting 45 fires 100 then 115. This holds only when the line is in the header's
        // paymentList.
        Double oldTotalAmount = paymentNo == null ? null : paymentNo.getTotalAmount();
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        if (paymentNo != null) {
            paymentNo.firePropertyChange("totalAmount", oldTotalAmount, paymentNo.getTotalAmount());
        }
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public int hashCode() {
        // Unsaved lines all hash to 0, matching equals, which treats them as equal only to
        // themselves.
        return paymentDetailID != null ? paymentDetailID.hashCode() : 0;
    }

    // An unsaved row has no key yet and is equal only to itself, so list.remove and contains
    // pick the right new row.
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Paymentdetails)) {
            return false;
        }
        Paymentdetails other = (Paymentdetails) object;
        return paymentDetailID != null && paymentDetailID.equals(other.paymentDetailID);
    }

    @Override
    public String toString() {
        // Prints the header's payment number, so every line of one payment shows the same text,
        // and an empty string when no header is set.
        return paymentNo == null ? "" : paymentNo.toString();
    }

    @Override
    public Object getPrimarykey() {
        return paymentDetailID;
    }

    @Override
    public String getSaveError() {
        // The payment header and the amount are required, in that order; neither a sale nor a
        // receiving report is required, and a zero amount passes.
        if (paymentNo == null) {
            return msgValueRequired("Payment No.");
        } else if (amount == null) {
            return msgValueRequired("Amount");
        }
        return msgNoError();
    }
}
