/*
 * Maps one line of a customer return, tying a returned quantity to its Withdrawalreturn header and
 * to the Withdrawal line being returned. Both links are marked required in the mapping, and the
 * database generates the key on insert. New lines start with a quantity of zero, which
 * getSaveError rejects, so a positive quantity must be entered before saving. Equality and hashing
 * follow the generated id, and toString shows the header's return number.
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
 * One line of a customer return: a quantity returned of one withdrawal line.
 */
@Entity
@Table(name = "withdrawalreturndetail")
public class Withdrawalreturndetail extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WithdrawalReturnDetailID", nullable = false)
    private Long withdrawalReturnDetailID;
    /**
     * This side holds the foreign key behind the header's detail list; optional = false maps it as
     * a required join.
     */
    @JoinColumn(name = "ReturnNo", referencedColumnName = "ReturnNo", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawalreturn returnNo;
    /**
     * Points at the withdrawal line being returned; getSaveError reports a missing one before it
     * looks at the quantity.
     */
    @JoinColumn(name = "WithdrawalID", referencedColumnName = "WithdrawalID", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawal withdrawalID;
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private Double quantity;

    public Withdrawalreturndetail() {
        create();
        // Starts at 0 rather than null, so the field is never null on a new line, yet getSaveError
        // rejects it until a positive value is set.
        quantity = 0d;
    }

    public Withdrawalreturn getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(Withdrawalreturn returnNo) {
        Withdrawalreturn oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public Withdrawal getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Withdrawal withdrawalID) {
        Withdrawal oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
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
        return withdrawalReturnDetailID != null ? withdrawalReturnDetailID.hashCode() : 0;
    }

    // An unsaved row has no key yet and is equal only to itself, so list.remove and contains
    // pick the right new row.
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Withdrawalreturndetail)) {
            return false;
        }
        Withdrawalreturndetail other = (Withdrawalreturndetail) object;
        return withdrawalReturnDetailID != null && withdrawalReturnDetailID.equals(other.withdrawalReturnDetailID);
    }

    @Override
    public String toString() {
        return returnNo == null ? "" : returnNo.toString();
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalReturnDetailID;
    }

    @Override
    public String getSaveError() {
        // The header link is not checked here. Quantity is tested for null first because unboxing
        // null would throw, and e.g. 0 or -1 gives the cannot-be-zero message.
        if (withdrawalID == null) {
            return msgValueRequired("Withdrawal");
        } else if (quantity == null) {
            return msgValueRequired("Quantity");
        } else if (quantity <= 0) {
            return msgValueCannotBeZero("Quantity");
        }
        return msgNoError();
    }
}
