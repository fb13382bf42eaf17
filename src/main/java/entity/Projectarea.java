package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A project area, a master code with a name.
 */
@Entity
@Table(name = "projectarea")
public class Projectarea extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ProjectAreaCode", nullable = false, length = 45)
    private String projectAreaCode;
    @Column(name = "ProjectAreaName", length = 100)
    private String projectAreaName;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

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
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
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
        if ((this.projectAreaCode == null && other.projectAreaCode != null) || (this.projectAreaCode != null && !this.projectAreaCode.equals(other.projectAreaCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return projectAreaName;
    }

    @Override
    public Object getPrimarykey() {
        return projectAreaCode;
    }

    @Override
    public String getSaveError() {
        if (projectAreaCode == null || projectAreaCode.isEmpty()) {
            return msgValueRequired("Project Area Code");
        } else if (projectAreaName == null || projectAreaName.isEmpty()) {
            return msgValueRequired("Project Area Name");
        }
        return msgNoError();
    }
}
