/*
 * Maps one withdrawal line of a Withdrawalsummary to the withdrawal table and keeps its derived
 * quantities and money values current as fields change. Setters report changes through the
 * inherited changeSupport and then cascade: quantity, price, percentage and direct1 changes flow
 * into recomputeAmount, which stores a new amount and re-announces the totals of the summary and
 * of any linked Memo. Return details feed recomputeReturnQuantity, which sets returnQuantity,
 * which sets receivedQuantity, which in turn recomputes the amount. Links to Receiving and
 * Salesorder are kept in step by detaching the line from the old owner on change, and by
 * getSaveError registering the line with its receiving before checking stock.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Lines sort by seq through the raw Comparable, and Withdrawal.findAll loads every row with no
 * filter.
 */
@Entity
@Table(name = "withdrawal")
@NamedQueries(value = {
    @NamedQuery(name = "Withdrawal.findAll", query = "SELECT w FROM Withdrawal w")})
public class Withdrawal extends BaseEntity implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WithdrawalID", nullable = false)
    private Long withdrawalID;
    @Column(name = "Seq")
    private Integer seq;
    @Basic(optional = false)
    @Column(name = "ReleasedQuantity")
    private Double releasedQuantity;
    @Column(name = "ReservedQuantity")
    private Double reservedQuantity;
    @Column(name = "ReceivedQuantity", precision = 22)
    private Double receivedQuantity;
    @Column(name = "ReturnQuantity", precision = 22)
    private Double returnQuantity;
    @Column(name = "VariancePercent")
    private Float variancePercent;
    @Basic(optional = false)
    @Column(name = "Price")
    private Double price;
    @Basic(optional = false)
    @Column(name = "PaidAmount")
    private double paidAmount;
    @Basic(optional = false)
    @Column(name = "Percentage1")
    private float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2")
    private float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3")
    private float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4")
    private float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5")
    private float percentage5;
    @Basic(optional = false)
    @Column(name = "Direct1")
    private double direct1;
    @Basic(optional = false)
    @Column(name = "Amount")
    private Double amount;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "Memo", length = 100)
    private String memo;
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawalsummary withdrawalNo;
    @JoinColumn(name = "ReceivingID", referencedColumnName = "ReceivingID")
    @ManyToOne(optional = false)
    private Receiving receivingID;
    @JoinColumn(name = "SalesOrderID", referencedColumnName = "SalesOrderID")
    @ManyToOne(optional = false)
    private Salesorder salesOrderID;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memoNo;
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "withdrawalID")
    private List<Withdrawalreturndetail> withdrawalreturndetailList;
    @JoinColumn(name = "SiteCodeDetail", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCodeDetail;

    // Zeroes returnQuantity, amount and price after the inherited create(), so the unboxing
    // arithmetic in setReturnQuantity and recomputeAmount has values to work with.
    public Withdrawal() {
        create();
        returnQuantity = 0.0;
        amount = 0.0;
        paidAmount = 0.0;
        price = 0.0;
    }

    // Neither this nor the next constructor calls create() or zeroes returnQuantity, so
    // setReleasedQuantity will not derive receivedQuantity until returnQuantity is set.
    public Withdrawal(Long withdrawalID) {
        this.withdrawalID = withdrawalID;
    }

    public Withdrawal(Long withdrawalID, Double releasedQuantity, Double price, Double amount) {
        this.withdrawalID = withdrawalID;
        this.releasedQuantity = releasedQuantity;
        this.price = price;
        this.amount = amount;
    }

    public Long getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Long withdrawalID) {
        Long oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }
    public Double getReleasedQuantity() {
        return releasedQuantity;
    }

    public void setReleasedQuantity(Double releasedQuantity) {
        Double oldReleasedQuantity = this.releasedQuantity;
        this.releasedQuantity = releasedQuantity;
        changeSupport.firePropertyChange("releasedQuantity", oldReleasedQuantity, releasedQuantity);
        // Example: released 10 with return 3 gives received 7. setReceivedQuantity already
        // recomputes the amount, so it runs twice here; the second call still covers a null
        // returnQuantity.
        if (releasedQuantity != null && returnQuantity != null) {
            setReceivedQuantity(releasedQuantity - returnQuantity);
        }
        recomputeAmount();
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
        recomputeAmount();
    }

    public Double getReservedQuantity() {
        return reservedQuantity;
    }

    public void setReservedQuantity(Double reservedQuantity) {
        Double oldReservedQuantity = this.reservedQuantity;
        this.reservedQuantity = reservedQuantity;
        changeSupport.firePropertyChange("reservedQuantity", oldReservedQuantity, reservedQuantity);
        if (salesOrderID != null) {
            salesOrderID.recomputeReceivedQuantity();
        }
    }

    public Double getReturnQuantity() {
        return returnQuantity;
    }

    public void setReturnQuantity(Double returnQuantity) {
        Double oldReturnQuantity = this.returnQuantity;
        this.returnQuantity = returnQuantity;
        changeSupport.firePropertyChange("returnQuantity", oldReturnQuantity, returnQuantity);
        // Unboxes releasedQuantity and returnQuantity, so both must be set, and withdrawalNo must
        // be set for the discount call; received quantity and amount are refreshed before the
        // summary's discount.
        setReceivedQuantity(releasedQuantity - this.returnQuantity);
        withdrawalNo.recomputeDiscount();
    }

    public Float getVariancePercent() {
        return variancePercent;
    }

    public void setVariancePercent(Float variancePercent) {
        Float oldVariancePercent = this.variancePercent;
        this.variancePercent = variancePercent;
        changeSupport.firePropertyChange("variancePercent", oldVariancePercent, variancePercent);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        // No event fires for price itself; listeners see its effect through the amount and
        // tempAmount events of recomputeAmount.
        this.price = price;
        recomputeAmount();
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    public Double getBalance() {
        // Outside the CASH case the balance is amount less paidAmount. A null summary stops
        // evaluation; otherwise its term must be set, and the item is read only for CASH. Example
        // for CASH: price 100, percentage1 0.1, others 0, direct1 5, returnQuantity 2, paidAmount
        // 0 give 2 × (110 + 5) × −1 = −230.
        if (withdrawalNo == null ||
                !withdrawalNo.getTermCode().getTermCode().equals("CASH") ||
                itemCode.getItemGroupCode().getItemGroupCode().equals("MEMO")) {
            return amount - paidAmount;
        }
        // CASH returned; negative amount
        return returnQuantity * (price * (1 + percentage1) * (1 + percentage2) * (1 + percentage3) * (1 + percentage4) * (1 + percentage5) + direct1) * -1 - paidAmount;
    }

    public double getDirect1() {
        return direct1;
    }

    // Like the percentage setters, this recomputes the amount, so the shown amounts follow it.
    public void setDirect1(double direct1) {
        this.direct1 = direct1;
        recomputeAmount();
    }

    public float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(float percentage1) {
        this.percentage1 = percentage1;
        recomputeAmount();
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        this.percentage2 = percentage2;
        recomputeAmount();
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        this.percentage3 = percentage3;
        recomputeAmount();
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        this.percentage4 = percentage4;
        recomputeAmount();
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        this.percentage5 = percentage5;
        recomputeAmount();
    }
    
    public Double getTempAmount() {
        // Null when quantity or price is unknown. Uses releasedQuantity and takes direct1 off as a
        // fraction before compounding: price 100, direct1 0.1, percentage1 0.1 and
        // releasedQuantity 2 give 90, then 99, then 198.
        if (releasedQuantity == null || price == null)
            return null;
        double tempPrice = getPrice();
        tempPrice -= tempPrice * getDirect1();
        tempPrice += tempPrice * getPercentage1();
        tempPrice += tempPrice * getPercentage2();
        tempPrice += tempPrice * getPercentage3();
        tempPrice += tempPrice * getPercentage4();
        tempPrice += tempPrice * getPercentage5();
        return releasedQuantity * tempPrice;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        // Rounding comes before the old value is captured, so both the stored field and the event
        // carry the rounded amount.
        amount = round2(amount);
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
        // The site is assigned straight to the field, so no siteCodeDetail event fires; a null
        // summary leaves the previous site in place.
        if (withdrawalNo != null) siteCodeDetail = withdrawalNo.getSiteCode();
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        // The description is derived from the item, so its old value is read before the item
        // changes and an itemDesc event follows the itemCode one.
        String oldItemDesc = getItemDesc();
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
        changeSupport.firePropertyChange("itemDesc", oldItemDesc, getItemDesc());
    }

    public Site getSiteCodeDetail() {
        return siteCodeDetail;
    }

    public void setSiteCodeDetail(Site siteCodeDetail) {
        Site oldSiteCodeDetail = this.siteCodeDetail;
        this.siteCodeDetail = siteCodeDetail;
        changeSupport.firePropertyChange("siteCodeDetail", oldSiteCodeDetail, siteCodeDetail);
    }

    public String getItemDesc() {
        if (itemCode == null) return null;
        // MEMO-group items show their free-text memo instead of the item's own description; the
        // item's group must be set.
        if (itemCode.getItemGroupCode().getItemGroupCode().equals("MEMO")) {
            return memo;
        }
        return itemCode.getItemDesc();
    }

    public void setItemDesc(String memo) {
        if (itemCode == null) {
            return;
        }
        // Only MEMO-group items keep a typed description; for any other item, or with no item, the
        // value is dropped.
        if (itemCode.getItemGroupCode().getItemGroupCode().equals("MEMO")) setMemo(memo);
    }

    public Receiving getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Receiving receivingID) {
        Receiving oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
        // Only the old receiving is detached and recounted here; the new one gains this line when
        // getSaveError runs.
        if (oldReceivingID != null) {
            oldReceivingID.getWithdrawalList().remove(this);
            oldReceivingID.recomputeIssuedQuantity();
        }
    }

    public Salesorder getSalesOrderID() {
        return salesOrderID;
    }

    public void setSalesOrderID(Salesorder salesOrderID) {
        Salesorder oldSalesOrderID = this.salesOrderID;
        this.salesOrderID = salesOrderID;
        changeSupport.firePropertyChange("salesOrderID", oldSalesOrderID, salesOrderID);
        // Detaches from the old sales order and recounts it; nothing in this setter adds the line
        // to the new order's list.
        if (oldSalesOrderID != null) {
            oldSalesOrderID.getWithdrawalList().remove(this);
            oldSalesOrderID.recomputeReceivedQuantity();
        }
    }

    public List<Withdrawalreturndetail> getWithdrawalreturndetailList() {
        return withdrawalreturndetailList;
    }

    public void setWithdrawalreturndetailList(List<Withdrawalreturndetail> withdrawalreturndetailList) {
        this.withdrawalreturndetailList = withdrawalreturndetailList;
    }

    
    @Override
    public int hashCode() {
        int hash = 0;
        // Only the id feeds the hash, so every unsaved line hashes to 0, and assigning the id
        // later changes the hash of a line already held in a hashed collection.
        hash += (withdrawalID != null ? withdrawalID.hashCode() : 0);
        return hash;
    }

    // Equality needs both the id and the item to match; a line not yet saved (null id) equals only
    // itself. hashCode uses only the id, and equal objects always share an id, so the two stay
    // consistent.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawal)) {
            return false;
        }
        Withdrawal other = (Withdrawal) object;
        if ((this.withdrawalID == null && other != this) || (this.withdrawalID != null && !this.withdrawalID.equals(other.withdrawalID))) {
            return false;
        }
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the owning summary's text and needs withdrawalNo to be set.
        return withdrawalNo.toString();
    }

    public void recomputeAmount() {
        // Totals are read before setAmount so the events below carry before and after values;
        // oldTempAmount and oldOriginalAmount are never filled and go out as null.
        Double oldMemoAmount = null;
        Double oldTotalAmount = null;
        Double oldTempAmount = null;
        Double oldOriginalAmount = null;
        Double tempPrice = this.price;
        if (withdrawalNo != null) {
            oldTotalAmount = withdrawalNo.getTotalAmount();
        }
        if (memoNo != null) {
            oldMemoAmount = memoNo.getTotalAmount();
        }
        if (receivedQuantity != null && price != null) {
            // CASH terms without a memo charge only the returned quantity, negated, at the
            // compounded price plus the flat direct1. Example: price 100, percentage1 0.1,
            // percentage2 0.05 and direct1 2 give 110, 115.5, then 117.5; returnQuantity 3 gives
            // −352.5.
            if (withdrawalNo != null && withdrawalNo.getTermCode() != null && withdrawalNo.getTermCode().getTermCode().equals("CASH") && memoNo == null) {
                tempPrice += tempPrice * percentage1;
                tempPrice += tempPrice * percentage2;
                tempPrice += tempPrice * percentage3;
                tempPrice += tempPrice * percentage4;
                tempPrice += tempPrice * percentage5;
                tempPrice += direct1;
                setAmount(returnQuantity * tempPrice * -1);
            } else {
                // All other lines charge receivedQuantity at the compounded price and ignore
                // direct1: the same 115.5 with receivedQuantity 4 gives 462.
                tempPrice += tempPrice * percentage1;
                tempPrice += tempPrice * percentage2;
                tempPrice += tempPrice * percentage3;
                tempPrice += tempPrice * percentage4;
                tempPrice += tempPrice * percentage5;
                setAmount(receivedQuantity * tempPrice);
            }
        } else {
            // A missing received quantity or price sets the amount to zero instead of keeping the
            // previous value.
            setAmount(0.0);
        }
        if (withdrawalNo != null) {
            withdrawalNo.firePropertyChange("totalAmount", oldTotalAmount, withdrawalNo.getTotalAmount());
            withdrawalNo.firePropertyChange("originalAmount", oldOriginalAmount, withdrawalNo.getOriginalAmount());
        }
        if (memoNo != null) {
            memoNo.firePropertyChange("totalAmount", oldMemoAmount, memoNo.getTotalAmount());
        }
        changeSupport.firePropertyChange("tempAmount", oldTempAmount, getTempAmount());
    }

    public double getBasePrice() {
        // Price per unit without quantity; price must be non-null. Price 100, direct1 0.1 and
        // percentage1 0.1 give 90, then 99.
        Double tempPrice = this.price;
        tempPrice -= tempPrice * direct1;
        tempPrice += tempPrice * percentage1;
        tempPrice += tempPrice * percentage2;
        tempPrice += tempPrice * percentage3;
        tempPrice += tempPrice * percentage4;
        tempPrice += tempPrice * percentage5;
        return tempPrice;
    }

    @Override
    public Object getPrimarykey() {
        // The generated id serves as the key BaseEntity works with.
        return withdrawalID;
    }

    @Override
    public String getSaveError() {
        // Validation has a side effect: the line joins its receiving's withdrawal list, matched by
        // equals, before the receiving recounts what it has issued, so the available check already
        // counts this line.
        if (receivingID != null) {
            if (!receivingID.getWithdrawalList().contains(this)) {
                receivingID.getWithdrawalList().add(this);
            }
            receivingID.recomputeIssuedQuantity();
            if (receivingID.getAvailable() < 0) {
                return "Cannot deliver more than available balance.";
            }
        }
        // Checked after the receiving test, so a stock error is reported ahead of a missing item.
        if (itemCode == null) {
            return super.msgValueRequired("Item");
        }
        // releasedQuantity is unboxed, so it must be set; a zero quantity is reported as missing.
        if (releasedQuantity == 0) {
            return super.msgValueRequired("Quantity");
        }
        return super.msgNoError();
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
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
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        String oldMemo = this.memo;
        this.memo = memo;
        changeSupport.firePropertyChange("memo", oldMemo, memo);
    }

    public Memo getMemoNo() {
        return memoNo;
    }

    public void setMemoNo(Memo memoNo) {
        Memo oldMemoNo = this.memoNo;
        // recomputeAmount picks its formula partly by whether memoNo is set, and this setter does
        // not call it, so the amount keeps its earlier formula until another setter runs.
        this.memoNo = memoNo;
        changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
    }

    public void recomputeReturnQuantity() {
        // Sums every detail quantity, giving 0 for an empty list; details of 2 and 1.5 give 3.5.
        // setReturnQuantity then cascades into receivedQuantity, the amount and the summary's
        // discount.
        Double total = 0.0;
        for (int i = 0; i < withdrawalreturndetailList.size(); i++) {
            total += withdrawalreturndetailList.get(i).getQuantity();
        }
        setReturnQuantity(total);
    }

    // This returns the first detail whose return matches returnNo, or null if none does.
    // returnNo must be non-null.
    public Withdrawalreturndetail getReturnDetail(Withdrawalreturn returnNo) {
        for (Withdrawalreturndetail detail : withdrawalreturndetailList) {
            if (returnNo.equals(detail.getReturnNo())) {
                return detail;
            }
        }
        return null;
    }

    @Override
    public int compareTo(Object w) {
        // A line with no seq, on either side, compares equal to any other; the argument must be a
        // Withdrawal or the cast fails.
        if (seq == null || ((Withdrawal)w).getSeq() == null)
            return 0;
        return seq.compareTo(((Withdrawal)w).getSeq());
    }

}
