/*
 * Holds a document-number series keyed by a code, with a display name and the last number issued.
 * Setters report old and new values through the inherited changeSupport. equals, hashCode and
 * getPrimarykey use seriesCode, toString shows the name, and getSaveError requires a non-empty
 * code and a last number.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A document-number series: new numbers are the series code, the site code, a dash and the
 * next number after lastNumber.
 */
@Entity
@Table(name = "series")
public class Series extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "SeriesCode", nullable = false, length = 45)
    private String seriesCode;
    @Column(name = "SeriesName", length = 100)
    private String seriesName;
    /**
     * Non-null column that the constructor fills with 0, so a new series has issued no number yet.
     */
    @Basic(optional = false)
    @Column(name = "LastNumber", nullable = false)
    private Integer lastNumber;

    public Series() {
        create();
        lastNumber = 0;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        String oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        String oldSeriesName = this.seriesName;
        this.seriesName = seriesName;
        changeSupport.firePropertyChange("seriesName", oldSeriesName, seriesName);
    }

    public Integer getLastNumber() {
        return lastNumber;
    }

    public void setLastNumber(Integer lastNumber) {
        Integer oldLastNumber = this.lastNumber;
        this.lastNumber = lastNumber;
        changeSupport.firePropertyChange("lastNumber", oldLastNumber, lastNumber);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (seriesCode != null ? seriesCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Unlike Salesorder, two instances whose codes are both null compare equal here, because
        // neither mismatch test fires; a null or non-Series argument gives false.
        if (!(object instanceof Series)) {
            return false;
        }
        Series other = (Series) object;
        if ((this.seriesCode == null && other.seriesCode != null) || (this.seriesCode != null && !this.seriesCode.equals(other.seriesCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name, which is null when none has been set.
        return seriesName;
    }

    @Override
    public Object getPrimarykey() {
        return seriesCode;
    }

    @Override
    public String getSaveError() {
        // An empty code is rejected like a null one; lastNumber can only fail if it was later set
        // to null, since the constructor fills it.
        if (seriesCode == null || seriesCode.isEmpty()) {
            return msgValueRequired("Series Code");
        } else if (lastNumber == null) {
            return msgValueRequired("Last Number");
        }
        return msgNoError();
    }
}
