package panel;

import entity.Series;

/**
 * Form for one document number Series, bound to this panel's "entity" property.
 */
public class SeriesPanel extends BasePanel {

    private Series entity;

    public SeriesPanel() {
        addTextField("Code:", "seriesCode", true);
        addTextField("Name:", "seriesName", false);
        // Text that is not a number is not stored in Last Number.
        addTextField("Last Number:", "lastNumber", false);
        bindFields();
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // The old value is null so the fields reload even for an equal record.
        this.entity = (Series) entity;
        firePropertyChange("entity", null, entity);
    }
}
