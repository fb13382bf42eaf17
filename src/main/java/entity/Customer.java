/*
 * Maps a row of the customer table, keyed by the customer code. It holds contact details, a
 * one-character status, a discount, a credit limit and an optional link to payment Terms. The
 * constructor stamps the audit fields and gives defaults to the non-null columns. Each setter
 * fires a property change for bound views. Equality and the hash use the code alone, and toString
 * shows the name. getSaveError requires only the code and name.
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
 * A customer; the discount fills the sales lines and sales above the credit limit are flagged.
 */
@Entity
@Table(name = "customer")
public class Customer extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "CustomerCode", nullable = false, length = 45)
    private String customerCode;
    @Column(name = "CustomerName", length = 100)
    private String customerName;
    @Column(name = "Address", length = 255)
    private String address;
    @Column(name = "ContactPerson", length = 100)
    private String contactPerson;
    @Column(name = "PhoneNo", length = 45)
    private String phoneNo;
    /**
     * The status is a single character, and new customers start as 'A'.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private Character status;
    /**
     * The discount is a Float, unlike the Double money fields; a new customer starts with a
     * discount of 0.
     */
    @Basic(optional = false)
    @Column(name = "Discount", nullable = false)
    private Float discount;
    /**
     * The credit limit is a non-null Double; new customers start at 0.
     */
    @Basic(optional = false)
    @Column(name = "CreditLimit", nullable = false)
    private Double creditLimit;
    /**
     * The link to Terms goes through the TermCode column. No optional flag is set, so a customer
     * may have no terms.
     */
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;

    public Customer() {
        create();
        // These defaults fill the three non-null columns, so a new customer can be saved without
        // the user touching them.
        status = 'A';
        discount = 0f;
        creditLimit = 0d;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        String oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        String oldCustomerName = this.customerName;
        this.customerName = customerName;
        changeSupport.firePropertyChange("customerName", oldCustomerName, customerName);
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

    public Double getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(Double creditLimit) {
        Double oldCreditLimit = this.creditLimit;
        this.creditLimit = creditLimit;
        changeSupport.firePropertyChange("creditLimit", oldCreditLimit, creditLimit);
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash uses only the code, matching equals; every customer with a null code hashes to
        // 0.
        hash += (customerCode != null ? customerCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customer)) {
            return false;
        }
        Customer other = (Customer) object;
        // Two customers are equal when their codes are both null or equal, even if their names or
        // amounts differ.
        if ((this.customerCode == null && other.customerCode != null) || (this.customerCode != null && !this.customerCode.equals(other.customerCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The name is the display text in combo boxes and tables, and it is null until set.
        return customerName;
    }

    @Override
    public Object getPrimarykey() {
        return customerCode;
    }

    @Override
    public String getSaveError() {
        // Only the code and name are checked, and empty strings count as missing. The status,
        // discount and credit limit pass without checks, so a negative discount or credit limit is
        // accepted.
        if (customerCode == null || customerCode.isEmpty()) {
            return msgValueRequired("Customer Code");
        } else if (customerName == null || customerName.isEmpty()) {
            return msgValueRequired("Customer Name");
        }
        return msgNoError();
    }
}
