/*
 * Sums each approved RR's lines into its total amount and unpaid balance, one row per RR, and
 * keeps only RRs whose balance rounds above zero. Supplier and site narrow the rows when
 * non-empty. format sizes all five columns and draws the two sums with the amount renderer; the RR
 * number stays visible in column 0.
 */
package lookup;

import entity.Receivingsummary;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

// Approved RRs with an unpaid balance (Amount - PaidAmount of their lines), for payable payments.
// Returns Receivingsummary keys, the target of Paymentdetails.receivingNo.
public class ReceivingForPaymentDialog extends LookupDialog {
    public ReceivingForPaymentDialog(BaseForm parent, String supplier, String site, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Receiving List");
        query.append("SELECT receivingsummary.ReceivingNo 'RR No' ");
        query.append(",DATE(receivingsummary.ActualReceivedDate) 'Date' ");
        query.append(",receivingsummary.ReceiptNo 'Receipt No' ");
        // Amount sums every line of the RR, paid or not.
        query.append(",SUM(receiving.Amount) 'Amount' ");
        query.append(",SUM(receiving.Amount - receiving.PaidAmount) 'Balance' ");
        query.append("FROM receivingsummary ");
        query.append("JOIN receiving ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("WHERE receivingsummary.Status = 'A' ");
        if (supplier != null && !supplier.isEmpty())
            query.append("AND receivingsummary.SupplierCode = '").append(supplier.replace("\\", "\\\\").replace("'", "''")).append("' ");
        if (site != null && !site.isEmpty())
            query.append("AND receivingsummary.SiteCode = '").append(site.replace("\\", "\\\\").replace("'", "''")).append("' ");
        // Date and receipt number are grouped too because they are selected without an aggregate.
        query.append("GROUP BY receivingsummary.ReceivingNo, receivingsummary.ActualReceivedDate, receivingsummary.ReceiptNo ");
        // Rounding to cents keeps leftover fractions out, e.g. amount 100.00 with 99.996 paid
        // leaves 0.004, which rounds to 0.00 and drops the RR.
        query.append("HAVING ROUND(SUM(receiving.Amount - receiving.PaidAmount), 2) > 0 ");
        // Oldest RRs first, ties broken by RR number.
        query.append("ORDER BY receivingsummary.ActualReceivedDate, receivingsummary.ReceivingNo ");
        entityClass = Receivingsummary.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setPreferredWidth(90);
        table.getColumnModel().getColumn(2).setPreferredWidth(100);
        table.getColumnModel().getColumn(3).setPreferredWidth(100);
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(4).setPreferredWidth(100);
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
    }
}
