/*
 * Builds one SQL union of six movement branches for an item at a site, each giving date, document
 * number, type label, quantity in and quantity out. It wraps them as the derived table movement,
 * bounds that by the system year and an optional as-of date, and sorts it. The constructor only
 * fills the query and sets no entity class. format sizes the five columns and draws In and Out
 * with the quantity renderer.
 */
package lookup;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

// Every movement of one item at one site, one row each: receipts, returns to the supplier, sales,
// returns from customers and transfers out/in; cancelled documents are left out. Rows run from
// the system's cut-off year up to the caller's as-of date (yyyy-MM-dd) when given. View only.
public class StockCardDialog extends LookupDialog {
    public StockCardDialog(BaseForm parent, String siteCode, String itemCode, String date, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Stock Card");

        // Escape the codes and the date before they are placed inside the SQL literals
        String site = "'" + (siteCode == null ? "" : siteCode.replace("\\", "\\\\").replace("'", "''")) + "'";
        // A null code is still quoted into every branch rather than dropping the site or item
        // condition.
        String item = "'" + (itemCode == null ? "" : itemCode.replace("\\", "\\\\").replace("'", "''")) + "'";
        // A null date leaves asOf null, which later skips the upper bound; a given date is quoted
        // and escaped like the codes.
        String asOf = date == null ? null : "'" + date.replace("\\", "\\\\").replace("'", "''") + "'";

        query.append("SELECT DATE(movement.MovementDate) 'Date', movement.DocumentNo 'Document No', movement.Type 'Type', movement.QuantityIn 'In', movement.QuantityOut 'Out' ");
        query.append("FROM ( ");
        // The first branch's aliases name the union's columns, so later branches must keep the
        // same count and order: date, document, type, in, out.
        query.append("SELECT receivingsummary.ActualReceivedDate AS MovementDate, receiving.ReceivingNo AS DocumentNo, 'Received' AS Type, receiving.ReceivedQuantity AS QuantityIn, 0 AS QuantityOut ");
        query.append("FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
        query.append("WHERE receiving.ItemCode = ").append(item).append(" AND receivingsummary.SiteCode = ").append(site).append(" AND receivingsummary.Status <> 'C' ");
        query.append("UNION ALL ");
        query.append("SELECT receivingreturn.ReturnDate, receivingreturn.ReturnNo, 'Return to Supplier', 0, receivingreturndetail.Quantity ");
        query.append("FROM receivingreturndetail JOIN receiving ON receiving.ReceivingID = receivingreturndetail.ReceivingID ");
        query.append("JOIN receivingreturn ON receivingreturn.ReturnNo = receivingreturndetail.ReturnNo ");
        query.append("WHERE receiving.ItemCode = ").append(item).append(" AND receivingreturn.SiteCode = ").append(site).append(" AND receivingreturn.Status <> 'C' ");
        query.append("UNION ALL ");
        // Sales match the site on the line's SiteCodeDetail, not on the header, and leave out
        // withdrawals of type SO.
        query.append("SELECT withdrawalsummary.DeliveryDate, withdrawal.WithdrawalNo, 'Sold', 0, withdrawal.ReleasedQuantity ");
        query.append("FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("WHERE withdrawal.ItemCode = ").append(item).append(" AND withdrawal.SiteCodeDetail = ").append(site);
        query.append(" AND withdrawalsummary.TypeCode <> 'SO' AND withdrawalsummary.Status <> 'C' ");
        query.append("UNION ALL ");
        query.append("SELECT withdrawalreturn.ReturnDate, withdrawalreturn.ReturnNo, 'Return from Customer', withdrawalreturndetail.Quantity, 0 ");
        query.append("FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID ");
        query.append("JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo ");
        query.append("WHERE withdrawal.ItemCode = ").append(item).append(" AND withdrawalreturn.SiteCode = ").append(site).append(" AND withdrawalreturn.Status <> 'C' ");
        query.append("UNION ALL ");
        // Transfer out counts any status other than C at the source site SiteCode1.
        query.append("SELECT transfersummary.TransferDate, transfer.TransferNo, 'Transfer Out', 0, transfer.Quantity ");
        query.append("FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo ");
        query.append("WHERE transfer.ItemCode = ").append(item).append(" AND transfersummary.SiteCode1 = ").append(site).append(" AND transfersummary.Status <> 'C' ");
        query.append("UNION ALL ");
        // Transfers in count once approved, as in the inventory reports.
        query.append("SELECT transfersummary.TransferDate, transfer.TransferNo, 'Transfer In', transfer.Quantity, 0 ");
        query.append("FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo ");
        query.append("WHERE transfer.ItemCode = ").append(item).append(" AND transfersummary.SiteCode2 = ").append(site).append(" AND transfersummary.Status = 'A' ");
        query.append(") movement ");
        // Joins the system table to every movement so its Year column can bound the dates below.
        query.append("JOIN system ON 1 = 1 ");
        // Keeps movements from the start of the system Year on, e.g. with Year Y a movement in
        // year Y-1 is left out.
        query.append("WHERE YEAR(movement.MovementDate) >= Year ");
        // DATE strips the time, so a movement late on the as-of day is still included.
        if (asOf != null)
            query.append("AND DATE(movement.MovementDate) <= ").append(asOf).append(" ");
        // Same-time movements fall back to document number order; no running balance is computed
        // here.
        query.append("ORDER BY movement.MovementDate, movement.DocumentNo ");
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(90);
        table.getColumnModel().getColumn(1).setPreferredWidth(120);
        table.getColumnModel().getColumn(2).setPreferredWidth(140);
        table.getColumnModel().getColumn(3).setPreferredWidth(80);
        // In and Out are quantities, so they use the quantity renderer rather than the amount one.
        table.getColumnModel().getColumn(3).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(4).setPreferredWidth(80);
        table.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());
    }
}
