/*
 * Holds a salesman as a code key and a name, with setters that fire a property change carrying the
 * old and new values. Equality and hashing use the code, toString shows the name, and getSaveError
 * requires both code and name to be non-empty.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A salesman, a master code with a name.
 */
@Entity
@Table(name = "salesman")
public class Salesman extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The code is caller-assigned, up to 45 characters, and must be set before the row is
     * persisted because no generator is declared.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "SalesmanCode", nullable = false, length = 45)
    private String salesmanCode;
    @Column(name = "SalesmanName", length = 100)
    private String salesmanName;

    /**
     * Runs only the inherited create(), leaving code and name null until set.
     */
    public Salesman() {
        create();
    }

    public String getSalesmanCode() {
        return salesmanCode;
    }

    public void setSalesmanCode(String salesmanCode) {
        String oldSalesmanCode = this.salesmanCode;
        this.salesmanCode = salesmanCode;
        changeSupport.firePropertyChange("salesmanCode", oldSalesmanCode, salesmanCode);
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        String oldSalesmanName = this.salesmanName;
        this.salesmanName = salesmanName;
        changeSupport.firePropertyChange("salesmanName", oldSalesmanName, salesmanName);
    }

    @Override
    public int hashCode() {
        // Uses the code's hash, or 0 when the code is null, so salesmen that are equal by code
        // share a hash.
        int hash = 0;
        hash += (salesmanCode != null ? salesmanCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Without an identity check, two salesmen are equal when their codes match or when both
        // codes are null, so two unsaved salesmen compare equal.
        if (!(object instanceof Salesman)) {
            return false;
        }
        Salesman other = (Salesman) object;
        if ((this.salesmanCode == null && other.salesmanCode != null) || (this.salesmanCode != null && !this.salesmanCode.equals(other.salesmanCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name as is, which is null for a salesman whose name has not been set.
        return salesmanName;
    }

    @Override
    public Object getPrimarykey() {
        return salesmanCode;
    }

    @Override
    public String getSaveError() {
        // Checks the code before the name and reports only the first missing one; an empty string
        // counts as missing.
        if (salesmanCode == null || salesmanCode.isEmpty()) {
            return msgValueRequired("Salesman Code");
        } else if (salesmanName == null || salesmanName.isEmpty()) {
            return msgValueRequired("Salesman Name");
        }
        return msgNoError();
    }
}
