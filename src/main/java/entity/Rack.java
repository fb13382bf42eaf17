/*
 * Holds one rack row for the JPA table rack: a caller-assigned code key and a name, with equals
 * and hashCode on the code and getSaveError requiring both.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A storage rack, a master code with a name.
 */
@Entity
@Table(name = "rack")
public class Rack extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "RackCode", nullable = false, length = 45)
    private String rackCode;
    @Column(name = "RackName", length = 100)
    private String rackName;

    public Rack() {
        create();
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (rackCode != null ? rackCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Rack)) {
            return false;
        }
        Rack other = (Rack) object;
        // Two racks that both have a null code compare equal, a non-Rack or null argument gives
        // false, and the name is never compared.
        if ((this.rackCode == null && other.rackCode != null) || (this.rackCode != null && !this.rackCode.equals(other.rackCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name, which may be null.
        return rackName;
    }

    @Override
    public Object getPrimarykey() {
        return rackCode;
    }

    @Override
    public String getSaveError() {
        // The code is checked before the name, and an empty string fails just as null does.
        if (rackCode == null || rackCode.isEmpty()) {
            return msgValueRequired("Rack Code");
        } else if (rackName == null || rackName.isEmpty()) {
            return msgValueRequired("Rack Name");
        }
        return msgNoError();
    }
}
