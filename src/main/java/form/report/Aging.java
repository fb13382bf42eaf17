/*
 * Builds an aging report window with site and area lookups and Load, Copy and Print buttons above
 * a result table, and the balance total below it. Loading builds native SQL in which each optional
 * filter adds a ? placeholder and its value together. It runs that SQL through the inherited
 * getResultSet on this form's entity manager, fills the table and sums the Balance column. Data
 * loads when the form opens and on each Load. Print passes the same site and area codes to
 * ReportLoader.showAging.
 */
package form.report;

import control.ResultSetTable;

import entity.Area;
import entity.Site;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.ArrayList;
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

import net.sf.jasperreports.engine.JRException;

import report.ReportLoader;

/**
 * Unpaid balances of approved sales per customer and sale, by age of the delivery date, for a
 * site and/or an area (both optional); printed as AgingWithDetails.
 */
public class Aging extends BaseReport {

    private BaseLookup areaCodeField;
    private JButton copyButton;
    private EntityManager entityManager;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private BaseLookup siteCodeField;
    private JFormattedTextField totalField;

    /**
     * initComponents must run first because the table and entity manager handed to BaseReport are
     * created there; in the other order, nulls would be registered.
     */
    public Aging() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
    }

    private void initComponents() {
        // At design time, as in a GUI builder, no persistence unit is opened and the entity
        // manager stays null; at run time a new factory for unit PU supplies it.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        resultTable = new ResultSetTable();
        siteCodeField = new BaseLookup();
        areaCodeField = new BaseLookup();
        loadButton = new JButton("Load");
        copyButton = new JButton("Copy");
        printButton = new JButton("Print");
        totalField = new JFormattedTextField();

        resultTable.setAutoCreateRowSorter(true);
        resultTable.setName("resultTable");
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField");
        areaCodeField.setLookupType(BaseLookup.LookupType.Area);
        areaCodeField.setName("areaCodeField");
        loadButton.setName("loadButton");
        loadButton.setMnemonic('L');
        copyButton.setName("copyButton");
        printButton.setName("printButton");
        printButton.setMnemonic('P');
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadData();
            }
        });
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyToClipboard();
            }
        });
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });
        totalField.setEditable(false);
        // Shows thousands separators and two decimals, so 12345.6 appears as 12,345.60.
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setHorizontalAlignment(JFormattedTextField.RIGHT);
        totalField.setColumns(10);
        totalField.setName("totalField");

        JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filterPanel.add(new JLabel("Site:"));
        filterPanel.add(siteCodeField);
        filterPanel.add(new JLabel("Area:"));
        filterPanel.add(areaCodeField);
        filterPanel.add(loadButton);
        filterPanel.add(copyButton);
        filterPanel.add(printButton);
        JPanel totalPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        totalPanel.add(new JLabel("Total Balance:"));
        totalPanel.add(totalField);
        getContentPane().add(filterPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(resultTable), BorderLayout.CENTER);
        getContentPane().add(totalPanel, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Null when no site is chosen, which loadData and Print treat as no site filter; areaCode
     * below works the same way.
     */
    private String siteCode() {
        return siteCodeField.getEntity() == null ? null : ((Site) siteCodeField.getEntity()).getSiteCode();
    }

    private String areaCode() {
        return areaCodeField.getEntity() == null ? null : ((Area) areaCodeField.getEntity()).getAreaCode();
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            ReportLoader.showAging(siteCode(), areaCode(), entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    private void loadData() {
        // Values are added in the same order as their ? placeholders, site before area, because
        // getResultSet binds them by position.
        List<Object> values = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT CustomerName 'Customer' ");
        sb.append("      ,withdrawalsummary.WithdrawalNo 'Withdrawal No' ");
        sb.append("      ,DATE(DeliveryDate) 'Delivery Date' ");
        // DeliveryDate is a grouping column, so each row has one age and its whole unpaid balance
        // lands in exactly one bucket: a sale delivered 45 days ago fills only 31-60. A delivery
        // date after today gives a negative age and counts as 0-30. A null delivery date matches
        // no bucket but still adds to Balance.
        sb.append("      ,IF(DATEDIFF(CURDATE(), DeliveryDate) <= 30, SUM(Amount - PaidAmount), 0) '0-30' ");
        sb.append("      ,IF(DATEDIFF(CURDATE(), DeliveryDate) BETWEEN 31 AND 60, SUM(Amount - PaidAmount), 0) '31-60' ");
        sb.append("      ,IF(DATEDIFF(CURDATE(), DeliveryDate) BETWEEN 61 AND 90, SUM(Amount - PaidAmount), 0) '61-90' ");
        sb.append("      ,IF(DATEDIFF(CURDATE(), DeliveryDate) > 90, SUM(Amount - PaidAmount), 0) 'Over 90' ");
        sb.append("      ,SUM(Amount - PaidAmount) 'Balance' ");
        sb.append("  FROM withdrawalsummary ");
        sb.append("  JOIN withdrawal ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append("  LEFT JOIN customer ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        sb.append("  LEFT JOIN site ON site.SiteCode = withdrawalsummary.SiteCode ");
        // Only Status 'A' sales count. IFNULL keeps sales without a type code, which a bare <>
        // 'SO' test would drop as null.
        sb.append(" WHERE withdrawalsummary.Status = 'A' AND IFNULL(withdrawalsummary.TypeCode, '') <> 'SO' ");
        if (siteCode() != null) {
            sb.append(" AND withdrawalsummary.SiteCode = ? ");
            values.add(siteCode());
        }
        if (areaCode() != null) {
            // The area filter goes through the site join, so it keeps sales whose site lies in
            // that area.
            sb.append(" AND site.AreaCode = ? ");
            values.add(areaCode());
        }
        sb.append(" GROUP BY withdrawalsummary.CustomerCode, CustomerName, withdrawalsummary.WithdrawalNo, DeliveryDate ");
        // Drops settled sales; rounding to cents stops a residue such as 0.000001 from keeping a
        // row.
        sb.append(" HAVING ROUND(SUM(Amount - PaidAmount), 2) <> 0 ");
        sb.append(" ORDER BY CustomerName, withdrawalsummary.CustomerCode, DeliveryDate, withdrawalsummary.WithdrawalNo ");
        resultTable.loadResultSet(getResultSet(sb.toString(), values.toArray()));
        // Indexes follow the SELECT list: 2 is Delivery Date, 3 to 6 are the age buckets and 7 is
        // Balance. Reordering the SELECT means changing these.
        resultTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        for (int i = 3; i <= 7; i++) {
            resultTable.getColumnModel().getColumn(i).setCellRenderer(amountRenderer);
        }
        // Sums the rows shown, so balances of 100.00 and 250.50 give 350.50.
        totalField.setValue(getColumnTotal(7));
    }

    @Override
    protected void formLoad() {
        // Loads as the form opens, after the base form's own load steps.
        super.formLoad();
        loadData();
    }
}
