package panel;

import entity.Item;

import javax.swing.JComboBox;

import lookup.BaseLookup;

/**
 * Form for one Item: descriptions on the left, group, supplier, units, prices and status on the
 * right, bound to this panel's "entity" property.
 */
public class ItemPanel extends BasePanel {

    private Item entity;

    /**
     * The left column holds the descriptive fields up to Remark. Only the code is add-only.
     */
    public ItemPanel() {
        addTextField("Code:", "itemCode", true);
        addTextField("Description:", "itemDesc", false);
        addTextField("Part Number:", "partNumber", false);
        addTextField("Application:", "application", false);
        addTextField("Interchange:", "interChange", false);
        addTextField("Size:", "size", false);
        addTextField("Brand:", "brand", false);
        addTextField("Specs:", "itemSpecs", false);
        addTextField("Category:", "itemCategory", false);
        addTextField("Remark:", "remark", false);
        // Group to Status go into the second column, which uses grid columns 2 and 3.
        nextColumn();
        addLookupField("Group:", "itemGroupCode", BaseLookup.LookupType.Itemgroup);
        addLookupField("Supplier:", "supplierCode", BaseLookup.LookupType.Supplier);
        // Buy and use unit are picked from the same unit list.
        addLookupField("Buy Unit:", "buyUnit", BaseLookup.LookupType.Unitofmeasure);
        addLookupField("Use Unit:", "useUnit", BaseLookup.LookupType.Unitofmeasure);
        // Conversion, cost, selling price and minimum qty are plain text fields. Text that is not
        // a number is not stored.
        addTextField("Conversion:", "conversion", false);
        addTextField("Cost:", "cost", false);
        addTextField("Selling Price:", "sellingPrice", false);
        addTextField("Minimum Qty:", "minimumQty", false);
        addField("Status:", "status", new JComboBox(statusConverter.getModel()), "selectedItem", false).setConverter(statusConverter);
        bindFields();
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // The old value is null so the fields reload even for an equal record.
        this.entity = (Item) entity;
        firePropertyChange("entity", null, entity);
    }
}
