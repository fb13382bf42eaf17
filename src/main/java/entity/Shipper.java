/*
 * Holds a shipper master row, a code as the key and a name, with setters that report old and new
 * values through the inherited changeSupport; equals, hashCode and getPrimarykey use the code and
 * toString shows the name.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A shipper, a master code with a name.
 */
@Entity
@Table(name = "shipper")
public class Shipper extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ShipperCode", nullable = false, length = 45)
    private String shipperCode;
    @Column(name = "ShipperName", length = 100)
    private String shipperName;

    public Shipper() {
        create();
    }

    public String getShipperCode() {
        return shipperCode;
    }

    public void setShipperCode(String shipperCode) {
        String oldShipperCode = this.shipperCode;
        this.shipperCode = shipperCode;
        changeSupport.firePropertyChange("shipperCode", oldShipperCode, shipperCode);
    }

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        String oldShipperName = this.shipperName;
        this.shipperName = shipperName;
        changeSupport.firePropertyChange("shipperName", oldShipperName, shipperName);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (shipperCode != null ? shipperCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Matches any Shipper with the same code; two instances that both lack a code also compare
        // equal.
        if (!(object instanceof Shipper)) {
            return false;
        }
        Shipper other = (Shipper) object;
        if ((this.shipperCode == null && other.shipperCode != null) || (this.shipperCode != null && !this.shipperCode.equals(other.shipperCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name, which is null when none has been set.
        return shipperName;
    }

    @Override
    public Object getPrimarykey() {
        return shipperCode;
    }

    @Override
    public String getSaveError() {
        // Both code and name must be non-empty; the code is checked first, so a row missing both
        // reports the code.
        if (shipperCode == null || shipperCode.isEmpty()) {
            return msgValueRequired("Shipper Code");
        } else if (shipperName == null || shipperName.isEmpty()) {
            return msgValueRequired("Shipper Name");
        }
        return msgNoError();
    }
}
