/*
 * Persists one row of the "item" table as a JPA entity keyed by the string itemCode, linking to
 * two units of measure, an item group and a supplier, and holding back-references from area
 * prices, purchasing and receiving rows. Most setters record the old value, assign the new one,
 * then fire a property change through changeSupport from BaseEntity so bound listeners see each
 * edit. Some setters change other fields as well: choosing a group copies its category into
 * itemCategory, and choosing a buy unit also sets the use unit. The constructor fills defaults
 * after create(), getSaveError checks the two unit links before a save, and identity depends on
 * itemCode alone.
 */
package entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name = "item")
@NamedQueries({
    // Loads every Item row with no ordering or filtering.
    @NamedQuery(name = "Item.findAll", query = "SELECT i FROM Item i")})
public class Item extends BaseEntity implements Serializable {

    // Required column that the constructor defaults to 'A'; unlike most fields, its setter fires
    // no property change.
    @Basic(optional = false)
    @Column(name = "Status")
    private Character status;

    // Inverse side of the mapping, because mappedBy names Areaprice's itemCode, so the owning
    // Areaprice rows decide what is stored and editing this collection alone writes nothing.
    @OneToMany(mappedBy = "itemCode")
    private Collection<Areaprice> areapriceCollection;

    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    // Not-null column that the constructor defaults to 1 so a new Item can be saved without
    // setting it.
    @Basic(optional = false)
    @Column(name = "Conversion", nullable = false)
    private Float conversion;

    @Column(name = "SellingPrice")
    private Double sellingPrice;

    @Column(name = "Cost")
    private Double cost;

    @Column(name = "MinimumQty")
    private Double minimumQty;

    // Cascade covers only REFRESH, so persisting or removing an Item does not carry through to its
    // purchasing or receiving rows; getLastMileage reads receivingList.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "itemCode")
    private List<Purchasing> purchasingList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "itemCode")
    private List<Receiving> receivingList;

    private static final long serialVersionUID = 1L;
    // Primary key of at most 45 characters; equals, hashCode and getPrimarykey all read this
    // field.
    @Id
    @Basic(optional = false)
    @Column(name = "ItemCode", nullable = false, length = 45)
    private String itemCode;
    // toString returns this value, so wherever an Item is shown as text its description appears.
    @Basic(optional = false)
    @Column(name = "ItemDesc", length = 100)
    private String itemDesc;
    @Column(name = "Application")
    private String application;
    @Column(name = "PartNumber")
    private String partNumber;
    @Column(name = "Size")
    private String size;
    @Column(name = "InterChange")
    private String interChange;
    @Column(name = "Brand")
    private String brand;
    @Column(name = "ItemSpecs", length = 100)
    private String itemSpecs;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // useUnit and buyUnit both join on UnitOfMeasureCode; setBuyUnit overwrites useUnit, so a
    // separate use unit must be set afterwards.
    @JoinColumn(name = "UseUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure useUnit;
    @JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode")
    @ManyToOne(optional = false)
    private Itemgroup itemGroupCode;
    @JoinColumn(name = "BuyUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure buyUnit;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;
    @Column(name = "ItemCategory")
    private String itemCategory;
    @Column(name = "Remark")
    private String remark;

    // create() runs before the defaults, so any values it assigns to these fields are replaced by
    // 'A', 1 and 0.
    public Item() {
        create();
        status = 'A';
        conversion = 1f;
        minimumQty = 0d;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        // Reads the old value before assigning so the event carries both old and new values; the
        // other firing setters follow the same three steps.
        String oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        String oldItemDesc = this.itemDesc;
        this.itemDesc = itemDesc;
        changeSupport.firePropertyChange("itemDesc", oldItemDesc, itemDesc);
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        String oldApplication = this.application;
        this.application = application;
        changeSupport.firePropertyChange("application", oldApplication, application);
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        String oldPartNumber = this.partNumber;
        this.partNumber = partNumber;
        changeSupport.firePropertyChange("partNumber", oldPartNumber, partNumber);
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        String oldSize = this.size;
        this.size = size;
        changeSupport.firePropertyChange("size", oldSize, size);
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        String oldBrand = this.brand;
        this.brand = brand;
        changeSupport.firePropertyChange("brand", oldBrand, brand);
    }

    public String getInterChange() {
        return interChange;
    }

    public void setInterChange(String interChange) {
        String oldInterChange = this.interChange;
        this.interChange = interChange;
        changeSupport.firePropertyChange("interChange", oldInterChange, interChange);
    }

    public String getItemSpecs() {
        return itemSpecs;
    }

    public void setItemSpecs(String itemSpecs) {
        String oldItemSpecs = this.itemSpecs;
        this.itemSpecs = itemSpecs;
        changeSupport.firePropertyChange("itemSpecs", oldItemSpecs, itemSpecs);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public Unitofmeasure getUseUnit() {
        return useUnit;
    }

    public void setUseUnit(Unitofmeasure useUnit) {
        Unitofmeasure oldUseUnit = this.useUnit;
        this.useUnit = useUnit;
        changeSupport.firePropertyChange("useUnit", oldUseUnit, useUnit);
    }

    public Itemgroup getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(Itemgroup itemGroupCode) {
        Itemgroup oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
        // Runs after the group has been stored and its event fired, so a null group throws a
        // NullPointerException here with itemGroupCode already changed and itemCategory not
        // updated.
        setItemCategory(itemGroupCode.getCategory());
    }

    public Unitofmeasure getBuyUnit() {
        return buyUnit;
    }

    public void setBuyUnit(Unitofmeasure buyUnit) {
        Unitofmeasure oldBuyUnit = this.buyUnit;
        this.buyUnit = buyUnit;
        changeSupport.firePropertyChange("buyUnit", oldBuyUnit, buyUnit);
        // Choosing a buy unit resets the use unit to the same object; to get buy unit BOX with use
        // unit PIECE, call setBuyUnit(BOX) and then setUseUnit(PIECE).
        setUseUnit(buyUnit);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplier = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplier, supplierCode);
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(String itemCategory) {
        String oldItemCategory = this.itemCategory;
        this.itemCategory = itemCategory;
        changeSupport.firePropertyChange("itemCategory", oldItemCategory, itemCategory);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash comes from itemCode alone and is 0 when it is null, which keeps it consistent with
        // equals.
        hash += (itemCode != null ? itemCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Item)) {
            return false;
        }
        Item other = (Item) object;
        // Two Items whose itemCode is null compare equal, so two unsaved Items that have no code
        // yet count as the same object in sets and maps.
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null when no description has been set.
        return itemDesc;
    }

    @Override
    public Object getPrimarykey() {
        // Exposes itemCode as the generic key that BaseEntity callers use.
        return itemCode;
    }

    @Override
    public String getSaveError() {
        // Checks buyUnit before useUnit and reports only the first missing one; supplier and group
        // are not checked here.
        if (buyUnit == null) {
            return msgValueRequired("Buy Unit");
        } else if (useUnit == null) {
            return msgValueRequired("Use Unit");
        } else {
            return msgNoError();
        }
    }

    // Returns the mapped list itself, so changes made through it alter this entity's list.
    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    public Float getConversion() {
        return conversion;
    }

    public void setConversion(Float conversion) {
        Float oldConversion = this.conversion;
        this.conversion = conversion;
        changeSupport.firePropertyChange("conversion", oldConversion, conversion);
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        Double oldCost = this.cost;
        this.cost = cost;
        changeSupport.firePropertyChange("cost", oldCost, cost);
    }

    public Double getMinimumQty() {
        return minimumQty;
    }

    public void setMinimumQty(Double minimumQty) {
        Double oldMinimumQty = this.minimumQty;
        this.minimumQty = minimumQty;
        changeSupport.firePropertyChange("minimumQty", oldMinimumQty, minimumQty);
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(Double sellingPrice) {
        Double oldSellingPrice = this.sellingPrice;
        this.sellingPrice = sellingPrice;
        changeSupport.firePropertyChange("sellingPrice", oldSellingPrice, sellingPrice);
    }

    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    public void setPurchasingList(List<Purchasing> purchasingList) {
        this.purchasingList = purchasingList;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        // Sets the date without firing a property change, as do setUpdatedDate, setStatus and the
        // three list and collection setters.
        this.createdDate = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Double getLastMileage() {
        // Starts at 0 and keeps the largest getCurrentMileage seen; with receipts at 1200, 900 and
        // 1500 the result is 1500, an empty list gives 0, and a null receivingList throws a
        // NullPointerException.
        Double mileage = 0d;
        for (int i = 0; i < receivingList.size(); i++) {
            if (receivingList.get(i).getCurrentMileage() > mileage) {
                // Calls getCurrentMileage a second time to store the larger value rather than
                // reusing the first result.
                mileage = receivingList.get(i).getCurrentMileage();
            }
        }
        return mileage;
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        this.status = status;
    }

    // Marks the collection so JAXB leaves it out when it turns an Item into XML.
    @XmlTransient
    public Collection<Areaprice> getAreapriceCollection() {
        return areapriceCollection;
    }

    public void setAreapriceCollection(Collection<Areaprice> areapriceCollection) {
        this.areapriceCollection = areapriceCollection;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        // Follows the same old-value, assign, fire order as the other firing setters.
        String oldRemark = this.remark;
        this.remark = remark;
        changeSupport.firePropertyChange("remark", oldRemark, remark);
    }
    
}
