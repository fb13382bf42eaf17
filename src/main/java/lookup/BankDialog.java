/*
 * Builds the native query for a bank pick list, code then name ordered by name; the code column is
 * what LookupDialog returns as the key.
 */
package lookup;

import entity.Bank;

import form.BaseForm;

import javax.persistence.EntityManager;

public class BankDialog extends LookupDialog {
    public BankDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Bank List");
        query.append("SELECT bank.BankCode 'Code' ");
        query.append(",BankName 'Name' ");
        query.append("FROM bank ");
        // Always true, so a caller's filter appended next extends the WHERE clause.
        query.append("WHERE 1 = 1 ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY BankName ");
        entityClass = Bank.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }
}
