/*
 * Lists purchase order lines of approved ('A') orders with their ordered, received and open
 * quantities and price, joined to the order header for date, supplier and site and to item for its
 * description. The constructor adds supplier and site conditions only when those arguments are
 * non-empty, then the caller's filter, then the sort; format sizes the columns and hides the ID.
 */
package lookup;

import entity.Purchasing;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class PurchasingDialog extends LookupDialog {
    public PurchasingDialog(BaseForm parent, String supplier, String site, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Purchase Order List");
        query.append("SELECT purchasing.PurchasingID 'ID' ");
        query.append(",purchasing.PurchasingNo 'PO No' ");
        query.append(",DATE(purchasingsummary.PurchaseDate) 'PO Date' ");
        query.append(",purchasing.ItemCode 'Code' ");
        query.append(",item.ItemDesc 'Description' ");
        query.append(",purchasing.OrderQuantity 'Order' ");
        query.append(",purchasing.ReceivedQuantity 'Received' ");
        // Balance is what is still to be received, e.g. 10 ordered and 4 received gives 6.
        query.append(",purchasing.OrderQuantity - purchasing.ReceivedQuantity 'Balance' ");
        query.append(",purchasing.Price 'Price' ");
        query.append("FROM purchasing ");
        query.append("JOIN purchasingsummary ON purchasingsummary.PurchasingNo = purchasing.PurchasingNo ");
        query.append("JOIN item ON item.ItemCode = purchasing.ItemCode ");
        query.append("WHERE purchasingsummary.Status = 'A' ");
        // A null or empty supplier adds no condition; otherwise backslashes and quotes are doubled
        // inside the literal, so a code like AB'C is written as 'AB''C'.
        if (supplier != null && !supplier.isEmpty())
            query.append("AND purchasingsummary.SupplierCode = '").append(supplier.replace("\\", "\\\\").replace("'", "''")).append("' ");
        // Adding PO lines to a receiving (site given) lists only lines still open; the plain
        // lookup used as a filter lists every approved line.
        if (site != null && !site.isEmpty()) {
            query.append("AND purchasingsummary.SiteCode = '").append(site.replace("\\", "\\\\").replace("'", "''")).append("' ");
            query.append("AND purchasing.OrderQuantity - purchasing.ReceivedQuantity > 0 ");
        }
        if (filter != null)
            query.append(filter).append(" ");
        // Sorting by PO number then ID keeps each PO's lines together in ID order.
        query.append("ORDER BY purchasing.PurchasingNo, purchasing.PurchasingID ");
        entityClass = Purchasing.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(90);
        table.getColumnModel().getColumn(3).setPreferredWidth(120);
        table.getColumnModel().getColumn(4).setPreferredWidth(250);
        // Columns 5 to 8 are Order, Received, Balance and Price, all drawn with the amount
        // renderer.
        for (int i = 5; i <= 8; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(80);
            table.getColumnModel().getColumn(i).setCellRenderer(new AmountRenderer());
        }
        // The ID stays in the model, where the chosen key is read, but is not shown.
        table.getColumnModel().removeColumn(table.getColumnModel().getColumn(0));
    }
}
