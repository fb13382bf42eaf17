/*
 * Holds one line of a supplier return: the header it belongs to, the receiving line it draws from,
 * and the quantity returned. Each setter stores the value and fires a property change with the old
 * and new values. The database assigns the key on insert, and until then equality falls back to
 * object identity. getSaveError requires a receiving line and a positive quantity.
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
 * One line of a return to a supplier: a quantity returned of one receiving line.
 */
@Entity
@Table(name = "receivingreturndetail")
public class Receivingreturndetail extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * With IDENTITY the ID stays null until the row is inserted, so an unsaved line hashes to 0
     * and equals only itself.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingReturnDetailID", nullable = false)
    private Long receivingReturnDetailID;
    /**
     * This ManyToOne is the owning side of the header's line list; setting it is what writes the
     * ReturnNo column.
     */
    @JoinColumn(name = "ReturnNo", referencedColumnName = "ReturnNo", nullable = false)
    @ManyToOne(optional = false)
    private Receivingreturn returnNo;
    /**
     * The receiving line is required both by the mapping and by getSaveError, which reports it
     * before any quantity problem.
     */
    @JoinColumn(name = "ReceivingID", referencedColumnName = "ReceivingID", nullable = false)
    @ManyToOne(optional = false)
    private Receiving receivingID;
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private Double quantity;

    /**
     * Starts the quantity at 0, so a new line fails getSaveError until a positive quantity is
     * entered.
     */
    public Receivingreturndetail() {
        create();
        quantity = 0d;
    }

    public Receivingreturn getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(Receivingreturn returnNo) {
        Receivingreturn oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public Receiving getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Receiving receivingID) {
        Receiving oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        Double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
    }

    @Override
    public int hashCode() {
        return receivingReturnDetailID != null ? receivingReturnDetailID.hashCode() : 0;
    }

    // An unsaved row has no key yet and is equal only to itself, so list.remove and contains
    // pick the right new row.
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Receivingreturndetail)) {
            return false;
        }
        Receivingreturndetail other = (Receivingreturndetail) object;
        return receivingReturnDetailID != null && receivingReturnDetailID.equals(other.receivingReturnDetailID);
    }

    @Override
    public String toString() {
        // Prints the header's number, so every line of one return shows the same text, and a line
        // with no header prints as an empty string.
        return returnNo == null ? "" : returnNo.toString();
    }

    @Override
    public Object getPrimarykey() {
        return receivingReturnDetailID;
    }

    @Override
    public String getSaveError() {
        // Checks run in order: receiving, then null quantity, then non-positive quantity. A
        // quantity of 0 or -2 both get the cannot-be-zero message, while 3.5 passes.
        if (receivingID == null) {
            return msgValueRequired("Receiving");
        } else if (quantity == null) {
            return msgValueRequired("Quantity");
        } else if (quantity <= 0) {
            return msgValueCannotBeZero("Quantity");
        }
        return msgNoError();
    }
}
