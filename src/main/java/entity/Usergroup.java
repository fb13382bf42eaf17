/*
 * Maps a user group: its code, its name and a list of right names stored one per row in the
 * usergroupright table. The rights are fetched eagerly, so they are already loaded wherever a
 * group is read. A new group starts with an empty, modifiable list. Equality, hashing and the key
 * follow groupCode, and getSaveError needs both the code and the name.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Table;

/**
 * A user group and the access rights (menu right names) its users get.
 */
@Entity
@Table(name = "usergroup")
public class Usergroup extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "GroupCode", nullable = false, length = 45)
    private String groupCode;
    @Column(name = "GroupName", length = 100)
    private String groupName;
    // Rights are the "<menu> - <action>" strings that LoginInfo.hasRights checks.
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "usergroupright", joinColumns = @JoinColumn(name = "GroupCode"))
    @Column(name = "RightName")
    private List<String> rightList;

    public Usergroup() {
        create();
        // Each list entry becomes one usergroupright row of GroupCode and RightName; the list
        // accepts the same right twice.
        rightList = new ArrayList<>();
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        String oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        String oldGroupName = this.groupName;
        this.groupName = groupName;
        changeSupport.firePropertyChange("groupName", oldGroupName, groupName);
    }

    /**
     * Returns the field itself, so callers add or remove rights on this same list and the group
     * carries those changes.
     */
    public List<String> getRightList() {
        return rightList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (groupCode != null ? groupCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Usergroup)) {
            return false;
        }
        Usergroup other = (Usergroup) object;
        // Returns false when exactly one code is null or the codes differ; the rights lists are
        // not compared.
        if ((this.groupCode == null && other.groupCode != null) || (this.groupCode != null && !this.groupCode.equals(other.groupCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return groupName;
    }

    @Override
    public Object getPrimarykey() {
        return groupCode;
    }

    @Override
    public String getSaveError() {
        // Empty strings count as missing here, so a group with code 'ADM' and name '' reports the
        // Group Name message.
        if (groupCode == null || groupCode.isEmpty()) {
            return msgValueRequired("Group Code");
        } else if (groupName == null || groupName.isEmpty()) {
            return msgValueRequired("Group Name");
        }
        return msgNoError();
    }
}
