/*
 * Maps a row of the transactiontype table to a bean that ties a type code to the Series its
 * document numbers are drawn from. Each setter stores the new value, then passes the old and new
 * values to the inherited changeSupport so bound views see the change. Identity and the primary
 * key rest on typeCode, and the display text is typeName. getSaveError allows a save only once the
 * code and the series are set.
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
 * A transaction type ('DR', 'RRItem', 'EXPENSES', 'RZ', ...) and the series its document
 * numbers come from.
 */
@Entity
@Table(name = "transactiontype")
public class Transactiontype extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "TypeCode", nullable = false, length = 45)
    private String typeCode;
    @Column(name = "TypeName", length = 100)
    private String typeName;
    /**
     * Many types can share one Series through the series table's SeriesCode column, and
     * getSaveError refuses a null series.
     */
    @JoinColumn(name = "SeriesCode", referencedColumnName = "SeriesCode")
    @ManyToOne
    private Series seriesCode;

    public Transactiontype() {
        create();
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        String oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        String oldTypeName = this.typeName;
        this.typeName = typeName;
        changeSupport.firePropertyChange("typeName", oldTypeName, typeName);
    }

    public Series getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(Series seriesCode) {
        Series oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    @Override
    public int hashCode() {
        // The hash is the typeCode's hash, or 0 when no code is set, so it agrees with equals.
        int hash = 0;
        hash += (typeCode != null ? typeCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Transactiontype)) {
            return false;
        }
        Transactiontype other = (Transactiontype) object;
        // Returns false when exactly one code is null or the codes differ; e.g. 'DR' against 'RZ'
        // gives false.
        if ((this.typeCode == null && other.typeCode != null) || (this.typeCode != null && !this.typeCode.equals(other.typeCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return typeName;
    }

    @Override
    public Object getPrimarykey() {
        return typeCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and the first missing value wins, so an empty code with no series
        // reports only the code; typeName is never required.
        if (typeCode == null || typeCode.isEmpty()) {
            return msgValueRequired("Type Code");
        } else if (seriesCode == null) {
            return msgValueRequired("Series");
        }
        return msgNoError();
    }
}
