/*
 * Lists, for one item, its on-hand quantity at each active site, with the dialog titled by the
 * item description. The quantity is built from six summed movements, each wrapped in IFNULL so
 * that a site with no rows of that kind adds zero instead of turning the whole expression NULL.
 */
package lookup;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.QuantityRenderer;

public class InventoryDialog extends LookupDialog {
    public InventoryDialog(BaseForm parent, String itemCode, String itemDesc, EntityManager entityManager) {
        super(parent,entityManager);
        setTitle(itemDesc);

        // Escape the item code before it is placed inside the SQL literal
        String safeItemCode = itemCode == null ? null : itemCode.replace("\\", "\\\\").replace("'", "''");
            
        query.append("  SELECT SiteName 'Site' ");
        // Quantity = received − receiving returns − withdrawals other than type SO + withdrawal
        // returns − transfers out (SiteCode1) + transfers in (SiteCode2), counting only years at
        // or after Year; e.g. 20 − 2 − 5 + 1 − 3 + 4 = 15.
        query.append("        ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND YEAR(ActualReceivedDate) >= Year), 0) ");
        query.append("        -IFNULL((SELECT SUM(Quantity) FROM receivingreturndetail JOIN receiving ON receiving.ReceivingID = receivingreturndetail.ReceivingID JOIN receivingreturn ON receivingreturn.ReturnNo = receivingreturndetail.ReturnNo WHERE ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND YEAR(ReturnDate) >= Year), 0) ");
        query.append("        -IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE TypeCode <> 'SO' AND ItemCode = item.ItemCode AND SiteCodeDetail = site.SiteCode AND YEAR(DeliveryDate) >= Year), 0) ");
        query.append("        +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode AND SiteCode = site.SiteCode AND YEAR(ReturnDate) >= Year), 0) ");
        query.append("        -IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode1 = site.SiteCode AND YEAR(TransferDate) >= Year), 0) ");
        query.append("        +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode2 = site.SiteCode AND YEAR(TransferDate) >= Year), 0) 'Quantity' ");
        query.append("    FROM site ");
        query.append("    JOIN item ");
        query.append("      ON item.ItemCode = '").append(safeItemCode).append("' ");
        // The ON 1 = 1 join pairs every row with each system row, bringing that table's columns
        // into the query.
        query.append("    JOIN system ");
        query.append("      ON 1 = 1 ");
        query.append("   WHERE site.Status = 'A' ");
        query.append("ORDER BY 1 ");
        
       
        
        
    }
    /**
     * Customize the display of dialog table
     */
    protected void format() {
        // Column 1 is the computed Quantity column; column 0 is Site.
        table.getColumnModel().getColumn(1).setCellRenderer(new QuantityRenderer());
    }    
}
