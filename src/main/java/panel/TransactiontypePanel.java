package panel;

import entity.Transactiontype;

import lookup.BaseLookup;

/**
 * Form for one Transactiontype (code, name, the series that numbers its documents), bound to this panel's "entity" property.
 */
public class TransactiontypePanel extends BasePanel {

    private Transactiontype entity;

    public TransactiontypePanel() {
        addTextField("Code:", "typeCode", true);
        addTextField("Name:", "typeName", false);
        // The series can be changed in ADD and EDIT; only the code is add-only.
        addLookupField("Series:", "seriesCode", BaseLookup.LookupType.Series);
        bindFields();
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // The old value is null so the fields reload even for an equal record.
        this.entity = (Transactiontype) entity;
        firePropertyChange("entity", null, entity);
    }
}
