package panel;

import entity.Projectarea;

/**
 * Form for one project area (Projectarea), bound to this panel's "entity" property.
 */
public class projectAreaPanel extends BasePanel {

    private Projectarea entity;

    /**
     * The code can be typed only while adding; the name can also be changed while editing.
     */
    public projectAreaPanel() {
        addTextField("Code:", "projectAreaCode", true);
        addTextField("Name:", "projectAreaName", false);
        bindFields();
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // The old value is null so the fields reload even for an equal record.
        this.entity = (Projectarea) entity;
        firePropertyChange("entity", null, entity);
    }
}
