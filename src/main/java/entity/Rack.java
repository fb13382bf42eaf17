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
 * A storage rack, a master code with a name.
 */
@Entity
@Table(name = "rack")
public class Rack extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "RackCode", nullable = false, length = 45)
    private String rackCode;
    @Column(name = "RackName", length = 100)
    private String rackName;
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

    public Rack() {
        create();
    }

    public String getRackCode() {
        return rackCode;
    }

    public void setRackCode(String rackCode) {
        String oldRackCode = this.rackCode;
        this.rackCode = rackCode;
        changeSupport.firePropertyChange("rackCode", oldRackCode, rackCode);
    }

    public String getRackName() {
        return rackName;
    }

    public void setRackName(String rackName) {
        String oldRackName = this.rackName;
        this.rackName = rackName;
        changeSupport.firePropertyChange("rackName", oldRackName, rackName);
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
        hash += (rackCode != null ? rackCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Rack)) {
            return false;
        }
        Rack other = (Rack) object;
        if ((this.rackCode == null && other.rackCode != null) || (this.rackCode != null && !this.rackCode.equals(other.rackCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return rackName;
    }

    @Override
    public Object getPrimarykey() {
        return rackCode;
    }

    @Override
    public String getSaveError() {
        if (rackCode == null || rackCode.isEmpty()) {
            return msgValueRequired("Rack Code");
        } else if (rackName == null || rackName.isEmpty()) {
            return msgValueRequired("Rack Name");
        }
        return msgNoError();
    }
}
