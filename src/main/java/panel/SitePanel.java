package panel;

import entity.Site;

import javax.swing.JComboBox;

import lookup.BaseLookup;

/**
 * Form for one Site with the company details printed on its forms, bound to this panel's
 * "entity" property.
 */
public class SitePanel extends BasePanel {

    private Site entity;

    public SitePanel() {
        addTextField("Code:", "siteCode", true);
        addTextField("Name:", "siteName", false);
        addTextField("Company Name:", "companyName", false);
        addTextField("Address 1:", "address1", false);
        addTextField("Address 2:", "address2", false);
        addTextField("Telephone No:", "telephoneNo", false);
        addLookupField("Area:", "areaCode", BaseLookup.LookupType.Area);
        // Copies are plain text fields, and text that is not a number is not stored.
        addTextField("Counter Copies:", "counterCopy", false);
        addTextField("Return Copies:", "returnCopy", false);
        // The model and converter come from the same statusConverter.
        addField("Status:", "status", new JComboBox(statusConverter.getModel()), "selectedItem", false).setConverter(statusConverter);
        bindFields();
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // The old value is null so the fields reload even for an equal record.
        this.entity = (Site) entity;
        firePropertyChange("entity", null, entity);
    }
}
