/*
 * Holds a site record keyed by siteCode, with a name, company name, two address lines, a telephone
 * number, copy counts for counter and return, a status and an optional Area. Setters report old
 * and new values through the inherited changeSupport. A new site starts with status 'A',
 * counterCopy 1 and returnCopy null. equals, hashCode and getPrimarykey use siteCode, toString
 * shows siteName, and getSaveError requires only the code and the name.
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
 * A site (branch or warehouse) with the company details printed on its forms.
 */
@Entity
@Table(name = "site")
public class Site extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "SiteCode", nullable = false, length = 45)
    private String siteCode;
    @Column(name = "SiteName", length = 100)
    private String siteName;
    @Column(name = "CompanyName", length = 100)
    private String companyName;
    @Column(name = "Address1", length = 255)
    private String address1;
    @Column(name = "Address2", length = 255)
    private String address2;
    @Column(name = "TelephoneNo", length = 45)
    private String telephoneNo;
    /**
     * Both copy counts are nullable boxed Shorts, holding at most 32767; only counterCopy gets a
     * starting value.
     */
    @Column(name = "CounterCopy")
    private Short counterCopy;
    @Column(name = "ReturnCopy")
    private Short returnCopy;
    /**
     * The only non-null column besides the key, which is why the constructor fills it.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    /**
     * Optional link to an Area joined on its code; saving does not require it.
     */
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;

    public Site() {
        create();
        status = 'A';
        // returnCopy is left null while counterCopy starts at 1.
        counterCopy = 1;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        String oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        String oldSiteName = this.siteName;
        this.siteName = siteName;
        changeSupport.firePropertyChange("siteName", oldSiteName, siteName);
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        String oldCompanyName = this.companyName;
        this.companyName = companyName;
        changeSupport.firePropertyChange("companyName", oldCompanyName, companyName);
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        String oldAddress1 = this.address1;
        this.address1 = address1;
        changeSupport.firePropertyChange("address1", oldAddress1, address1);
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        String oldAddress2 = this.address2;
        this.address2 = address2;
        changeSupport.firePropertyChange("address2", oldAddress2, address2);
    }

    public String getTelephoneNo() {
        return telephoneNo;
    }

    public void setTelephoneNo(String telephoneNo) {
        String oldTelephoneNo = this.telephoneNo;
        this.telephoneNo = telephoneNo;
        changeSupport.firePropertyChange("telephoneNo", oldTelephoneNo, telephoneNo);
    }

    public Short getCounterCopy() {
        return counterCopy;
    }

    public void setCounterCopy(Short counterCopy) {
        Short oldCounterCopy = this.counterCopy;
        this.counterCopy = counterCopy;
        changeSupport.firePropertyChange("counterCopy", oldCounterCopy, counterCopy);
    }

    public Short getReturnCopy() {
        return returnCopy;
    }

    public void setReturnCopy(Short returnCopy) {
        Short oldReturnCopy = this.returnCopy;
        this.returnCopy = returnCopy;
        changeSupport.firePropertyChange("returnCopy", oldReturnCopy, returnCopy);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (siteCode != null ? siteCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Matches any Site with the same code; two instances that both lack a code also compare
        // equal, and null or another type gives false.
        if (!(object instanceof Site)) {
            return false;
        }
        Site other = (Site) object;
        if ((this.siteCode == null && other.siteCode != null) || (this.siteCode != null && !this.siteCode.equals(other.siteCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name, which is null when none has been set.
        return siteName;
    }

    @Override
    public Object getPrimarykey() {
        return siteCode;
    }

    @Override
    public String getSaveError() {
        // Code is checked before name, and an empty string counts as missing for both; company,
        // address and area are not checked.
        if (siteCode == null || siteCode.isEmpty()) {
            return msgValueRequired("Site Code");
        } else if (siteName == null || siteName.isEmpty()) {
            return msgValueRequired("Site Name");
        }
        return msgNoError();
    }
}
