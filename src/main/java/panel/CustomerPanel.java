package panel;

import converter.FloatConverter;

import entity.Customer;

import java.text.NumberFormat;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;

import lookup.BaseLookup;

/**
 * Form for one Customer, bound to this panel's "entity" property.
 */
public class CustomerPanel extends BasePanel {

    private Customer entity;

    /**
     * Only the code is limited to adding; every other field is editable in ADD and EDIT.
     */
    public CustomerPanel() {
        addTextField("Code:", "customerCode", true);
        addTextField("Name:", "customerName", false);
        addTextField("Address:", "address", false);
        addTextField("Contact Person:", "contactPerson", false);
        addTextField("Phone No:", "phoneNo", false);
        addLookupField("Terms:", "termCode", BaseLookup.LookupType.Terms);
        // A stored 0.15 shows as "15%"; the formatter yields a Long or Double, the discount is a Float.
        addField("Discount:", "discount", new JFormattedTextField(NumberFormat.getPercentInstance()), "value", false)
                .setConverter(new FloatConverter());
        // Text that is not a number is not stored.
        addTextField("Credit Limit:", "creditLimit", false);
        // The combo's model and converter come from the same statusConverter.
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
        this.entity = (Customer) entity;
        firePropertyChange("entity", null, entity);
    }
}
