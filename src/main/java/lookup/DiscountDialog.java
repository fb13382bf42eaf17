/*
 * Offers only active items in the DISCOUNT item group, showing code, description and selling price
 * as Amount; the chosen ItemCode is returned as an Item key.
 */
package lookup;

import entity.Item;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class DiscountDialog extends LookupDialog {
    public DiscountDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Discount List");
        query.append("SELECT item.ItemCode 'Code' ");
        query.append(",ItemDesc 'Description' ");
        query.append(",SellingPrice 'Amount' ");
        query.append("FROM item ");
        // A caller's filter is appended after these two fixed conditions and before ORDER BY,
        // rather than replacing them.
        query.append("WHERE item.Status = 'A' AND item.ItemGroupCode = 'DISCOUNT' ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY ItemDesc ");
        entityClass = Item.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(150);
        table.getColumnModel().getColumn(1).setPreferredWidth(300);
        table.getColumnModel().getColumn(2).setPreferredWidth(100);
        // Index 2 is the Amount column.
        table.getColumnModel().getColumn(2).setCellRenderer(new AmountRenderer());
    }
}
