/*
 * Builds the receiving-line query from receiving joined to its RR header for date, supplier, site
 * and status, and to item for the description. Supplier and site narrow the list only when
 * non-empty, and there is no free-form filter. format sizes the columns, applies the amount
 * renderer to the quantities and cost, and hides the ID.
 */
package lookup;

import entity.Receiving;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

// Receiving lines of approved RRs that still have stock (received - issued), e.g. to return them.
public class ReceivingDialog extends LookupDialog {
    public ReceivingDialog(BaseForm parent, String supplier, String site, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receiving List");
        query.append("SELECT receiving.ReceivingID 'ID' ");
        query.append(",receiving.ReceivingNo 'RR No' ");
        query.append(",DATE(receivingsummary.ActualReceivedDate) 'Date' ");
        query.append(",receiving.ItemCode 'Code' ");
        query.append(",item.ItemDesc 'Description' ");
        query.append(",receiving.ReceivedQuantity 'Received' ");
        query.append(",receiving.ReceivedQuantity - receiving.IssuedQuantity 'Available' ");
        query.append(",receiving.Price 'Cost' ");
        query.append("FROM receiving ");
        query.append("JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("JOIN item ON item.ItemCode = receiving.ItemCode ");
        query.append("WHERE receivingsummary.Status = 'A' ");
        // Drops fully issued lines, e.g. 12 received and 12 issued leaves 0.
        query.append("AND receiving.ReceivedQuantity - receiving.IssuedQuantity > 0 ");
        if (supplier != null && !supplier.isEmpty())
            query.append("AND receivingsummary.SupplierCode = '").append(supplier.replace("\\", "\\\\").replace("'", "''")).append("' ");
        if (site != null && !site.isEmpty())
            query.append("AND receivingsummary.SiteCode = '").append(site.replace("\\", "\\\\").replace("'", "''")).append("' ");
        // Oldest RRs come first, lines of one RR in ID order.
        query.append("ORDER BY receivingsummary.ActualReceivedDate, receiving.ReceivingID ");
        entityClass = Receiving.class;
    }

    protected void format() {
        // Widths are set by model index before the ID column is removed, since removing it first
        // would shift every index down by one.
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(90);
        table.getColumnModel().getColumn(3).setPreferredWidth(120);
        table.getColumnModel().getColumn(4).setPreferredWidth(250);
        // Columns 5 to 7 are Received, Available and Cost.
        for (int i = 5; i <= 7; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(80);
            table.getColumnModel().getColumn(i).setCellRenderer(new AmountRenderer());
        }
        // The ID stays in the model, where the chosen key is read, but is not shown.
        table.getColumnModel().removeColumn(table.getColumnModel().getColumn(0));
    }
}
