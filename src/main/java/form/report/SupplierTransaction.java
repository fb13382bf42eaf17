/*
 * Lists one supplier's receivings, payments and memos whose status is not C as a single dated
 * ledger, and prints it. loadData requires a chosen supplier, runs a three-part UNION ALL query
 * bound to that supplier's code and keeps the supplier's name for the print heading. Print refuses
 * an empty table and sends the table's filtered model, together with that name, to the
 * SupplierTransactions report.
 */
package form.report;

import common.LoginInfo;

import control.ResultSetTable;

import entity.Supplier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.HashMap;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRException;

import report.ReportLoader;

/**
 * A supplier's receivings, payments and memos (not cancelled); the counterpart of
 * CustomerTransaction. Print fills the SupplierTransactions template from the rows shown.
 */
public class SupplierTransaction extends BaseReport {

    private JButton copyButton;
    private EntityManager entityManager;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private BaseLookup supplierCodeField;
    /**
     * Name of the supplier whose rows are loaded; the print's heading.
     */
    private String supplierName;

    public SupplierTransaction() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
    }

    private void initComponents() {
        // Null in design time; otherwise a manager from a new factory on the PU unit, handed to
        // setBaseEntityManager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        resultTable = new ResultSetTable();
        supplierCodeField = new BaseLookup();
        loadButton = new JButton("Load");
        copyButton = new JButton("Copy");
        printButton = new JButton("Print");

        resultTable.setAutoCreateRowSorter(true);
        resultTable.setName("resultTable");
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField");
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

        JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filterPanel.add(new JLabel("Supplier:"));
        filterPanel.add(supplierCodeField);
        filterPanel.add(loadButton);
        filterPanel.add(copyButton);
        filterPanel.add(printButton);
        getContentPane().add(filterPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(resultTable), BorderLayout.CENTER);
        pack();
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        // An empty table, whether never loaded or loaded for a supplier with no documents, stops
        // the print here.
        if (resultTable.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "Empty table, Pls select supplier and load!");
            return;
        }
        try {
            // The report parameter supplier is the name kept by the last load, not the lookup's
            // current choice.
            HashMap map = new HashMap();
            map.put("supplier", supplierName);
            ReportLoader.loadReport("SupplierTransactions", resultTable.getFilteredModel(), map);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    private void loadData() {
        // Without a supplier nothing is queried and the table keeps its earlier rows.
        if (supplierCodeField.getEntity() == null) {
            JOptionPane.showMessageDialog(this, LoginInfo.getUser().msgValueRequired("Supplier"));
            return;
        }
        String supplier = ((Supplier) supplierCodeField.getEntity()).getSupplierCode();
        StringBuilder sb = new StringBuilder();
        // The column names of this first SELECT name the columns of the whole union; the later
        // parts only need the same count and order of columns.
        sb.append("SELECT DATE(ActualReceivedDate) 'Date', 'Receiving' AS 'Type', receivingsummary.ReceivingNo 'Doc No' ");
        sb.append("      ,receivingsummary.Status 'Status', SUM(Amount) 'Amount' ");
        sb.append("  FROM receivingsummary ");
        // An inner join: a receiving with no lines has no amount and does not appear.
        sb.append("  JOIN receiving ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        sb.append(" WHERE SupplierCode = ? AND receivingsummary.Status <> 'C' ");
        sb.append(" GROUP BY ActualReceivedDate, receivingsummary.ReceivingNo, receivingsummary.Status ");
        sb.append("UNION ALL ");
        // Payments use a LEFT JOIN, so a payment without detail rows still shows, and IFNULL gives
        // it amount 0.
        sb.append("SELECT DATE(PaymentDate), 'Payment', paymentsummary.PaymentNo, paymentsummary.Status, IFNULL(SUM(Amount), 0) ");
        sb.append("  FROM paymentsummary ");
        sb.append("  LEFT JOIN paymentdetails ON paymentdetails.PaymentNo = paymentsummary.PaymentNo ");
        sb.append(" WHERE SupplierCode = ? AND paymentsummary.Status <> 'C' ");
        sb.append(" GROUP BY PaymentDate, paymentsummary.PaymentNo, paymentsummary.Status ");
        sb.append("UNION ALL ");
        // Memos are not grouped; each memo row is one ledger row with its own Amount.
        sb.append("SELECT DATE(MemoDate), 'Memo', MemoNo, Status, Amount ");
        sb.append("  FROM memo ");
        sb.append(" WHERE SupplierCode = ? AND Status <> 'C' ");
        // Positional order over the whole union: by date, then by document number, so a receiving,
        // a payment and a memo of the same day sort by their numbers.
        sb.append(" ORDER BY 1, 3 ");
        // Three ? markers, one in each part of the union, each bound to the same supplier code.
        resultTable.loadResultSet(getResultSet(sb.toString(), supplier, supplier, supplier));
        // Set only after the query has run, so it names the supplier of the rows just loaded.
        supplierName = supplierCodeField.getEntity().toString();
        // Indices follow the union's columns: 0 Date, 3 Status, 4 Amount; Type and Doc No keep the
        // default renderer.
        resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        resultTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
    }
}
