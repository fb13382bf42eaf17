package panel;

import entity.Bank;

/**
 * Form for one Bank, bound to this panel's "entity" property.
 */
public class BankPanel extends BasePanel {

    private Bank entity;

    public BankPanel() {
        // The code can be typed only while adding; the name can also be changed while editing.
        addTextField("Code:", "bankCode", true);
        addTextField("Name:", "bankName", false);
        bindFields();
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // The old value is null so the fields reload even for an equal record.
        this.entity = (Bank) entity;
        firePropertyChange("entity", null, entity);
    }
}
