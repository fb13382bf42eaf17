/*
 * Maps one row of the areaprice table: the price of an Item in an Area, keyed by an identity id
 * the database generates. The setters fire property changes for bound views. Equality and the hash
 * use only that id, which stays null until the row is inserted. getSaveError checks, in order,
 * that the item, area and price are present.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The selling price of an item in one area.
 */
@Entity
@Table(name = "areaprice")
public class Areaprice extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * IDENTITY leaves the id to the database, and there is no setter; the persistence provider
     * fills the field after the insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "AreaPriceID", nullable = false)
    private Long areaPriceID;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;

    public Areaprice() {
        create();
        // The price starts at 0 so the non-null Price column has a value even when the user never
        // sets one.
        price = 0d;
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Until the database assigns the id it is null, so every unsaved price hashes to 0 and
        // equals every other unsaved price.
        hash += (areaPriceID != null ? areaPriceID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Areaprice)) {
            return false;
        }
        Areaprice other = (Areaprice) object;
        if ((this.areaPriceID == null && other.areaPriceID != null) || (this.areaPriceID != null && !this.areaPriceID.equals(other.areaPriceID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // String.valueOf turns a null price into the text "null" rather than throwing.
        return String.valueOf(price);
    }

    @Override
    public Object getPrimarykey() {
        return areaPriceID;
    }

    @Override
    public String getSaveError() {
        // Only presence is checked, so a price of zero or a negative price passes.
        if (itemCode == null) {
            return msgValueRequired("Item");
        } else if (areaCode == null) {
            return msgValueRequired("Area");
        } else if (price == null) {
            return msgValueRequired("Price");
        }
        return msgNoError();
    }
}
