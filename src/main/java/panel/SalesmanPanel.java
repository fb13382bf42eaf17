package panel;

import entity.Salesman;

/**
 * Form for one Salesman, bound to this panel's "entity" property.
 */
public class SalesmanPanel extends BasePanel {

    private Salesman entity;

    public SalesmanPanel() {
        // The code can be typed only while adding; the name can also be changed while editing.
        addTextField("Code:", "salesmanCode", true);
        addTextField("Name:", "salesmanName", false);
        bindFields();
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // The old value is null so the fields reload even for an equal record.
        this.entity = (Salesman) entity;
        firePropertyChange("entity", null, entity);
    }
}
