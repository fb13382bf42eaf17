/*
 * Shows, per site and customer, the unpaid balance of approved sales (sales orders excluded)
 * beside the customer's uncleared payment lines, with both totals below the table. The site,
 * customer and date filters narrow the query, and the radio buttons choose between positive
 * balances and balances under a credit threshold. loadData rebuilds the query and table, refills
 * the base report's filter combo with the new column names, and calls performFilter. Every later
 * filter also goes through performFilter, which only refreshes the totals, so the totals always
 * match the rows shown. Print sends the filtered table model, not a new query, to the report.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import entity.Customer;
import entity.Site;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRException;

import report.ReportLoader;

/**
 * The customer twin of Payable: the balance of approved sales per site and customer, and the
 * customer's uncleared payment lines.
 */
public class Receivable extends BaseReport {

    private JRadioButton allRadioButton;
    private ButtonGroup buttonGroup;
    private JButton copyButton;
    private JFormattedTextField creditField;
    private EntityManager entityManager;
    private JComboBox filterComboBox;
    private JDateChooser fromDateField;
    private JRadioButton lessRadioButton;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private BaseLookup siteCodeField;
    private JDateChooser toDateField;
    private JFormattedTextField unclearedField;
    private JFormattedTextField unpaidField;

    public Receivable() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        // Handing the combo to the base report means its items get replaced inside loadData.
        setBaseFilterCombo(filterComboBox);
    }

    private void initComponents() {
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        buttonGroup = new ButtonGroup();
        resultTable = new ResultSetTable();
        // The combo is empty until the first loadData fills it with the result's column names.
        filterComboBox = new JComboBox<>();
        siteCodeField = new BaseLookup();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        loadButton = new JButton("Load");
        copyButton = new JButton("Copy");
        printButton = new JButton("Print");
        allRadioButton = new JRadioButton("All", true);
        lessRadioButton = new JRadioButton("Credit Less Than:");
        creditField = new JFormattedTextField();
        unpaidField = new JFormattedTextField();
        unclearedField = new JFormattedTextField();

        resultTable.setAutoCreateRowSorter(true);
        resultTable.setName("resultTable");
        filterComboBox.setName("filterComboBox");
        // "Site" searches sites; any other item (the other column names loadData puts here)
        // searches customers.
        filterComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                if (filterComboBox.getSelectedItem() != null) {
                    siteCodeField.setLookupType(filterComboBox.getSelectedItem().equals("Site")
                            ? BaseLookup.LookupType.Site : BaseLookup.LookupType.Customer);
                }
            }
        });
        siteCodeField.setName("siteCodeField");
        // The lookup starts on sites, which matches "Site", the first column loadData later puts
        // in the combo.
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        // Both dates are optional here. An empty date adds no bound in loadData, so the default is
        // every delivery date.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField");
        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField");
        loadButton.setName("loadButton");
        copyButton.setName("copyButton");
        printButton.setName("printButton");
        printButton.setMnemonic('P');
        buttonGroup.add(allRadioButton);
        buttonGroup.add(lessRadioButton);
        allRadioButton.setName("allRadioButton");
        lessRadioButton.setName("lessRadioButton");
        // Load and both radio buttons reload.
        ActionListener load = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadData();
            }
        };
        loadButton.addActionListener(load);
        allRadioButton.addActionListener(load);
        lessRadioButton.addActionListener(load);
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
        creditField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        creditField.setName("creditField");
        creditField.setColumns(10);
        // The threshold starts at 0, so "Credit Less Than" first shows balances below zero, for
        // example a customer paid 50.00 over what they owe.
        creditField.setValue(0);
        // Editing the threshold reloads in "Credit Less Than" mode only.
        creditField.addPropertyChangeListener("value", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (lessRadioButton.isSelected()) {
                    loadData();
                }
            }
        });
        // Both totals are read-only and use the same two-decimal format, for example 1,250.00.
        for (JFormattedTextField field : new JFormattedTextField[]{unpaidField, unclearedField}) {
            field.setEditable(false);
            field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
            field.setHorizontalAlignment(JFormattedTextField.RIGHT);
            field.setColumns(10);
        }
        unpaidField.setName("unpaidField");
        unclearedField.setName("unclearedField");

        JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filterPanel.add(filterComboBox);
        filterPanel.add(siteCodeField);
        filterPanel.add(new JLabel("Delivery Date From:"));
        filterPanel.add(fromDateField);
        filterPanel.add(new JLabel("To:"));
        filterPanel.add(toDateField);
        filterPanel.add(loadButton);
        filterPanel.add(allRadioButton);
        filterPanel.add(lessRadioButton);
        filterPanel.add(creditField);
        filterPanel.add(copyButton);
        filterPanel.add(printButton);
        JPanel totalPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        totalPanel.add(new JLabel("Total Balance:"));
        totalPanel.add(unpaidField);
        totalPanel.add(new JLabel("Total Uncleared:"));
        totalPanel.add(unclearedField);
        getContentPane().add(filterPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(resultTable), BorderLayout.CENTER);
        getContentPane().add(totalPanel, BorderLayout.SOUTH);
        pack();
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            // Only the rows the base filter leaves in the model are printed. A report error is
            // shown as a message instead of being thrown.
            ReportLoader.loadReport("Receivable", resultTable.getFilteredModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    private void refreshTotal() {
        // Columns 2 and 3 are Balance and Uncleared, the third and fourth columns of the SELECT.
        unpaidField.setValue(getColumnTotal(2));
        unclearedField.setValue(getColumnTotal(3));
    }

    /**
     * Every filter change of the base report also updates the two totals.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        refreshTotal();
    }

    private void loadData() {
        List<Object> values = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT CONCAT(site.SiteCode, ' - ', SiteName) 'Site' ");
        sb.append("      ,CustomerName 'Customer' ");
        // The balance is the amount still unpaid, summed over every line of the group's approved
        // sales. For example, lines of 100.00 paid 40.00 and 50.00 paid 50.00 give 60.00.
        sb.append("      ,SUM(withdrawal.Amount - withdrawal.PaidAmount) 'Balance' ");
        // Uncleared: the customer's payment lines still at Status 'N' of the row's site (a payment
        // without a site counts on every row of the customer), whatever the date.
        sb.append("      ,IFNULL((SELECT SUM(paymentdetails.Amount) ");
        sb.append("                 FROM paymentdetails ");
        sb.append("                 JOIN paymentsummary ON paymentsummary.PaymentNo = paymentdetails.PaymentNo ");
        sb.append("                WHERE paymentsummary.CustomerCode = customer.CustomerCode ");
        // A payment with a null site falls back to the row's own site code and so matches every
        // site row of that customer. A payment with a site matches only that site's row.
        sb.append("                  AND IFNULL(paymentsummary.SiteCode, site.SiteCode) = site.SiteCode ");
        // Cancelled payment headers are excluded. Lines still at 'N' are the uncleared ones summed
        // into this column, and IFNULL turns "no such lines" into 0.
        sb.append("                  AND paymentsummary.Status <> 'C' ");
        sb.append("                  AND paymentdetails.Status = 'N'), 0) 'Uncleared' ");
        sb.append("  FROM customer ");
        sb.append("  JOIN withdrawalsummary ON withdrawalsummary.CustomerCode = customer.CustomerCode ");
        sb.append("  JOIN withdrawal ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        sb.append("  JOIN site ON site.SiteCode = withdrawalsummary.SiteCode ");
        // Only approved sales count toward the balance. Sales at 'N', 'P', 'E' or cancelled are
        // left out.
        sb.append(" WHERE withdrawalsummary.Status = 'A' ");
        sb.append("   AND IFNULL(withdrawalsummary.TypeCode, '') <> 'SO' ");
        // The lookup holds a Site or a Customer depending on the combo item chosen. With neither
        // (nothing picked), no site or customer condition is added.
        if (siteCodeField.getEntity() instanceof Site) {
            sb.append(" AND withdrawalsummary.SiteCode = ? ");
            values.add(((Site) siteCodeField.getEntity()).getSiteCode());
        } else if (siteCodeField.getEntity() instanceof Customer) {
            sb.append(" AND withdrawalsummary.CustomerCode = ? ");
            values.add(((Customer) siteCodeField.getEntity()).getCustomerCode());
        }
        // Each date bound is added only when its field has a date, and its value is pushed in the
        // same order as its placeholder.
        if (fromDateField.getDate() != null) {
            sb.append(" AND DATE(withdrawalsummary.DeliveryDate) >= ? ");
            values.add(sqlDateFormat.format(fromDateField.getDate()));
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND DATE(withdrawalsummary.DeliveryDate) <= ? ");
            values.add(sqlDateFormat.format(toDateField.getDate()));
        }
        sb.append(" GROUP BY site.SiteCode, SiteName, customer.CustomerCode, CustomerName ");
        if (allRadioButton.isSelected()) {
            // Rounding to cents first means a leftover such as 0.004 counts as 0.00, so fully paid
            // pairs are hidden in "All" mode.
            sb.append(" HAVING ROUND(SUM(withdrawal.Amount - withdrawal.PaidAmount), 2) > 0 ");
        } else if (creditField.getValue() != null) {
            sb.append(" HAVING ROUND(SUM(withdrawal.Amount - withdrawal.PaidAmount), 2) < ? ");
            // The threshold is the last placeholder value because its HAVING clause comes after
            // every WHERE clause.
            values.add(((Number) creditField.getValue()).doubleValue());
        }
        // Sorted by the site label, then by customer name.
        sb.append(" ORDER BY 1, 2 ");
        resultTable.loadResultSet(getResultSet(sb.toString(), values.toArray()));
        resultTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        // As in Payable, the combo is refilled with the column names; "Site" stays first, so the
        // lookup keeps its type unless the user picks another item.
        Object selected = baseFilterCombo.getSelectedItem();
        baseFilterCombo.removeAllItems();
        for (int i = 0; i < baseTable.getColumnModel().getColumnCount(); i++) {
            baseFilterCombo.addItem(baseTable.getColumnName(i));
        }
        if (selected != null) {
            baseFilterCombo.setSelectedItem(selected);
        }
        baseSorter = null;
        // This class's performFilter only refreshes the totals, so this call sets both totals for
        // the freshly loaded rows.
        performFilter(null);
    }

    @Override
    protected void formLoad() {
        super.formLoad();
        // The data loads once the base form has done its own setup, so the first view shows every
        // positive balance without pressing Load.
        loadData();
    }
}
