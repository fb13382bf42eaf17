/*
 * Builds the native query for an item group pick list showing code, description and category,
 * sorted by description; the code is returned as the Itemgroup key.
 */
package lookup;

import entity.Itemgroup;

import form.BaseForm;

import javax.persistence.EntityManager;

public class ItemgroupDialog extends LookupDialog {
    public ItemgroupDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Item Group List");
        query.append("SELECT itemgroup.ItemGroupCode 'Code' ");
        query.append(",ItemGroupDesc 'Description' ");
        // Category has no alias, so its column name is used as the header, and format sizes it at
        // index 2.
        query.append(",Category ");
        query.append("FROM itemgroup ");
        query.append("WHERE 1 = 1 ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY ItemGroupDesc ");
        entityClass = Itemgroup.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
        table.getColumnModel().getColumn(2).setPreferredWidth(150);
    }
}
