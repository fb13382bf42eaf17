/*
 * Lists each site's count of distinct sales and their summed amount per delivery day over a date
 * range, for one site or for all sites, and shows the grand total under the table. The constructor
 * builds the widgets, hands the table and entity manager to the base report, and sets both dates
 * to today. Load and Print both go through hasDates first. Load then builds a parameterised query,
 * collecting its placeholder values in the same order as the clauses it appends. Print passes the
 * same dates and optional site code to the report loader. Copy acts on whatever the table
 * currently holds.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import control.ResultSetTable;

import entity.Site;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import report.ReportLoader;

/**
 * Sales (not cancelled, sales orders left out) per site and delivery day over a period, for one
 * site or all; printed as DailyReportBySite and DailyReportBySiteTop30.
 */
public class DailySalesBySite extends BaseReport {

    private JButton copyButton;
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private BaseLookup siteCodeField;
    private JDateChooser toDateField;
    private JFormattedTextField totalField;

    public DailySalesBySite() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        fromDateField.setDate(new Date());
        toDateField.setDate(new Date());
    }

    private void initComponents() {
        // When Beans reports design time, no persistence unit is opened and the entity manager
        // stays null. At run time each form opens its own entity manager from the "PU" unit.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        resultTable = new ResultSetTable();
        siteCodeField = new BaseLookup();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        loadButton = new JButton("Load");
        copyButton = new JButton("Copy");
        printButton = new JButton("Print");
        totalField = new JFormattedTextField();

        resultTable.setAutoCreateRowSorter(true);
        resultTable.setName("resultTable");
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField");
        setFieldProperties(fromDateField);
        fromDateField.setName("fromDateField");
        setFieldProperties(toDateField);
        toDateField.setName("toDateField");
        loadButton.setName("loadButton");
        loadButton.setMnemonic('L');
        copyButton.setName("copyButton");
        printButton.setName("printButton");
        printButton.setMnemonic('P');
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The query runs only when both dates are filled in; otherwise hasDates has
                // already shown the message and nothing is reloaded.
                if (hasDates()) {
                    loadData();
                }
            }
        });
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyToClipboard();
            }
        });
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (hasDates()) {
                    // siteCode() returns null when no site is picked, so the printed report gets
                    // the same all-sites choice that Load uses.
                    ReportLoader.showDailySalesBySite(fromDateField.getDate(), toDateField.getDate(), siteCode(), entityManager);
                }
            }
        });
        totalField.setEditable(false);
        // The total has thousands separators and two decimals, so 12345.5 shows as 12,345.50. The
        // field is read-only because its value always comes from the table's amount column.
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setHorizontalAlignment(JFormattedTextField.RIGHT);
        totalField.setColumns(10);
        totalField.setName("totalField");

        JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filterPanel.add(new JLabel("Site:"));
        filterPanel.add(siteCodeField);
        filterPanel.add(new JLabel("From:"));
        filterPanel.add(fromDateField);
        filterPanel.add(new JLabel("To:"));
        filterPanel.add(toDateField);
        filterPanel.add(loadButton);
        filterPanel.add(copyButton);
        filterPanel.add(printButton);
        JPanel totalPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        totalPanel.add(new JLabel("Total Amount:"));
        totalPanel.add(totalField);
        getContentPane().add(filterPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(resultTable), BorderLayout.CENTER);
        getContentPane().add(totalPanel, BorderLayout.SOUTH);
        pack();
    }

    private String siteCode() {
        // The cast is valid because initComponents sets this lookup to the Site type. A null
        // result is what loadData and Print take to mean every site.
        return siteCodeField.getEntity() == null ? null : ((Site) siteCodeField.getEntity()).getSiteCode();
    }

    /**
     * Both dates are required; a missing one is reported.
     */
    private boolean hasDates() {
        if (fromDateField.getDate() == null || toDateField.getDate() == null) {
            // Only one field is named: From when it is empty (even if To is empty too), otherwise
            // To.
            JOptionPane.showMessageDialog(this, LoginInfo.getUser().msgValueRequired(fromDateField.getDate() == null ? "From" : "To"));
            return false;
        }
        return true;
    }

    private void loadData() {
        List<Object> values = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT CONCAT(site.SiteCode, ' - ', SiteName) 'Site' ");
        sb.append("      ,DATE(DeliveryDate) 'Date' ");
        // The join with withdrawal gives one row per line of a sale, so COUNT(DISTINCT) is needed.
        // Without it, a sale with three lines would count as three sales, while SUM(Amount) still
        // adds every line.
        sb.append("      ,COUNT(DISTINCT withdrawalsummary.WithdrawalNo) 'Sales' ");
        sb.append("      ,SUM(Amount) 'Amount' ");
        sb.append("  FROM withdrawalsummary ");
        sb.append("  JOIN withdrawal ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append("  JOIN site ON site.SiteCode = withdrawalsummary.SiteCode ");
        // Cancelled sales ('C') and sales orders ('SO') are excluded. IFNULL keeps sales whose
        // TypeCode is null, because a bare <> 'SO' would drop them: a comparison with NULL is
        // never true.
        sb.append(" WHERE withdrawalsummary.Status <> 'C' AND IFNULL(TypeCode, '') <> 'SO' ");
        // Comparing DATE(DeliveryDate) makes both ends whole days. A delivery at 15:00 on the To
        // date is still included.
        sb.append("   AND DATE(DeliveryDate) >= ? AND DATE(DeliveryDate) <= ? ");
        // Values are added in the order of the ? placeholders they fill, so the two dates must
        // come before the optional site code.
        values.add(sqlDateFormat.format(fromDateField.getDate()));
        values.add(sqlDateFormat.format(toDateField.getDate()));
        if (siteCode() != null) {
            sb.append(" AND withdrawalsummary.SiteCode = ? ");
            values.add(siteCode());
        }
        sb.append(" GROUP BY site.SiteCode, SiteName, DATE(DeliveryDate) ");
        // Ordinal 2 is the Date column, so days are ascending within each site.
        sb.append(" ORDER BY site.SiteCode, 2 ");
        resultTable.loadResultSet(getResultSet(sb.toString(), values.toArray()));
        // The column indices follow the SELECT order (1 is Date, 3 is Amount). Reordering the
        // SELECT means updating these lines and the total below.
        resultTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        totalField.setValue(getColumnTotal(3));
    }
}
