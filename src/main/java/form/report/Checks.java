/*
 * Builds a check register window with bank and check-date filters and Load, Copy and Print above a
 * result table, and the amount total below it. Loading appends each filter that has a value as a ?
 * placeholder with its bound value. It runs the SQL through the inherited getResultSet, fills the
 * table, sets date and amount renderers and sums the Amount column. Print reads bank, payee, check
 * date and amount from the selected row and passes them to ReportLoader.showCheck, so its column
 * indexes must follow the SELECT list. Data loads when the form opens and on each Load.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import entity.Bank;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.io.IOException;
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

import net.sf.jasperreports.engine.JRException;

import report.ReportLoader;

/**
 * Payments made by check (paymentsummary with PaymentType 'Check'), one row per payment with the
 * sum of its lines; a check is uncleared while any of its lines has Status 'N'. Print prints the
 * selected check.
 */
public class Checks extends BaseReport {

    private BaseLookup bankCodeField;
    private JButton copyButton;
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private JDateChooser toDateField;
    private JFormattedTextField totalField;

    /**
     * initComponents runs first because it creates the table and entity manager passed to
     * BaseReport here.
     */
    public Checks() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
    }

    private void initComponents() {
        // Left null at design time; at run time a new factory for persistence unit PU supplies
        // this window's entity manager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        resultTable = new ResultSetTable();
        bankCodeField = new BaseLookup();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        loadButton = new JButton("Load");
        copyButton = new JButton("Copy");
        printButton = new JButton("Print");
        totalField = new JFormattedTextField();

        resultTable.setAutoCreateRowSorter(true);
        resultTable.setName("resultTable");
        bankCodeField.setLookupType(BaseLookup.LookupType.Bank);
        bankCodeField.setName("bankCodeField");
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
        // Formats the total with separators and two decimals, so 9876.5 shows as 9,876.50.
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setHorizontalAlignment(JFormattedTextField.RIGHT);
        totalField.setColumns(10);
        totalField.setName("totalField");

        JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filterPanel.add(new JLabel("Bank:"));
        filterPanel.add(bankCodeField);
        filterPanel.add(new JLabel("Check Date From:"));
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

    private void printButtonActionPerformed(ActionEvent evt) {
        // getSelectedRow and getValueAt both work in view rows, so the values read belong to the
        // highlighted row even after the user sorts the table.
        int row = resultTable.getSelectedRow();
        if (row == -1) {
            JOptionPane.showMessageDialog(this, "Please select a check.");
            return;
        }
        try {
            // Columns: 0 Payment No, 1 Check No, 2 Check Date, 3 Bank, 4 Payee, 5 Amount.
            Object bank = resultTable.getValueAt(row, 3);
            // Payee comes from IFNULL(SupplierName, CustomerName), so it is null when neither join
            // found a name.
            ReportLoader.showCheck(bank == null ? null : bank.toString(), (String) resultTable.getValueAt(row, 4),
                    (Date) resultTable.getValueAt(row, 2), (Double) resultTable.getValueAt(row, 5), entityManager);
        } catch (IOException | JRException ex) {
            // Report or I/O failures are shown in a message, and nothing is printed.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    private void loadData() {
        // Values follow the order of their placeholders: bank, then from date, then to date.
        List<Object> values = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT paymentsummary.PaymentNo 'Payment No' ");
        sb.append("      ,CheckNo 'Check No' ");
        sb.append("      ,DATE(CheckDate) 'Check Date' ");
        sb.append("      ,paymentsummary.BankCode 'Bank' ");
        sb.append("      ,IFNULL(SupplierName, CustomerName) 'Payee' ");
        // The LEFT JOIN gives one row with a null Amount for a payment without lines; IFNULL makes
        // that 0 so the total stays numeric.
        sb.append("      ,IFNULL(SUM(paymentdetails.Amount), 0) 'Amount' ");
        // Each Status = 'N' comparison yields 1 or 0, so the SUM counts uncleared lines: lines N
        // and Y give 1, which reads Uncleared. With no lines the SUM is null, the test is not
        // true, and the check reads Cleared.
        sb.append("      ,IF(SUM(paymentdetails.Status = 'N') > 0, 'Uncleared', 'Cleared') 'Status' ");
        sb.append("  FROM paymentsummary ");
        sb.append("  LEFT JOIN paymentdetails ON paymentdetails.PaymentNo = paymentsummary.PaymentNo ");
        sb.append("  LEFT JOIN supplier ON supplier.SupplierCode = paymentsummary.SupplierCode ");
        sb.append("  LEFT JOIN customer ON customer.CustomerCode = paymentsummary.CustomerCode ");
        // Cancelled payments, Status 'C', are left out.
        sb.append(" WHERE PaymentType = 'Check' AND paymentsummary.Status <> 'C' ");
        if (bankCodeField.getEntity() != null) {
            sb.append(" AND paymentsummary.BankCode = ? ");
            values.add(((Bank) bankCodeField.getEntity()).getBankCode());
        }
        if (fromDateField.getDate() != null) {
            // Comparing DATE(CheckDate) instead of the stored value makes both ends whole days, so
            // a check stamped late on the To day is still included.
            sb.append(" AND DATE(CheckDate) >= ? ");
            values.add(sqlDateFormat.format(fromDateField.getDate()));
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND DATE(CheckDate) <= ? ");
            values.add(sqlDateFormat.format(toDateField.getDate()));
        }
        // The SUM and the uncleared test above work over the detail lines of each group formed
        // here.
        sb.append(" GROUP BY paymentsummary.PaymentNo, CheckNo, CheckDate, paymentsummary.BankCode, SupplierName, CustomerName ");
        sb.append(" ORDER BY CheckDate, CheckNo ");
        resultTable.loadResultSet(getResultSet(sb.toString(), values.toArray()));
        // Column 2 is Check Date and column 5 is Amount, the same indexes Print reads.
        resultTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);
        // Totals Amount over the rows shown only.
        totalField.setValue(getColumnTotal(5));
    }

    @Override
    protected void formLoad() {
        // Loads once the base form's load steps have run.
        super.formLoad();
        loadData();
    }
}
