/*
 * Lists transaction type codes and names to pick a withdrawal type from, leaving out codes that
 * begin with RR and the EXPENSES code.
 */
package lookup;

import entity.Transactiontype;

import form.BaseForm;

import javax.persistence.EntityManager;

public class WithdrawalTypeDialog extends LookupDialog {
    public WithdrawalTypeDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Withdrawal Type List");
        query.append("SELECT transactiontype.TypeCode 'Code' ");
        query.append(",TypeName 'Name' ");
        query.append("FROM transactiontype ");
        query.append("WHERE transactiontype.TypeCode NOT LIKE 'RR%' AND transactiontype.TypeCode <> 'EXPENSES' ");
        // A null filter adds nothing; any other text has to continue the WHERE conditions, for
        // example by starting with AND.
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
