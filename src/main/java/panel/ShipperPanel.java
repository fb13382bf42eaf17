package panel;

import entity.Shipper;

/**
 * Form for one Shipper, bound to this panel's "entity" property.
 */
public class ShipperPanel extends BasePanel {

    private Shipper entity;

    public ShipperPanel() {
        // The code can be typed only while adding; the name can also be changed while editing.
        addTextField("Code:", "shipperCode", true);
        addTextField("Name:", "shipperName", false);
        bindFields();
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // The old value is null so the fields reload even for an equal record.
        this.entity = (Shipper) entity;
        firePropertyChange("entity", null, entity);
    }
}
