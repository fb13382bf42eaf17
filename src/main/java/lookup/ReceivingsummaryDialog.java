/*
 * Lists approved RR headers with date, supplier name and receipt number, ordered by RR number,
 * with Receivingsummary as the entity class. Supplier and site conditions are added only for
 * non-empty arguments, then the caller's filter text; format sets four column widths.
 */
package lookup;

import entity.Receivingsummary;

import form.BaseForm;

import javax.persistence.EntityManager;

public class ReceivingsummaryDialog extends LookupDialog {
    public ReceivingsummaryDialog(BaseForm parent, String supplier, String site, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receiving Report List");
        query.append("SELECT receivingsummary.ReceivingNo 'RR No' ");
        query.append(",DATE(receivingsummary.ActualReceivedDate) 'Date' ");
        query.append(",supplier.SupplierName 'Supplier' ");
        query.append(",receivingsummary.ReceiptNo 'Receipt No' ");
        query.append("FROM receivingsummary ");
        // LEFT JOIN keeps an RR whose supplier code matches no supplier row, showing it with no
        // supplier name instead of dropping it.
        query.append("LEFT JOIN supplier ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        query.append("WHERE receivingsummary.Status = 'A' ");
        if (supplier != null && !supplier.isEmpty())
            query.append("AND receivingsummary.SupplierCode = '").append(supplier.replace("\\", "\\\\").replace("'", "''")).append("' ");
        if (site != null && !site.isEmpty())
            query.append("AND receivingsummary.SiteCode = '").append(site.replace("\\", "\\\\").replace("'", "''")).append("' ");
        // The filter follows the status and supplier/site conditions, so it must continue the
        // WHERE clause, e.g. with AND.
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY receivingsummary.ReceivingNo ");
        entityClass = Receivingsummary.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setPreferredWidth(90);
        table.getColumnModel().getColumn(2).setPreferredWidth(200);
        table.getColumnModel().getColumn(3).setPreferredWidth(100);
    }
}
