package panel;

import entity.Terms;

/**
 * Form for one Terms, bound to this panel's "entity" property.
 */
public class TermsPanel extends BasePanel {

    private Terms entity;

    public TermsPanel() {
        // The code can be typed only while adding; the name can also be changed while editing.
        addTextField("Code:", "termCode", true);
        addTextField("Name:", "termName", false);
        bindFields();
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // The old value is null so the fields reload even for an equal record.
        this.entity = (Terms) entity;
        firePropertyChange("entity", null, entity);
    }
}
