package panel;

import entity.Area;

import lookup.BaseLookup;

/**
 * Form for one Area, bound to this panel's "entity" property.
 */
public class AreaPanel extends BasePanel {

    private Area entity;

    public AreaPanel() {
        // The code can be typed only while adding; the name and main area can also be changed
        // while editing.
        addTextField("Code:", "areaCode", true);
        addTextField("Name:", "areaName", false);
        addLookupField("Main Area:", "mainAreaCode", BaseLookup.LookupType.Mainarea);
        bindFields();
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // The old value is null so the fields reload even for an equal record.
        this.entity = (Area) entity;
        firePropertyChange("entity", null, entity);
    }
}
