/*
 * Lists area prices with item and area names pulled in by joins, sorted by item description and
 * then area. LookupDialog runs the query and returns the first column, AreaPriceID, as the key of
 * an Areaprice.
 */
package lookup;

import entity.Areaprice;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class AreaPriceDialog extends LookupDialog {
    public AreaPriceDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Area Price List");
        query.append("SELECT areaprice.AreaPriceID 'ID' ");
        query.append(",item.ItemCode 'Item Code' ");
        query.append(",ItemDesc 'Item' ");
        query.append(",AreaName 'Area' ");
        query.append(",Price ");
        query.append("FROM areaprice ");
        // Left joins keep a price row even when its item or area code has no match, leaving those
        // name columns null.
        query.append("LEFT JOIN item ");
        query.append("ON item.ItemCode = areaprice.ItemCode ");
        query.append("LEFT JOIN area ");
        query.append("ON area.AreaCode = areaprice.AreaCode ");
        query.append("WHERE 1 = 1 ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY ItemDesc, AreaName ");
        entityClass = Areaprice.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(60);
        table.getColumnModel().getColumn(1).setPreferredWidth(120);
        table.getColumnModel().getColumn(2).setPreferredWidth(250);
        table.getColumnModel().getColumn(3).setPreferredWidth(150);
        table.getColumnModel().getColumn(4).setPreferredWidth(100);
        // Index 4 is Price, the fifth selected column, so its amounts are drawn by AmountRenderer.
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
    }
}
