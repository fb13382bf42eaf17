/*
 * Builds one SQL text listing the lines of approved sales, narrowed by optional customer, site,
 * balance and extra conditions, and names the entity class its rows stand for; format then sizes
 * and renders the result columns by their position in the SELECT.
 */
package lookup;

import entity.Withdrawal;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

// Withdrawal lines of approved sales; with hasBalance only the lines not yet fully paid.
public class WithdrawalDialog extends LookupDialog {
    /**
     * A null or empty customer or site adds no condition, so lines of every customer or site are
     * listed.
     */
    public WithdrawalDialog(BaseForm parent, String customer, boolean hasBalance, String site, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Sales Detail List");
        query.append("SELECT withdrawal.WithdrawalID 'ID' ");
        query.append(",withdrawal.WithdrawalNo 'DR No' ");
        query.append(",DATE(withdrawalsummary.DeliveryDate) 'Date' ");
        query.append(",withdrawal.ItemCode 'Code' ");
        query.append(",item.ItemDesc 'Description' ");
        query.append(",withdrawal.ReleasedQuantity 'Quantity' ");
        query.append(",withdrawal.ReturnQuantity 'Returned' ");
        query.append(",withdrawal.Amount 'Amount' ");
        query.append(",withdrawal.Amount - withdrawal.PaidAmount 'Balance' ");
        query.append("FROM withdrawal ");
        query.append("JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("LEFT JOIN item ON item.ItemCode = withdrawal.ItemCode ");
        query.append("WHERE withdrawalsummary.Status = 'A' ");
        // Backslashes and single quotes are doubled before the value is quoted, so a code A'1
        // becomes 'A''1'.
        if (customer != null && !customer.isEmpty())
            query.append("AND withdrawalsummary.CustomerCode = '").append(customer.replace("\\", "\\\\").replace("'", "''")).append("' ");
        if (site != null && !site.isEmpty())
            query.append("AND withdrawalsummary.SiteCode = '").append(site.replace("\\", "\\\\").replace("'", "''")).append("' ");
        // Rounding to cents leaves out lines with only a fractional remainder: Amount 100.00 less
        // PaidAmount 99.996 gives 0.004, which rounds to 0.00.
        if (hasBalance)
            query.append("AND ROUND(withdrawal.Amount - withdrawal.PaidAmount, 2) <> 0 ");
        // The filter goes in unchanged between the WHERE conditions and ORDER BY, so it has to
        // continue them, for example by starting with AND.
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY withdrawal.WithdrawalNo, withdrawal.WithdrawalID ");
        entityClass = Withdrawal.class;
    }

    protected void format() {
        // Indexes follow the SELECT: 1 DR No, 2 Date, 3 Code, 4 Description, and 5 to 8 are
        // Quantity, Returned, Amount and Balance, all drawn as amounts. The ID column is removed
        // last because removing it first would shift every later index down by one.
        table.getColumnModel().getColumn(1).setPreferredWidth(100);
        table.getColumnModel().getColumn(2).setPreferredWidth(90);
        table.getColumnModel().getColumn(3).setPreferredWidth(120);
        table.getColumnModel().getColumn(4).setPreferredWidth(250);
        for (int i = 5; i <= 8; i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(80);
            table.getColumnModel().getColumn(i).setCellRenderer(new AmountRenderer());
        }
        // The ID stays in the model, where the chosen key is read, but is not shown.
        table.getColumnModel().removeColumn(table.getColumnModel().getColumn(0));
    }
}
