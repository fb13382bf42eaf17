package panel;

import entity.Areaprice;

import lookup.BaseLookup;

/**
 * Form for one area price (Areaprice), bound to this panel's "entity" property.
 */
public class AreaPricePanel extends BasePanel {

    private Areaprice entity;

    public AreaPricePanel() {
        // No field is add-only, so item, area and price all stay editable in EDIT.
        addLookupField("Item:", "itemCode", BaseLookup.LookupType.Item);
        addLookupField("Area:", "areaCode", BaseLookup.LookupType.Area);
        // Text that is not a number is not stored.
        addTextField("Price:", "price", false);
        bindFields();
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // The old value is null so the fields reload even for an equal record.
        this.entity = (Areaprice) entity;
        firePropertyChange("entity", null, entity);
    }
}
