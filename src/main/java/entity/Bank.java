/*
 * Maps a row of the bank table, keyed by the bank code and carrying a name. The setters fire
 * property changes for bound views. Equality and the hash follow the code alone, toString shows
 * the name, and getSaveError reports a missing code or name in that order.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A bank that payments can be deposited to.
 */
@Entity
@Table(name = "bank")
public class Bank extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "BankCode", nullable = false, length = 45)
    private String bankCode;
    @Column(name = "BankName", length = 100)
    private String bankName;

    public Bank() {
        // create stamps the non-null created user and date when the object is built.
        create();
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        String oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        String oldBankName = this.bankName;
        this.bankName = bankName;
        changeSupport.firePropertyChange("bankName", oldBankName, bankName);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash uses only the code, matching equals; a null code gives 0.
        hash += (bankCode != null ? bankCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Bank)) {
            return false;
        }
        Bank other = (Bank) object;
        // Two banks are equal when their codes are both null or equal, whatever their names.
        if ((this.bankCode == null && other.bankCode != null) || (this.bankCode != null && !this.bankCode.equals(other.bankCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The name is the text shown in lists and combo boxes.
        return bankName;
    }

    @Override
    public Object getPrimarykey() {
        return bankCode;
    }

    @Override
    public String getSaveError() {
        // Checks stop at the first failure, and empty strings count as missing. A valid bank
        // returns the empty msgNoError text.
        if (bankCode == null || bankCode.isEmpty()) {
            return msgValueRequired("Bank Code");
        } else if (bankName == null || bankName.isEmpty()) {
            return msgValueRequired("Bank Name");
        }
        return msgNoError();
    }
}
