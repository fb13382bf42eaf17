/*
 * Holds one item line of a stock transfer, tied to its Transfersummary header through the
 * TransferNo join column. The header cascades all operations down to its lines, while a line
 * cascades only refresh to the Receiving rows that point back at it. New lines start with zero
 * quantity and price and an empty receiving list. getSaveError then blocks saving until an item
 * and a positive quantity are set. Equality and hashing follow the database-generated transferID.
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
 * One line of a stock transfer; receivings made from it at the destination point back to it.
 */
@Entity
@Table(name = "transfer")
public class Transfer extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY means the database assigns the key on insert, so it stays null on a new line until
     * that line is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "TransferID", nullable = false)
    private Long transferID;
    /**
     * This side owns the foreign key: a line in the header's list is written under whatever header
     * this field holds, so the list entry and this field must be set together.
     */
    @JoinColumn(name = "TransferNo", referencedColumnName = "TransferNo", nullable = false)
    @ManyToOne(optional = false)
    private Transfersummary transferNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private Double quantity;
    @Column(name = "Price")
    private Double price;
    // Inverse side owned by Receiving.transferID; the receivings are saved with their RR.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "transferID")
    private List<Receiving> receivingList;

    public Transfer() {
        create();
        quantity = 0d;
        price = 0d;
        // An empty list lets callers add receivings before the line has ever been loaded from the
        // database.
        receivingList = new ArrayList<>();
    }

    public Long getTransferID() {
        return transferID;
    }

    public void setTransferID(Long transferID) {
        Long oldTransferID = this.transferID;
        this.transferID = transferID;
        changeSupport.firePropertyChange("transferID", oldTransferID, transferID);
    }

    public Transfersummary getTransferNo() {
        return transferNo;
    }

    public void setTransferNo(Transfersummary transferNo) {
        Transfersummary oldTransferNo = this.transferNo;
        this.transferNo = transferNo;
        changeSupport.firePropertyChange("transferNo", oldTransferNo, transferNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        Double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    /**
     * Only refresh cascades through this list, so refreshing the line reloads these receivings;
     * the field itself is returned, so callers read and change the same list.
     */
    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    @Override
    public int hashCode() {
        // Returns 0 for an unsaved line, which matches equals, where only saved lines compare by
        // key.
        return transferID != null ? transferID.hashCode() : 0;
    }

    // An unsaved row has no key yet and is equal only to itself, so list.remove and contains
    // pick the right new row.
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Transfer)) {
            return false;
        }
        Transfer other = (Transfer) object;
        return transferID != null && transferID.equals(other.transferID);
    }

    @Override
    public String toString() {
        return transferNo == null ? "" : transferNo.toString();
    }

    @Override
    public Object getPrimarykey() {
        return transferID;
    }

    @Override
    public String getSaveError() {
        // Quantity is tested for null before the <= 0 test because unboxing a null Double would
        // throw; e.g. a quantity of 0 or -3 yields the cannot-be-zero message, while 2.5 passes.
        // Price is not checked.
        if (itemCode == null) {
            return msgValueRequired("Item");
        } else if (quantity == null) {
            return msgValueRequired("Quantity");
        } else if (quantity <= 0) {
            return msgValueCannotBeZero("Quantity");
        }
        return msgNoError();
    }
}
