/*
 * Maps a login account: a code, a password, name parts, a Usergroup, a Site and a status. Setters
 * report each change through the inherited changeSupport, and the constructor starts a new user
 * with status 'A'. Equality, hashing and the primary key rest on userCode, while toString builds a
 * display name from the first and last names. getSaveError requires the code, the password and a
 * group before a save.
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
 * A user who logs in; the user's group decides the rights and the site limits some lookups.
 */
@Entity
@Table(name = "user")
public class User extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The column allows at most 15 characters for the code.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "UserCode", nullable = false, length = 15)
    private String userCode;
    @Basic(optional = false)
    @Column(name = "Password", nullable = false, length = 45)
    private String password;
    @Column(name = "LastName", length = 45)
    private String lastName;
    @Column(name = "FirstName", length = 45)
    private String firstName;
    @Column(name = "MiddleName", length = 45)
    private String middleName;
    /**
     * The group is the only link getSaveError requires, so a user can be saved with siteCode left
     * null.
     */
    @JoinColumn(name = "GroupCode", referencedColumnName = "GroupCode")
    @ManyToOne
    private Usergroup groupCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    /**
     * The column is not null, and the constructor's default of 'A' means a new user needs no
     * explicit status.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;

    public User() {
        create();
        status = 'A';
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        String oldUserCode = this.userCode;
        this.userCode = userCode;
        changeSupport.firePropertyChange("userCode", oldUserCode, userCode);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        String oldPassword = this.password;
        this.password = password;
        changeSupport.firePropertyChange("password", oldPassword, password);
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        String oldLastName = this.lastName;
        this.lastName = lastName;
        changeSupport.firePropertyChange("lastName", oldLastName, lastName);
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        String oldFirstName = this.firstName;
        this.firstName = firstName;
        changeSupport.firePropertyChange("firstName", oldFirstName, firstName);
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        String oldMiddleName = this.middleName;
        this.middleName = middleName;
        changeSupport.firePropertyChange("middleName", oldMiddleName, middleName);
    }

    public Usergroup getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(Usergroup groupCode) {
        Usergroup oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is 0 when no code is set and the code's own hash otherwise, so it matches
        // equals.
        hash += (userCode != null ? userCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof User)) {
            return false;
        }
        User other = (User) object;
        // Only userCode is compared, so two objects for the same account match even if their names
        // or groups differ.
        if ((this.userCode == null && other.userCode != null) || (this.userCode != null && !this.userCode.equals(other.userCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Joins the first and last names with one space; middleName is left out.
        return firstName + " " + lastName;
    }

    @Override
    public Object getPrimarykey() {
        return userCode;
    }

    @Override
    public String getSaveError() {
        // Empty strings count as missing for the code and the password; e.g. code 'abc' with
        // password '' reports the Password message and never reaches the group check.
        if (userCode == null || userCode.isEmpty()) {
            return msgValueRequired("User Code");
        } else if (password == null || password.isEmpty()) {
            return msgValueRequired("Password");
        } else if (groupCode == null) {
            return msgValueRequired("User Group");
        }
        return msgNoError();
    }
}
