/*
 * Holds a supplier master row keyed by supplierCode, with name, account name, address, contact
 * person, phone and fax numbers, tax identifiers, a status and a discount. Setters report old and
 * new values through the inherited changeSupport. A new supplier starts with status 'A' and
 * discount 0. equals, hashCode and getPrimarykey use the code, toString shows the name, and
 * getSaveError requires only the code and the name.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A supplier that items are bought from.
 */
@Entity
@Table(name = "supplier")
public class Supplier extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "SupplierCode", nullable = false, length = 45)
    private String supplierCode;
    /**
     * Every text field below is nullable with a fixed column length, so values longer than the
     * declared length will not fit the column.
     */
    @Column(name = "SupplierName", length = 100)
    private String supplierName;
    @Column(name = "AccountName", length = 100)
    private String accountName;
    @Column(name = "Address", length = 255)
    private String address;
    @Column(name = "ContactPerson", length = 100)
    private String contactPerson;
    @Column(name = "PhoneNo", length = 45)
    private String phoneNo;
    @Column(name = "FaxNo", length = 45)
    private String faxNo;
    @Column(name = "Tin", length = 45)
    private String tin;
    @Column(name = "VatNo", length = 45)
    private String vatNo;
    /**
     * Status and discount are the two non-null columns besides the key, which is why the
     * constructor fills both.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    /**
     * A boxed Float, so unlike a primitive it can hold null; the constructor gives it 0f.
     */
    @Basic(optional = false)
    @Column(name = "Discount", nullable = false)
    private Float discount;

    public Supplier() {
        create();
        status = 'A';
        // Starting at 0f means a new supplier carries no discount until one is set.
        discount = 0f;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        String oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        String oldSupplierName = this.supplierName;
        this.supplierName = supplierName;
        changeSupport.firePropertyChange("supplierName", oldSupplierName, supplierName);
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        String oldAccountName = this.accountName;
        this.accountName = accountName;
        changeSupport.firePropertyChange("accountName", oldAccountName, accountName);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        String oldContactPerson = this.contactPerson;
        this.contactPerson = contactPerson;
        changeSupport.firePropertyChange("contactPerson", oldContactPerson, contactPerson);
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        String oldPhoneNo = this.phoneNo;
        this.phoneNo = phoneNo;
        changeSupport.firePropertyChange("phoneNo", oldPhoneNo, phoneNo);
    }

    public String getFaxNo() {
        return faxNo;
    }

    public void setFaxNo(String faxNo) {
        String oldFaxNo = this.faxNo;
        this.faxNo = faxNo;
        changeSupport.firePropertyChange("faxNo", oldFaxNo, faxNo);
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        String oldTin = this.tin;
        this.tin = tin;
        changeSupport.firePropertyChange("tin", oldTin, tin);
    }

    public String getVatNo() {
        return vatNo;
    }

    public void setVatNo(String vatNo) {
        String oldVatNo = this.vatNo;
        this.vatNo = vatNo;
        changeSupport.firePropertyChange("vatNo", oldVatNo, vatNo);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        Float oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (supplierCode != null ? supplierCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Matches any Supplier with the same code; two instances that both lack a code also
        // compare equal, and null or another type gives false.
        if (!(object instanceof Supplier)) {
            return false;
        }
        Supplier other = (Supplier) object;
        if ((this.supplierCode == null && other.supplierCode != null) || (this.supplierCode != null && !this.supplierCode.equals(other.supplierCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the name, which is null when none has been set.
        return supplierName;
    }

    @Override
    public Object getPrimarykey() {
        return supplierCode;
    }

    @Override
    public String getSaveError() {
        // Only code and name are checked, code first, with an empty string counting as missing;
        // contact, tax and discount fields may stay empty or at their starting values.
        if (supplierCode == null || supplierCode.isEmpty()) {
            return msgValueRequired("Supplier Code");
        } else if (supplierName == null || supplierName.isEmpty()) {
            return msgValueRequired("Supplier Name");
        }
        return msgNoError();
    }
}
