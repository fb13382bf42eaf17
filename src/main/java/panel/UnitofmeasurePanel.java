package panel;

import entity.Unitofmeasure;

/**
 * Form for one unit of measure (Unitofmeasure), bound to this panel's "entity" property.
 */
public class UnitofmeasurePanel extends BasePanel {

    private Unitofmeasure entity;

    public UnitofmeasurePanel() {
        // The only field is add-only, so in EDIT nothing can be changed.
        addTextField("Code:", "unitOfMeasureCode", true);
        bindFields();
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // The old value is null so the fields reload even for an equal record.
        this.entity = (Unitofmeasure) entity;
        firePropertyChange("entity", null, entity);
    }
}
