/*
 * Holds one sales order line as a JPA entity tied to its Salesordersummary header and an Item,
 * with ordered and served quantities, a price and five percentage columns. Each setter stores the
 * new value and then reports the old and new value through the inherited changeSupport, so bound
 * views see every edit. receivedQuantity is derived: recomputeReceivedQuantity totals the released
 * quantity of the Withdrawal rows in withdrawalList and writes it through the setter. Identity
 * rests on the database-generated salesOrderID, so equals, hashCode and getPrimarykey behave
 * differently before and after the first insert. getSaveError checks the item and the quantity
 * before a save.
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
 * One line of a sales order; receivedQuantity is what withdrawals have already served of it.
 */
@Entity
@Table(name = "salesorder")
public class Salesorder extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The database's identity column assigns the key on insert, so it stays null on a new line
     * until it is persisted; equals and hashCode depend on that null.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SalesOrderID", nullable = false)
    private Long salesOrderID;
    /**
     * Required link to the header, joined on the header's string SalesOrderNo key rather than a
     * numeric id; toString shows that header's number.
     */
    @JoinColumn(name = "SalesOrderNo", referencedColumnName = "SalesOrderNo", nullable = false)
    @ManyToOne(optional = false)
    private Salesordersummary salesOrderNo;
    /**
     * Optional in the mapping, but getSaveError refuses a save while it is null.
     */
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @Basic(optional = false)
    @Column(name = "OrderQuantity", nullable = false)
    private Double orderQuantity;
    /**
     * recomputeReceivedQuantity overwrites this whole, so a value set directly lasts only until
     * the next recompute.
     */
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    @Column(name = "Price")
    private Double price;
    /**
     * The five percentages are primitive floats, so a new line holds 0 in each and none can ever
     * be null for these non-null columns.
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
    // Inverse side owned by Withdrawal.salesOrderID; the withdrawals are saved with their header.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "salesOrderID")
    private List<Withdrawal> withdrawalList;

    /**
     * Zeroes the boxed quantities and price so the non-null columns have values and arithmetic on
     * them does not unbox null; with orderQuantity 0, getSaveError still rejects the line until a
     * positive quantity is set.
     */
    public Salesorder() {
        create();
        orderQuantity = 0d;
        receivedQuantity = 0d;
        price = 0d;
        // A new line starts with an empty list, so recomputeReceivedQuantity yields 0 instead of
        // failing on null.
        withdrawalList = new ArrayList<>();
    }

    public Long getSalesOrderID() {
        return salesOrderID;
    }

    public void setSalesOrderID(Long salesOrderID) {
        Long oldSalesOrderID = this.salesOrderID;
        this.salesOrderID = salesOrderID;
        changeSupport.firePropertyChange("salesOrderID", oldSalesOrderID, salesOrderID);
    }

    public Salesordersummary getSalesOrderNo() {
        return salesOrderNo;
    }

    public void setSalesOrderNo(Salesordersummary salesOrderNo) {
        Salesordersummary oldSalesOrderNo = this.salesOrderNo;
        this.salesOrderNo = salesOrderNo;
        changeSupport.firePropertyChange("salesOrderNo", oldSalesOrderNo, salesOrderNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Double getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(Double orderQuantity) {
        Double oldOrderQuantity = this.orderQuantity;
        this.orderQuantity = orderQuantity;
        changeSupport.firePropertyChange("orderQuantity", oldOrderQuantity, orderQuantity);
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    public float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(float percentage1) {
        float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
    }

    /**
     * Returns the field itself, not a copy, so adding or removing withdrawals here changes what
     * recomputeReceivedQuantity sums.
     */
    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    // Served = the sum of the released quantity of the withdrawals made from this line.
    public void recomputeReceivedQuantity() {
        // Worked example: released quantities 5, null and 2.5 give 0 + 5 + 0 + 2.5 = 7.5, and an
        // empty list gives 0. The list is read as it stands in memory, so withdrawals must be
        // added or removed before this is called.
        double total = 0;
        for (Withdrawal withdrawal : withdrawalList) {
            total += withdrawal.getReleasedQuantity() == null ? 0 : withdrawal.getReleasedQuantity();
        }
        // Going through the setter rather than the field lets listeners see the new total.
        setReceivedQuantity(total);
    }

    @Override
    public int hashCode() {
        // A saved line hashes by its key; every unsaved line hashes to 0, which equals allows
        // because two unsaved lines are never equal unless they are the same object.
        return salesOrderID != null ? salesOrderID.hashCode() : 0;
    }

    // An unsaved row has no key yet and is equal only to itself, so list.remove and contains
    // pick the right new row.
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Salesorder)) {
            return false;
        }
        Salesorder other = (Salesorder) object;
        // A null key on this side gives false, so an unsaved line matches only itself through the
        // identity check above; a saved line matches any other instance with the same key.
        return salesOrderID != null && salesOrderID.equals(other.salesOrderID);
    }

    @Override
    public String toString() {
        // Returns an empty string, not null, when no header is set.
        return salesOrderNo == null ? "" : salesOrderNo.toString();
    }

    @Override
    public Object getPrimarykey() {
        return salesOrderID;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and the first failure is returned, so a missing item is reported
        // before a bad quantity. Example: with an item set, orderQuantity -3 fails the <= 0 test
        // and gets the cannot-be-zero message, as 0 does.
        if (itemCode == null) {
            return msgValueRequired("Item");
        } else if (orderQuantity == null) {
            return msgValueRequired("Order Quantity");
        } else if (orderQuantity <= 0) {
            return msgValueCannotBeZero("Order Quantity");
        }
        return msgNoError();
    }
}
