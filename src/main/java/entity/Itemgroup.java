/*
 * Maps a row of the itemgroup table, keyed by the group code. It holds a description, a category
 * and an inventory flag. The setters fire property changes for bound views. Equality and the hash
 * use the code alone. toString shows the description, and getSaveError requires the code and the
 * description.
 */
package entity;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An item group. Only groups marked as inventory count in stock; 'MEMO', 'DISCOUNT' and
 * 'EXPENSES' are special groups.
 */
@Entity
@Table(name = "itemgroup")
public class Itemgroup extends AuditedEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ItemGroupCode", nullable = false, length = 45)
    private String itemGroupCode;
    @Column(name = "ItemGroupDesc", length = 100)
    private String itemGroupDesc;
    @Column(name = "Category", length = 100)
    private String category;
    /**
     * A primitive boolean, so the flag is never null; a new group starts with it set to true.
     */
    @Basic(optional = false)
    @Column(name = "Inventory", nullable = false)
    private boolean inventory;

    public Itemgroup() {
        create();
        // create stamps the audit fields. The inventory flag starts as true, so a new group counts
        // toward stock unless it is cleared.
        inventory = true;
    }

    public String getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(String itemGroupCode) {
        String oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
    }

    public String getItemGroupDesc() {
        return itemGroupDesc;
    }

    public void setItemGroupDesc(String itemGroupDesc) {
        String oldItemGroupDesc = this.itemGroupDesc;
        this.itemGroupDesc = itemGroupDesc;
        changeSupport.firePropertyChange("itemGroupDesc", oldItemGroupDesc, itemGroupDesc);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        String oldCategory = this.category;
        this.category = category;
        changeSupport.firePropertyChange("category", oldCategory, category);
    }

    public boolean isInventory() {
        return inventory;
    }

    public void setInventory(boolean inventory) {
        boolean oldInventory = this.inventory;
        this.inventory = inventory;
        // The booleans are boxed for the event, and PropertyChangeSupport sends nothing when the
        // old and new values are equal.
        changeSupport.firePropertyChange("inventory", oldInventory, inventory);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash uses only the code, matching equals.
        hash += (itemGroupCode != null ? itemGroupCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemgroup)) {
            return false;
        }
        Itemgroup other = (Itemgroup) object;
        // Two groups are equal when their codes are both null or equal; the description, category
        // and flag are ignored.
        if ((this.itemGroupCode == null && other.itemGroupCode != null) || (this.itemGroupCode != null && !this.itemGroupCode.equals(other.itemGroupCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The description, not the code, is what lists and combo boxes show.
        return itemGroupDesc;
    }

    @Override
    public Object getPrimarykey() {
        return itemGroupCode;
    }

    @Override
    public String getSaveError() {
        // The code is checked first, then the description. The category is optional, and a valid
        // group returns the empty msgNoError text.
        if (itemGroupCode == null || itemGroupCode.isEmpty()) {
            return msgValueRequired("Item Group Code");
        } else if (itemGroupDesc == null || itemGroupDesc.isEmpty()) {
            return msgValueRequired("Description");
        }
        return msgNoError();
    }
}
