/*
 * Builds a customer ledger window: a customer lookup with Load, Copy and Print, and statement
 * dates with a Statement of Account button, above a result table. Each action first calls
 * customerCode, which warns and returns null when no customer is chosen, so nothing runs without
 * one. Loading merges the customer's sales, payments and memos into one dated list through the
 * inherited getResultSet. Print passes the customer code to ReportLoader, and the statement also
 * passes the chosen dates.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import control.ResultSetTable;

import entity.Customer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import lookup.BaseLookup;

import report.ReportLoader;

/**
 * A customer's sales, payments and memos (not cancelled), printed as CustomerTransactions, and
 * the customer's statement of account for a period.
 */
public class CustomerTransaction extends BaseReport {

    private JButton copyButton;
    private BaseLookup customerCodeField;
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private JButton statementButton;
    private JDateChooser toDateField;

    /**
     * initComponents must come first because it creates the table and entity manager handed to
     * BaseReport.
     */
    public CustomerTransaction() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
    }

    private void initComponents() {
        // Null at design time; at run time a new factory for unit PU supplies the entity manager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        resultTable = new ResultSetTable();
        customerCodeField = new BaseLookup();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        loadButton = new JButton("Load");
        copyButton = new JButton("Copy");
        printButton = new JButton("Print");
        statementButton = new JButton("Statement of Account");

        resultTable.setAutoCreateRowSorter(true);
        resultTable.setName("resultTable");
        // Only customers that have sales can be chosen.
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
        customerCodeField.setHasTransaction(true);
        customerCodeField.setName("customerCodeField");
        setFieldProperties(fromDateField);
        fromDateField.setName("fromDateField");
        setFieldProperties(toDateField);
        toDateField.setName("toDateField");
        loadButton.setName("loadButton");
        loadButton.setMnemonic('L');
        copyButton.setName("copyButton");
        printButton.setName("printButton");
        printButton.setMnemonic('P');
        statementButton.setName("statementButton");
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
                // customerCode runs a second time only when the first call returned a code, so a
                // missing customer brings up one warning, not two.
                if (customerCode() != null) {
                    ReportLoader.showCustomerTransactions(customerCode(), entityManager);
                }
            }
        });
        statementButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (customerCode() != null) {
                    // Either date is null when left empty and is passed on unchanged.
                    ReportLoader.showStatementOfAccount(customerCode(), fromDateField.getDate(), toDateField.getDate(), entityManager);
                }
            }
        });

        JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filterPanel.add(new JLabel("Customer:"));
        filterPanel.add(customerCodeField);
        filterPanel.add(loadButton);
        filterPanel.add(copyButton);
        filterPanel.add(printButton);
        filterPanel.add(new JLabel("Statement From:"));
        filterPanel.add(fromDateField);
        filterPanel.add(new JLabel("To:"));
        filterPanel.add(toDateField);
        filterPanel.add(statementButton);
        getContentPane().add(filterPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(resultTable), BorderLayout.CENTER);
        pack();
    }

    /**
     * The chosen customer's code; without one the user is told it is required and null is returned.
     */
    private String customerCode() {
        if (customerCodeField.getEntity() == null) {
            // The warning text comes from the logged-in user, so LoginInfo must hold a user by the
            // time any action runs.
            JOptionPane.showMessageDialog(this, LoginInfo.getUser().msgValueRequired("Customer"));
            return null;
        }
        return ((Customer) customerCodeField.getEntity()).getCustomerCode();
    }

    private void loadData() {
        String customer = customerCode();
        // Stops without querying; customerCode has already shown the warning.
        if (customer == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // The first SELECT names the columns Date, Type, Doc No, Status and Amount; each later
        // SELECT must give five values in the same order.
        sb.append("SELECT DATE(DeliveryDate) 'Date', 'Sale' AS 'Type', withdrawalsummary.WithdrawalNo 'Doc No' ");
        sb.append("      ,withdrawalsummary.Status 'Status', SUM(Amount) 'Amount' ");
        sb.append("  FROM withdrawalsummary ");
        sb.append("  JOIN withdrawal ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        // Excludes cancelled sales and type SO; IFNULL keeps sales without a type code. Amount
        // sums the sale's withdrawal lines.
        sb.append(" WHERE CustomerCode = ? AND withdrawalsummary.Status <> 'C' AND IFNULL(TypeCode, '') <> 'SO' ");
        sb.append(" GROUP BY DeliveryDate, withdrawalsummary.WithdrawalNo, withdrawalsummary.Status ");
        sb.append("UNION ALL ");
        // The LEFT JOIN keeps payments without lines, and IFNULL turns their null sum into 0.
        sb.append("SELECT DATE(PaymentDate), 'Payment', paymentsummary.PaymentNo, paymentsummary.Status, IFNULL(SUM(Amount), 0) ");
        sb.append("  FROM paymentsummary ");
        sb.append("  LEFT JOIN paymentdetails ON paymentdetails.PaymentNo = paymentsummary.PaymentNo ");
        sb.append(" WHERE CustomerCode = ? AND paymentsummary.Status <> 'C' ");
        sb.append(" GROUP BY PaymentDate, paymentsummary.PaymentNo, paymentsummary.Status ");
        sb.append("UNION ALL ");
        // Memos carry their own Amount, so they need no join or grouping.
        sb.append("SELECT DATE(MemoDate), 'Memo', MemoNo, Status, Amount ");
        sb.append("  FROM memo ");
        sb.append(" WHERE CustomerCode = ? AND Status <> 'C' ");
        // Applies to the whole union: by date, then by document number, so a sale and a payment on
        // the same day sort by their numbers.
        sb.append(" ORDER BY 1, 3 ");
        // The code is bound three times, once for the ? of each branch, in order.
        resultTable.loadResultSet(getResultSet(sb.toString(), customer, customer, customer));
        // Columns 0, 3 and 4 are Date, Status and Amount.
        resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        resultTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
    }
}
