/*
 * Maps the unitofmeasure table, whose only column is the code, so that code serves as key, display
 * text and the one value getSaveError requires. Its setter reports changes through the inherited
 * changeSupport, and equality and hashing both follow the code.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A unit of measure, known by its code only.
 */
@Entity
@Table(name = "unitofmeasure")
public class Unitofmeasure extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "UnitOfMeasureCode", nullable = false, length = 45)
    private String unitOfMeasureCode;

    public Unitofmeasure() {
        create();
    }

    public String getUnitOfMeasureCode() {
        return unitOfMeasureCode;
    }

    public void setUnitOfMeasureCode(String unitOfMeasureCode) {
        String oldUnitOfMeasureCode = this.unitOfMeasureCode;
        this.unitOfMeasureCode = unitOfMeasureCode;
        changeSupport.firePropertyChange("unitOfMeasureCode", oldUnitOfMeasureCode, unitOfMeasureCode);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (unitOfMeasureCode != null ? unitOfMeasureCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Unitofmeasure)) {
            return false;
        }
        Unitofmeasure other = (Unitofmeasure) object;
        // Returns false when exactly one code is null or the two codes differ; two null codes
        // compare equal, which matches the 0 hash.
        if ((this.unitOfMeasureCode == null && other.unitOfMeasureCode != null) || (this.unitOfMeasureCode != null && !this.unitOfMeasureCode.equals(other.unitOfMeasureCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return unitOfMeasureCode;
    }

    @Override
    public Object getPrimarykey() {
        return unitOfMeasureCode;
    }

    @Override
    public String getSaveError() {
        // An empty string counts as missing, so '' fails with the required message and is never
        // saved as a code.
        if (unitOfMeasureCode == null || unitOfMeasureCode.isEmpty()) {
            return msgValueRequired("Unit of Measure Code");
        }
        return msgNoError();
    }
}
