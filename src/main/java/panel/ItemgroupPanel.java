package panel;

import entity.Itemgroup;

import javax.swing.JCheckBox;

/**
 * Form for one Itemgroup, bound to this panel's "entity" property. Only groups marked as
 * inventory count in stock.
 */
public class ItemgroupPanel extends BasePanel {

    private Itemgroup entity;

    public ItemgroupPanel() {
        addTextField("Code:", "itemGroupCode", true);
        addTextField("Description:", "itemGroupDesc", false);
        addTextField("Category:", "category", false);
        // A check box cannot take null, so with no entity it shows unchecked.
        addField("Inventory:", "inventory", new JCheckBox(), "selected", false).setSourceUnreadableValue(false);
        bindFields();
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // The old value is null so the fields reload even for an equal record.
        this.entity = (Itemgroup) entity;
        firePropertyChange("entity", null, entity);
    }
}
