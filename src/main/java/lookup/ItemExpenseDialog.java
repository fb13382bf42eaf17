/*
 * Lists active items in the EXPENSES group by code and description, sorted by description, and
 * returns the chosen code as an Item key.
 */
package lookup;

import entity.Item;

import form.BaseForm;

import javax.persistence.EntityManager;

public class ItemExpenseDialog extends LookupDialog {
    public ItemExpenseDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Expense List");
        query.append("SELECT item.ItemCode 'Code' ");
        query.append(",ItemDesc 'Description' ");
        query.append("FROM item ");
        // Same item table as the other item dialogs, narrowed to one group; any caller filter is
        // placed after these fixed conditions.
        query.append("WHERE item.Status = 'A' AND item.ItemGroupCode = 'EXPENSES' ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY ItemDesc ");
        entityClass = Item.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(150);
        table.getColumnModel().getColumn(1).setPreferredWidth(300);
    }
}
