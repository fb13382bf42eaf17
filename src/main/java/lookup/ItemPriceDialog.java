/*
 * Lists active items with part number, brand and selling price, sorted by code; the chosen code is
 * returned as an Item key.
 */
package lookup;

import entity.Item;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class ItemPriceDialog extends LookupDialog {
    public ItemPriceDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Item Price List");
        query.append("SELECT item.ItemCode 'Code' ");
        query.append(",ItemDesc 'Description' ");
        // PartNumber and Brand carry no alias, so their column names become the headers.
        query.append(",PartNumber ");
        query.append(",Brand ");
        query.append(",SellingPrice 'Price' ");
        query.append("FROM item ");
        query.append("WHERE item.Status = 'A' ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY ItemCode ");
        entityClass = Item.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(150);
        table.getColumnModel().getColumn(1).setPreferredWidth(300);
        table.getColumnModel().getColumn(2).setPreferredWidth(200);
        table.getColumnModel().getColumn(3).setPreferredWidth(150);
        table.getColumnModel().getColumn(4).setPreferredWidth(100);
        // Index 4 is Price, the fifth selected column, formatted by AmountRenderer.
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
    }
}
