/*
 * Selects sales order lines from salesorder joined to the approved order header and to item,
 * showing order quantity, open balance and price, and keeps only lines with a balance above zero.
 * Customer and site conditions are added only when non-empty, and there is no free-form filter.
 * format sizes the columns, draws the three numbers with the amount renderer and hides the ID,
 * with Salesorder as the entity class.
 */
package lookup;

import entity.Salesorder;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

// Open lines (ordered - served > 0) of approved sales orders of a customer at a site.
public class SalesorderDialog extends LookupDialog {
    public SalesorderDialog(BaseForm parent, String customer, String site, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Quotation List");
        query.append("SELECT salesorder.SalesOrderID 'ID' ");
        query.append(",salesorder.SalesOrderNo 'SO No' ");
        query.append(",DATE(salesordersummary.OrderDate) 'Date' ");
        query.append(",salesorder.ItemCode 'Code' ");
        query.append(",item.ItemDesc 'Description' ");
        query.append(",salesorder.OrderQuantity 'Order' ");
        // Balance subtracts the line's ReceivedQuantity, e.g. 20 ordered and 5 received shows 15.
        query.append(",salesorder.OrderQuantity - salesorder.ReceivedQuantity 'Balance' ");
        query.append(",salesorder.Price 'Price' ");
        query.append("FROM salesorder ");
        query.append("JOIN salesordersummary ON salesordersummary.SalesOrderNo = salesorder.SalesOrderNo ");
        query.append("JOIN item ON item.ItemCode = salesorder.ItemCode ");
        query.append("WHERE salesordersummary.Status = 'A' ");
        query.append("AND salesorder.OrderQuantity - salesorder.ReceivedQuantity > 0 ");
        // A null or empty customer lists every customer's open lines; a code such as AB'C is
        // written as 'AB''C'.
        if (customer != null && !customer.isEmpty())
            query.append("AND salesordersummary.CustomerCode = '").append(customer.replace("\\", "\\\\").replace("'", "''")).append("' ");
        if (site != null && !site.isEmpty())
            query.append("AND salesordersummary.SiteCode = '").append(site.replace("\\", "\\\\").replace("'", "''")).append("' ");
        // Lines of one SO stay together, in ID order.
        query.append("ORDER BY salesorder.SalesOrderNo, salesorder.SalesOrderID ");
        entityClass = Salesorder.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(90);
        table.getColumnModel().getColumn(3).setPreferredWidth(120);
        table.getColumnModel().getColumn(4).setPreferredWidth(250);
        // Columns 5 to 7 are Order, Balance and Price.
        for (int i = 5; i <= 7; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(80);
            table.getColumnModel().getColumn(i).setCellRenderer(new AmountRenderer());
        }
        // The ID stays in the model, where the chosen key is read, but is not shown.
        table.getColumnModel().removeColumn(table.getColumnModel().getColumn(0));
    }
}
