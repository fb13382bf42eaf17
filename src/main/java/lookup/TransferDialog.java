package lookup;

import entity.Transfer;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

// Lines of approved transfers into the site that are not yet fully received there. A transfer has
// no supplier, so the supplier argument (passed by ReceivingEntry) does not narrow the list.
public class TransferDialog extends LookupDialog {
    /**
     * The site limits the list to transfers arriving there. A null or empty site lists transfers
     * to every site.
     */
    public TransferDialog(BaseForm parent, String supplier, String site, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Transfer List");
        query.append("SELECT transfer.TransferID 'ID' ");
        query.append(",transfer.TransferNo 'Transfer No' ");
        query.append(",DATE(transfersummary.TransferDate) 'Date' ");
        query.append(",transfersummary.SiteCode1 'From' ");
        query.append(",transfer.ItemCode 'Code' ");
        query.append(",item.ItemDesc 'Description' ");
        // Still to receive: for example, 10 transferred with 4 already received gives 6. IFNULL
        // makes a line with no receipts count its full quantity.
        String open = "transfer.Quantity - IFNULL((SELECT SUM(receiving.ReceivedQuantity) FROM receiving WHERE receiving.TransferID = transfer.TransferID), 0) ";
        query.append(",").append(open).append("'Quantity' ");
        query.append(",transfer.Price 'Price' ");
        query.append("FROM transfer ");
        query.append("JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo ");
        query.append("JOIN item ON item.ItemCode = transfer.ItemCode ");
        query.append("WHERE transfersummary.Status = 'A' ");
        // The same expression is repeated here because a SELECT alias cannot be used in WHERE.
        query.append("AND ").append(open).append("> 0 ");
        if (site != null && !site.isEmpty())
            query.append("AND transfersummary.SiteCode2 = '").append(site.replace("\\", "\\\\").replace("'", "''")).append("' ");
        query.append("ORDER BY transfer.TransferNo, transfer.TransferID ");
        entityClass = Transfer.class;
    }

    /**
     * Widths are set before column 0 is removed, because removal shifts the later indices.
     */
    protected void format() {
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(90);
        table.getColumnModel().getColumn(3).setPreferredWidth(60);
        table.getColumnModel().getColumn(4).setPreferredWidth(120);
        table.getColumnModel().getColumn(5).setPreferredWidth(250);
        // Columns 6 and 7 are the open Quantity and Price.
        for (int i = 6; i <= 7; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(80);
            table.getColumnModel().getColumn(i).setCellRenderer(new AmountRenderer());
        }
        // The ID stays in the model, where the chosen key is read, but is not shown.
        table.getColumnModel().removeColumn(table.getColumnModel().getColumn(0));
    }
}
