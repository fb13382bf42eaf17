/*
 * Holds the system settings row with an integer key, a year and a version string. Because the
 * class is named System, any code in package entity that writes System means this class, and
 * java.lang.System must be written in full there. The no-argument constructor leaves key and year
 * null; the boolean overload sets key 1 and the current year. Setters report old and new values
 * through the inherited changeSupport, and getSaveError requires only a version.
 */
package entity;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The single system row: the inventory cut-off year and the database version.
 */
@Entity
@Table(name = "system")
public class System extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "SystemID", nullable = false)
    private Integer systemID;
    @Basic(optional = false)
    @Column(name = "Year", nullable = false)
    private Integer year;
    @Basic(optional = false)
    @Column(name = "Version", nullable = false, length = 10)
    private String version;

    /**
     * Leaves systemID, year and version null.
     */
    public System() {
        create();
    }

    // Builds the one system row; the year starts at the current year.
    public System(boolean initialize) {
        // Chains to the no-argument constructor first so create() runs before the key and year are
        // set.
        this();
        systemID = 1;
        // Read from a Calendar in the default time zone, so around New Year the result depends on
        // the machine's clock and zone.
        year = Calendar.getInstance().get(Calendar.YEAR);
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        Integer oldYear = this.year;
        this.year = year;
        changeSupport.firePropertyChange("year", oldYear, year);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        String oldVersion = this.version;
        this.version = version;
        changeSupport.firePropertyChange("version", oldVersion, version);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (systemID != null ? systemID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Matches any System with the same key; two instances that both lack a key also compare
        // equal, and null or another type gives false.
        if (!(object instanceof System)) {
            return false;
        }
        System other = (System) object;
        if ((this.systemID == null && other.systemID != null) || (this.systemID != null && !this.systemID.equals(other.systemID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the version, which is null until one is set.
        return version;
    }

    @Override
    public Object getPrimarykey() {
        return systemID;
    }

    @Override
    public String getSaveError() {
        // Key and year are not checked here; an empty version string is rejected just like null.
        if (version == null || version.isEmpty()) {
            return msgValueRequired("Version");
        }
        return msgNoError();
    }
}
