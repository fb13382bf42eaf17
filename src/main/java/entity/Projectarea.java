/*
 * Holds one project area row for the JPA table projectarea: a caller-assigned code key and a
 * display name, each setter firing a property change through the inherited changeSupport. equals
 * and hashCode rest on the code alone, and getSaveError requires both fields.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A project area, a master code with a name.
 */
@Entity
@Table(name = "projectarea")
public class Projectarea extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ProjectAreaCode", nullable = false, length = 45)
    private String projectAreaCode;
    @Column(name = "ProjectAreaName", length = 100)
    private String projectAreaName;

    public Projectarea() {
        create();
    }

    public String getProjectAreaCode() {
        return projectAreaCode;
    }

    public void setProjectAreaCode(String projectAreaCode) {
        String oldProjectAreaCode = this.projectAreaCode;
        this.projectAreaCode = projectAreaCode;
        changeSupport.firePropertyChange("projectAreaCode", oldProjectAreaCode, projectAreaCode);
    }

    public String getProjectAreaName() {
        return projectAreaName;
    }

    public void setProjectAreaName(String projectAreaName) {
        String oldProjectAreaName = this.projectAreaName;
        this.projectAreaName = projectAreaName;
        changeSupport.firePropertyChange("projectAreaName", oldProjectAreaName, projectAreaName);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null code hashes to 0, and equal codes give equal hashes.
        int hash = 0;
        hash += (projectAreaCode != null ? projectAreaCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Projectarea)) {
            return false;
        }
        Projectarea other = (Projectarea) object;
        // Two areas that both have a null code count as equal, a different class or null gives
        // false, and names are never compared.
        if ((this.projectAreaCode == null && other.projectAreaCode != null) || (this.projectAreaCode != null && !this.projectAreaCode.equals(other.projectAreaCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name, which is null until setProjectAreaName is called.
        return projectAreaName;
    }

    @Override
    public Object getPrimarykey() {
        return projectAreaCode;
    }

    @Override
    public String getSaveError() {
        // Both code and name must be non-empty strings; the code is checked first, so a row
        // missing both reports only the code.
        if (projectAreaCode == null || projectAreaCode.isEmpty()) {
            return msgValueRequired("Project Area Code");
        } else if (projectAreaName == null || projectAreaName.isEmpty()) {
            return msgValueRequired("Project Area Name");
        }
        return msgNoError();
    }
}
