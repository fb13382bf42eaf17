/*
 * Maps a row of the mainarea table, keyed by the main area code and carrying a name. Area rows
 * point to it through their MainAreaCode join column. The setters fire property changes for bound
 * views. Equality and the hash use the code alone, toString shows the name, and getSaveError
 * requires both the code and the name.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A main area that groups areas; its code (e.g. 'LZ') selects report logos and terms.
 */
@Entity
@Table(name = "mainarea")
public class Mainarea extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "MainAreaCode", nullable = false, length = 45)
    private String mainAreaCode;
    @Column(name = "MainAreaName", length = 100)
    private String mainAreaName;

    public Mainarea() {
        // create fills the non-null created user and date when the object is built.
        create();
    }

    public String getMainAreaCode() {
        return mainAreaCode;
    }

    public void setMainAreaCode(String mainAreaCode) {
        String oldMainAreaCode = this.mainAreaCode;
        this.mainAreaCode = mainAreaCode;
        changeSupport.firePropertyChange("mainAreaCode", oldMainAreaCode, mainAreaCode);
    }

    public String getMainAreaName() {
        return mainAreaName;
    }

    public void setMainAreaName(String mainAreaName) {
        String oldMainAreaName = this.mainAreaName;
        this.mainAreaName = mainAreaName;
        changeSupport.firePropertyChange("mainAreaName", oldMainAreaName, mainAreaName);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash uses only the code, matching equals; a null code gives 0.
        hash += (mainAreaCode != null ? mainAreaCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Mainarea)) {
            return false;
        }
        Mainarea other = (Mainarea) object;
        // Two main areas are equal when their codes are both null or equal, whatever their names.
        if ((this.mainAreaCode == null && other.mainAreaCode != null) || (this.mainAreaCode != null && !this.mainAreaCode.equals(other.mainAreaCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The name is what lists and combo boxes show, and it is null until set.
        return mainAreaName;
    }

    @Override
    public Object getPrimarykey() {
        return mainAreaCode;
    }

    @Override
    public String getSaveError() {
        // Checks stop at the first failure, and an empty string counts as missing. A valid main
        // area returns the empty msgNoError text.
        if (mainAreaCode == null || mainAreaCode.isEmpty()) {
            return msgValueRequired("Main Area Code");
        } else if (mainAreaName == null || mainAreaName.isEmpty()) {
            return msgValueRequired("Main Area Name");
        }
        return msgNoError();
    }
}
