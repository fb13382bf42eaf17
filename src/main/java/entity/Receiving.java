/*
 * Holds one receiving line for the JPA table receiving and keeps its derived figures current as
 * inputs change. Quantity, price and percentage setters call recomputeAmount, which updates amount
 * and fires the header's totalAmount; received-quantity changes also fire available and ask the
 * linked PO line to recompute. The return chain runs recomputeReturnQuantity, setReturnQuantity,
 * recomputeIssuedQuantity and setIssuedQuantity in turn, the last firing available, so one call
 * after editing return lines or withdrawals refreshes the stock figures. Each setter fires a
 * property change through the inherited changeSupport.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * One line of a receiving report: an item received at a price, optionally from a PO line or a
 * transfer. Withdrawals draw their stock from it (issuedQuantity).
 */
@Entity
@Table(name = "receiving")
public class Receiving extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingID", nullable = false)
    private Long receivingID;
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo", nullable = false)
    @ManyToOne(optional = false)
    private Receivingsummary receivingNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @JoinColumn(name = "PurchasingID", referencedColumnName = "PurchasingID")
    @ManyToOne
    private Purchasing purchasingID;
    @JoinColumn(name = "TransferID", referencedColumnName = "TransferID")
    @ManyToOne
    private Transfer transferID;
    @Column(name = "Seq")
    private Integer seq;
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    @Basic(optional = false)
    @Column(name = "IssuedQuantity", nullable = false)
    private Double issuedQuantity;
    @Column(name = "ReturnQuantity")
    private Double returnQuantity;
    @Column(name = "Price")
    private Double price;
    /**
     * The five percentages are primitive floats, so they default to 0 and add nothing to the price
     * until set; a value of 0.1 raises the running price by 10%.
     */
    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2", nullable = false)
    private float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3", nullable = false)
    private float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4", nullable = false)
    private float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5", nullable = false)
    private float percentage5;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private Double paidAmount;
    @Column(name = "Memo", length = 255)
    private String memo;
    @Basic(optional = false)
    @Column(name = "CurrentMileage", nullable = false)
    private Double currentMileage;
    // Inverse sides owned by the withdrawal and return lines (saved with their own headers).
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "receivingID")
    private List<Withdrawal> withdrawalList;
    /**
     * Cascade MERGE and REFRESH mean merging this line also merges its return lines; persist and
     * remove are not cascaded to them.
     */
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "receivingID")
    private List<Receivingreturndetail> receivingreturndetailList;

    public Receiving() {
        create();
        // Every not-nullable Double column starts at zero and both lists start empty, so the
        // arithmetic in getAvailable, recomputeAmount and the recompute methods runs on a fresh
        // line.
        receivedQuantity = 0d;
        issuedQuantity = 0d;
        returnQuantity = 0d;
        price = 0d;
        amount = 0d;
        paidAmount = 0d;
        currentMileage = 0d;
        withdrawalList = new ArrayList<>();
        receivingreturndetailList = new ArrayList<>();
    }

    public Long getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Long receivingID) {
        Long oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Purchasing getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Purchasing purchasingID) {
        Purchasing oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
    }

    public Transfer getTransferID() {
        return transferID;
    }

    public void setTransferID(Transfer transferID) {
        Transfer oldTransferID = this.transferID;
        this.transferID = transferID;
        changeSupport.firePropertyChange("transferID", oldTransferID, transferID);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    // Also refreshes the amount, the available balance and the received total of the PO line.
    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        // The old balance is read before the quantity changes so the event carries real before and
        // after values; received 20 with 14 issued fires 6, then 11 after setting 25.
        Double oldAvailable = getAvailable();
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
        changeSupport.firePropertyChange("available", oldAvailable, getAvailable());
        // The amount is recomputed from the quantity just stored, and the PO line is asked to
        // recompute only after that.
        recomputeAmount();
        if (purchasingID != null) {
            purchasingID.recomputeReceivedQuantity();
        }
    }

    public Double getIssuedQuantity() {
        return issuedQuantity;
    }

    public void setIssuedQuantity(Double issuedQuantity) {
        Double oldIssuedQuantity = this.issuedQuantity;
        // Only the stock balance follows here; amount depends on received quantity, not issued, so
        // it is not recomputed.
        Double oldAvailable = getAvailable();
        this.issuedQuantity = issuedQuantity;
        changeSupport.firePropertyChange("issuedQuantity", oldIssuedQuantity, issuedQuantity);
        changeSupport.firePropertyChange("available", oldAvailable, getAvailable());
    }

    public Double getReturnQuantity() {
        return returnQuantity;
    }

    // Returns to the supplier leave this receipt, so the issued quantity is recomputed too.
    public void setReturnQuantity(Double returnQuantity) {
        Double oldReturnQuantity = this.returnQuantity;
        this.returnQuantity = returnQuantity;
        changeSupport.firePropertyChange("returnQuantity", oldReturnQuantity, returnQuantity);
        // Issued quantity includes the return quantity, so it is rebuilt from the value just
        // stored, which also fires available.
        recomputeIssuedQuantity();
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        // Price feeds amount, so the amount is recomputed after every change.
        recomputeAmount();
    }

    public float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(float percentage1) {
        float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
        // Each percentage compounds into the price, so changing any one of them recomputes amount.
        recomputeAmount();
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
        recomputeAmount();
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
        recomputeAmount();
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
        recomputeAmount();
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
        recomputeAmount();
    }

    public Double getAmount() {
        return amount;
    }

    /**
     * A direct set is overwritten the next time quantity, price or a percentage changes, and it
     * does not fire the header's totalAmount.
     */
    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public Double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(Double paidAmount) {
        Double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        String oldMemo = this.memo;
        this.memo = memo;
        changeSupport.firePropertyChange("memo", oldMemo, memo);
    }

    public Double getCurrentMileage() {
        return currentMileage;
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public List<Receivingreturndetail> getReceivingreturndetailList() {
        return receivingreturndetailList;
    }

    // What is still in stock from this receipt.
    public Double getAvailable() {
        // Null quantities count as zero; with 20 received and 14 issued it returns 6, and it goes
        // negative when issued exceeds received.
        return (receivedQuantity == null ? 0 : receivedQuantity) - (issuedQuantity == null ? 0 : issuedQuantity);
    }

    // Issued = returned to the supplier + released on withdrawals less what customers returned, so
    // the stock JPQL (receivedQuantity - issuedQuantity > 0) sees only receipts with stock left.
    public void recomputeIssuedQuantity() {
        // Returns of 5 and withdrawals releasing 10 and 4, the second with 1 returned, give 5 + 10
        // + 4 - 1 = 18. Only withdrawals present in the in-memory inverse list are counted.
        double total = returnQuantity == null ? 0 : returnQuantity;
        for (Withdrawal withdrawal : withdrawalList) {
            total += withdrawal.getReleasedQuantity() == null ? 0 : withdrawal.getReleasedQuantity();
            total -= withdrawal.getReturnQuantity() == null ? 0 : withdrawal.getReturnQuantity();
        }
        setIssuedQuantity(total);
    }

    // The quantity returned to the supplier is the sum of the return lines.
    public void recomputeReturnQuantity() {
        double total = 0;
        // Null quantities count as zero; return lines of 2 and 3 give 5, which setReturnQuantity
        // then folds into the issued quantity. An empty list resets it to 0.
        for (Receivingreturndetail detail : receivingreturndetailList) {
            total += detail.getQuantity() == null ? 0 : detail.getQuantity();
        }
        setReturnQuantity(total);
    }

    // Amount = received quantity x price, each percentage compounding on the running price, as in
    // Withdrawal. The header's total is fired so its bound field refreshes.
    private void recomputeAmount() {
        // The header total is read before amount changes because the header sums its lines, this
        // one included.
        Double oldTotalAmount = receivingNo == null ? null : receivingNo.getTotalAmount();
        if (receivedQuantity != null && price != null) {
            // Price 100 with percentage1 0.10 and percentage2 0.05 becomes 110 then 115.5, and 2
            // received gives 231; a negative percentage lowers the running price. The floats widen
            // to double carrying their float error (0.1f is slightly above 0.1) before round2 is
            // applied.
            double tempPrice = price;
            tempPrice += tempPrice * percentage1;
            tempPrice += tempPrice * percentage2;
            tempPrice += tempPrice * percentage3;
            tempPrice += tempPrice * percentage4;
            tempPrice += tempPrice * percentage5;
            setAmount(round2(receivedQuantity * tempPrice));
        } else {
            // A null quantity or price yields an amount of zero rather than keeping the old value.
            setAmount(0d);
        }
        if (receivingNo != null) {
            receivingNo.firePropertyChange("totalAmount", oldTotalAmount, receivingNo.getTotalAmount());
        }
    }

    @Override
    public int hashCode() {
        // New lines hash to 0, consistent with equals comparing them by identity.
        return receivingID != null ? receivingID.hashCode() : 0;
    }

    // An unsaved row has no key yet and is equal only to itself, so list.remove and contains
    // pick the right new row.
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Receiving)) {
            return false;
        }
        Receiving other = (Receiving) object;
        return receivingID != null && receivingID.equals(other.receivingID);
    }

    @Override
    public String toString() {
        // Prints the header's receiving number, so all lines of one report look alike, and an
        // empty string without a header.
        return receivingNo == null ? "" : receivingNo.toString();
    }

    @Override
    public Object getPrimarykey() {
        return receivingID;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and the first failure is returned; the null check on quantity comes
        // before the comparisons so they never unbox null. Quantity must be positive, while a
        // price of zero passes and only a negative price fails.
        if (itemCode == null) {
            return msgValueRequired("Item");
        } else if (receivedQuantity == null) {
            return msgValueRequired("Received Quantity");
        } else if (receivedQuantity == 0) {
            return msgValueCannotBeZero("Received Quantity");
        } else if (receivedQuantity < 0) {
            return msgValueCannotBeNegative("Received Quantity");
        } else if (price == null) {
            return msgValueRequired("Price");
        } else if (price < 0) {
            return msgValueCannotBeNegative("Price");
        }
        return msgNoError();
    }
}
