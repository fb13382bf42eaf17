/*
 * Holds a payment-terms master row keyed by termCode with a display name; setters report old and
 * new values through the inherited changeSupport. equals, hashCode and getPrimarykey use the code,
 * toString shows the name, and getSaveError requires both code and name.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Payment terms; the code 'CASH' is special to the withdrawal amounts.
 */
@Entity
@Table(name = "terms")
public class Terms extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "TermCode", nullable = false, length = 45)
    private String termCode;
    @Column(name = "TermName", length = 100)
    private String termName;

    public Terms() {
        create();
    }

    public String getTermCode() {
        return termCode;
    }

    public void setTermCode(String termCode) {
        String oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        String oldTermName = this.termName;
        this.termName = termName;
        changeSupport.firePropertyChange("termName", oldTermName, termName);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (termCode != null ? termCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Matches any Terms with the same code; two instances that both lack a code also compare
        // equal, and null or another type gives false.
        if (!(object instanceof Terms)) {
            return false;
        }
        Terms other = (Terms) object;
        if ((this.termCode == null && other.termCode != null) || (this.termCode != null && !this.termCode.equals(other.termCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name, which is null when none has been set.
        return termName;
    }

    @Override
    public Object getPrimarykey() {
        return termCode;
    }

    @Override
    public String getSaveError() {
        // Code is checked before name, and an empty string counts as missing for both.
        if (termCode == null || termCode.isEmpty()) {
            return msgValueRequired("Term Code");
        } else if (termName == null || termName.isEmpty()) {
            return msgValueRequired("Term Name");
        }
        return msgNoError();
    }
}
