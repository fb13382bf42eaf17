/*
 * Maps a row of the area table, keyed by a string code, with a many-to-one link to a Mainarea
 * through the MainAreaCode column. Each setter fires a property change through BaseEntity's
 * support so bound views refresh. Identity and equality come from the code alone, toString
 * supplies the display name, and getSaveError reports the first missing required value.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * An area that sites belong to, grouped under a main area.
 */
@Entity
@Table(name = "area")
public class Area extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "AreaCode", nullable = false, length = 45)
    private String areaCode;
    @Column(name = "AreaName", length = 100)
    private String areaName;
    /**
     * The join column refers to Mainarea's key column; no optional flag is set, so an area may
     * have no main area.
     */
    @JoinColumn(name = "MainAreaCode", referencedColumnName = "MainAreaCode")
    @ManyToOne
    private Mainarea mainAreaCode;

    public Area() {
        // create fills the non-null audit columns with the logged-in user's code and the current
        // time as soon as the object is built.
        create();
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        String oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        String oldAreaName = this.areaName;
        this.areaName = areaName;
        changeSupport.firePropertyChange("areaName", oldAreaName, areaName);
    }

    public Mainarea getMainAreaCode() {
        return mainAreaCode;
    }

    public void setMainAreaCode(Mainarea mainAreaCode) {
        Mainarea oldMainAreaCode = this.mainAreaCode;
        this.mainAreaCode = mainAreaCode;
        changeSupport.firePropertyChange("mainAreaCode", oldMainAreaCode, mainAreaCode);
    }

    @Override
    public int hashCode() {
        // The hash uses only the code, so an area with a null code hashes to 0, matching the
        // equals rule below.
        int hash = 0;
        hash += (areaCode != null ? areaCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Area)) {
            return false;
        }
        Area other = (Area) object;
        // Two areas are equal when their codes are both null or equal; the name and main area are
        // ignored.
        if ((this.areaCode == null && other.areaCode != null) || (this.areaCode != null && !this.areaCode.equals(other.areaCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The name is what combo boxes and tables show; a null name gives null here.
        return areaName;
    }

    @Override
    public Object getPrimarykey() {
        return areaCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and stop at the first failure. An empty string counts as missing,
        // and a valid area returns the empty msgNoError text.
        if (areaCode == null || areaCode.isEmpty()) {
            return msgValueRequired("Area Code");
        } else if (areaName == null || areaName.isEmpty()) {
            return msgValueRequired("Area Name");
        }
        return msgNoError();
    }
}
