/*
 * Holds the header of a stock transfer: the two sites, the date, a status code and the list of
 * Transfer lines. Saving, merging or removing a header cascades to every line in transferList,
 * which is mapped by Transfer.transferNo. New headers start with status 'N' and an empty line
 * list. The transfer number has no generator, so callers assign it. getSaveError requires both
 * sites and a date, while equality, hashing and toString rest on transferNo.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Header of a stock transfer from siteCode1 to siteCode2; transfers in count once Status is 'A'.
 */
@Entity
@Table(name = "transfersummary")
public class Transfersummary extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "TransferNo", nullable = false, length = 45)
    private String transferNo;
    /**
     * Both sites join on SiteCode in the site table; getSaveError labels siteCode1 as From Site
     * and siteCode2 as To Site.
     */
    @JoinColumn(name = "SiteCode1", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode1;
    @JoinColumn(name = "SiteCode2", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode2;
    /**
     * Stored as a full timestamp, so the time of day is kept along with the date.
     */
    @Column(name = "TransferDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date transferDate;
    /**
     * The column is not null, and the constructor sets 'N' so a new header already satisfies that.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    @Column(name = "Remarks", length = 255)
    private String remarks;
    /**
     * Lines are linked through their own transferNo field, so a line added here without that field
     * set carries no header link when written.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "transferNo")
    private List<Transfer> transferList;

    public Transfersummary() {
        create();
        status = 'N';
        transferList = new ArrayList<>();
    }

    public String getTransferNo() {
        return transferNo;
    }

    public void setTransferNo(String transferNo) {
        String oldTransferNo = this.transferNo;
        this.transferNo = transferNo;
        changeSupport.firePropertyChange("transferNo", oldTransferNo, transferNo);
    }

    public Site getSiteCode1() {
        return siteCode1;
    }

    public void setSiteCode1(Site siteCode1) {
        Site oldSiteCode1 = this.siteCode1;
        this.siteCode1 = siteCode1;
        changeSupport.firePropertyChange("siteCode1", oldSiteCode1, siteCode1);
    }

    public Site getSiteCode2() {
        return siteCode2;
    }

    public void setSiteCode2(Site siteCode2) {
        Site oldSiteCode2 = this.siteCode2;
        this.siteCode2 = siteCode2;
        changeSupport.firePropertyChange("siteCode2", oldSiteCode2, siteCode2);
    }

    public Date getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(Date transferDate) {
        Date oldTransferDate = this.transferDate;
        this.transferDate = transferDate;
        changeSupport.firePropertyChange("transferDate", oldTransferDate, transferDate);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public List<Transfer> getTransferList() {
        return transferList;
    }

    @Override
    public int hashCode() {
        // Returns 0 until a transfer number is set; all new headers then share one hash while
        // equals still tells them apart by identity.
        return transferNo != null ? transferNo.hashCode() : 0;
    }

    // An unsaved row has no key yet and is equal only to itself, so list.remove and contains
    // pick the right new row.
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Transfersummary)) {
            return false;
        }
        Transfersummary other = (Transfersummary) object;
        return transferNo != null && transferNo.equals(other.transferNo);
    }

    @Override
    public String toString() {
        return transferNo == null ? "" : transferNo;
    }

    @Override
    public Object getPrimarykey() {
        return transferNo;
    }

    @Override
    public String getSaveError() {
        // The first missing value is reported; e.g. a header with both sites but no date returns
        // the Transfer Date message. Status and remarks are not checked.
        if (siteCode1 == null) {
            return msgValueRequired("From Site");
        } else if (siteCode2 == null) {
            return msgValueRequired("To Site");
        } else if (transferDate == null) {
            return msgValueRequired("Transfer Date");
        }
        return msgNoError();
    }
}
