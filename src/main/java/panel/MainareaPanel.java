package panel;

import entity.Mainarea;

/**
 * Form for one main area (Mainarea), bound to this panel's "entity" property.
 */
public class MainareaPanel extends BasePanel {

    private Mainarea entity;

    public MainareaPanel() {
        // The code can be typed only while adding; the name can also be changed while editing.
        addTextField("Code:", "mainAreaCode", true);
        addTextField("Name:", "mainAreaName", false);
        bindFields();
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // The old value is null so the fields reload even for an equal record.
        this.entity = (Mainarea) entity;
        firePropertyChange("entity", null, entity);
    }
}
