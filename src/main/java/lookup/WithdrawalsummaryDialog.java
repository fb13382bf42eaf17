/*
 * Builds the SQL text for a list of approved sales, one row per sale with its customer name and
 * the total of its lines, narrowed by optional customer, site and extra conditions; format sizes
 * the five columns and draws the total as an amount.
 */
package lookup;

import entity.Withdrawalsummary;

import form.BaseForm;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;

public class WithdrawalsummaryDialog extends LookupDialog {
    public WithdrawalsummaryDialog(BaseForm parent, String customer, String site, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Sales List");
        query.append("SELECT withdrawalsummary.WithdrawalNo 'DR No' ");
        query.append(",DATE(withdrawalsummary.DeliveryDate) 'Date' ");
        query.append(",customer.CustomerName 'Customer' ");
        query.append(",withdrawalsummary.DocumentNo 'Invoice No' ");
        // The correlated subquery sums each sale's lines; for a sale with no lines SUM gives NULL,
        // and IFNULL turns that into 0.
        query.append(",IFNULL((SELECT SUM(withdrawal.Amount) FROM withdrawal WHERE withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo), 0) 'Amount' ");
        query.append("FROM withdrawalsummary ");
        // The LEFT JOIN keeps a sale whose customer code has no customer row, with a null name,
        // instead of dropping it.
        query.append("LEFT JOIN customer ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        query.append("WHERE withdrawalsummary.Status = 'A' ");
        // Null or empty values add no condition; otherwise backslashes and single quotes are
        // doubled before the value is quoted.
        if (customer != null && !customer.isEmpty())
            query.append("AND withdrawalsummary.CustomerCode = '").append(customer.replace("\\", "\\\\").replace("'", "''")).append("' ");
        if (site != null && !site.isEmpty())
            query.append("AND withdrawalsummary.SiteCode = '").append(site.replace("\\", "\\\\").replace("'", "''")).append("' ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY withdrawalsummary.WithdrawalNo ");
        entityClass = Withdrawalsummary.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(100);
        table.getColumnModel().getColumn(1).setPreferredWidth(90);
        table.getColumnModel().getColumn(2).setPreferredWidth(200);
        table.getColumnModel().getColumn(3).setPreferredWidth(100);
        table.getColumnModel().getColumn(4).setPreferredWidth(100);
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
    }
}
