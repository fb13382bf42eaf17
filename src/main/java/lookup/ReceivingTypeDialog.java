/*
 * Lists transaction types whose code starts with RR, plus the EXPENSES type, by code and name,
 * ordered by code, with Transactiontype as the entity class.
 */
package lookup;

import entity.Transactiontype;

import form.BaseForm;

import javax.persistence.EntityManager;

public class ReceivingTypeDialog extends LookupDialog {
    public ReceivingTypeDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receiving Type List");
        query.append("SELECT transactiontype.TypeCode 'Code' ");
        query.append(",TypeName 'Name' ");
        query.append("FROM transactiontype ");
        // The parentheses keep an appended AND filter applying to both alternatives rather than
        // only to the EXPENSES test.
        query.append("WHERE (transactiontype.TypeCode LIKE 'RR%' OR transactiontype.TypeCode = 'EXPENSES') ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY TypeCode ");
        entityClass = Transactiontype.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }
}
