/*
 * Lists approved and pre-approved sales whose delivery date falls in a range, optionally narrowed
 * by type (Pick-up or Delivery) and site, one row per sale with its summed amount. The selected
 * rows drive three print actions: the delivery slip on screen, the slip for the LX-300, and the
 * delivery receipt. The slip actions take every selected sale; the receipt takes only the first.
 * Each print action gets its sale numbers from selectedWithdrawalNo, which reads column 0 of the
 * table that loadData fills. If Load has never run or nothing is selected, that list is empty and
 * no report is opened.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import control.ResultSetTable;

import converter.SalesTypeConverter;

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
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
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
 * Approved and pre-approved sales (the ones SalesEntry1 lets print) by delivery date and type
 * (Pick-up / Delivery); prints the delivery slip of the selected sales (on screen or on the LX-300)
 * or the delivery receipt of one.
 */
public class Deliveries extends BaseReport {

    private JButton copyButton;
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JButton loadButton;
    private JButton receiptButton;
    private ResultSetTable resultTable;
    private BaseLookup siteCodeField;
    private JButton slipButton;
    private JButton slipLX300Button;
    private JDateChooser toDateField;
    private JFormattedTextField totalField;
    private JComboBox<String> typeComboBox;

    public Deliveries() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        fromDateField.setDate(new Date());
        toDateField.setDate(new Date());
    }

    private void initComponents() {
        // At design time no persistence unit is opened and the entity manager stays null. At run
        // time the form gets its own entity manager from "PU".
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        resultTable = new ResultSetTable();
        siteCodeField = new BaseLookup();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        // The item texts are what SalesTypeConverter receives in loadData, so renaming an item
        // changes which type code, if any, is filtered on.
        typeComboBox = new JComboBox<>(new DefaultComboBoxModel<String>(new String[]{"All", "Pick-up", "Delivery"}));
        loadButton = new JButton("Load");
        copyButton = new JButton("Copy");
        slipButton = new JButton("Delivery Slip");
        slipLX300Button = new JButton("LX-300");
        receiptButton = new JButton("Delivery Receipt");
        totalField = new JFormattedTextField();

        resultTable.setAutoCreateRowSorter(true);
        resultTable.setName("resultTable");
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField");
        setFieldProperties(fromDateField);
        fromDateField.setName("fromDateField");
        setFieldProperties(toDateField);
        toDateField.setName("toDateField");
        typeComboBox.setName("typeComboBox");
        loadButton.setName("loadButton");
        loadButton.setMnemonic('L');
        copyButton.setName("copyButton");
        slipButton.setName("slipButton");
        slipLX300Button.setName("slipLX300Button");
        receiptButton.setName("receiptButton");
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Unlike the other report forms, the date check is inside loadData itself rather
                // than in this listener.
                loadData();
            }
        });
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyToClipboard();
            }
        });
        slipButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                List<String> withdrawalNo = selectedWithdrawalNo();
                // An empty list means selectedWithdrawalNo has already told the user to select a
                // sale, so the handler just does nothing.
                if (!withdrawalNo.isEmpty()) {
                    ReportLoader.showDeliverySlip(withdrawalNo, entityManager);
                }
            }
        });
        slipLX300Button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                List<String> withdrawalNo = selectedWithdrawalNo();
                if (!withdrawalNo.isEmpty()) {
                    ReportLoader.showDeliverySlipLX300(withdrawalNo, entityManager);
                }
            }
        });
        receiptButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                List<String> withdrawalNo = selectedWithdrawalNo();
                if (!withdrawalNo.isEmpty()) {
                    // A receipt is printed for one sale only. With several rows selected, only the
                    // first in selection order is used.
                    ReportLoader.showDeliveryReceipt(withdrawalNo.get(0), entityManager);
                }
            }
        });
        totalField.setEditable(false);
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setHorizontalAlignment(JFormattedTextField.RIGHT);
        totalField.setColumns(10);
        totalField.setName("totalField");

        JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filterPanel.add(new JLabel("Site:"));
        filterPanel.add(siteCodeField);
        filterPanel.add(new JLabel("Delivery Date From:"));
        filterPanel.add(fromDateField);
        filterPanel.add(new JLabel("To:"));
        filterPanel.add(toDateField);
        filterPanel.add(new JLabel("Type:"));
        filterPanel.add(typeComboBox);
        filterPanel.add(loadButton);
        filterPanel.add(copyButton);
        filterPanel.add(slipButton);
        filterPanel.add(slipLX300Button);
        filterPanel.add(receiptButton);
        JPanel totalPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        totalPanel.add(new JLabel("Total Amount:"));
        totalPanel.add(totalField);
        getContentPane().add(filterPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(resultTable), BorderLayout.CENTER);
        getContentPane().add(totalPanel, BorderLayout.SOUTH);
        pack();
    }

    /**
     * The Withdrawal No (column 0) of each selected row; empty, with a message, when none is
     * selected.
     */
    private List<String> selectedWithdrawalNo() {
        List<String> list = new ArrayList<String>();
        for (int row : resultTable.getSelectedRows()) {
            // Column 0 holds the withdrawal number because it is the first column of loadData's
            // SELECT. Moving that column breaks all three print buttons.
            list.add(resultTable.getValueAt(row, 0).toString());
        }
        if (list.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please select a sale.");
        }
        return list;
    }

    private void loadData() {
        if (fromDateField.getDate() == null || toDateField.getDate() == null) {
            // A single message covers a missing From date, a missing To date, or both.
            JOptionPane.showMessageDialog(this, LoginInfo.getUser().msgValueRequired("Delivery Date"));
            return;
        }
        List<Object> values = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT withdrawalsummary.WithdrawalNo 'Withdrawal No' ");
        sb.append("      ,DATE(DeliveryDate) 'Delivery Date' ");
        // Type codes other than 'P' and 'D' fall through the CASE and show as NULL.
        sb.append("      ,CASE Type WHEN 'P' THEN 'Pick-up' WHEN 'D' THEN 'Delivery' END 'Type' ");
        sb.append("      ,CustomerName 'Customer' ");
        sb.append("      ,withdrawalsummary.SiteCode 'Site' ");
        sb.append("      ,withdrawalsummary.Status 'Status' ");
        sb.append("      ,SUM(Amount) 'Amount' ");
        sb.append("  FROM withdrawalsummary ");
        sb.append("  JOIN withdrawal ON withdrawal.WithdrawalNo = withdrawalsummary.WithdrawalNo ");
        // LEFT JOIN keeps sales whose customer code has no customer row; their Customer cell is
        // then empty instead of the sale being dropped.
        sb.append("  LEFT JOIN customer ON customer.CustomerCode = withdrawalsummary.CustomerCode ");
        // Only approved ('A') and pre-approved ('P') sales are listed, and sales orders are
        // excluded. IFNULL keeps sales whose TypeCode is null.
        sb.append(" WHERE withdrawalsummary.Status IN ('A', 'P') AND IFNULL(TypeCode, '') <> 'SO' ");
        // DATE() on both sides makes the range whole days inclusive: a From and To of the same day
        // lists that whole day.
        sb.append("   AND DATE(DeliveryDate) >= ? AND DATE(DeliveryDate) <= ? ");
        values.add(sqlDateFormat.format(fromDateField.getDate()));
        values.add(sqlDateFormat.format(toDateField.getDate()));
        // The selected combo text is turned into a type code. A null result adds no Type
        // condition, so every type is listed.
        Object type = new SalesTypeConverter().convertReverse(typeComboBox.getSelectedItem());
        if (type != null) {
            sb.append(" AND Type = ? ");
            // Placeholder values follow clause order: the two dates, then the type, then the site,
            // each only when its clause is appended.
            values.add(type.toString());
        }
        if (siteCodeField.getEntity() != null) {
            sb.append(" AND withdrawalsummary.SiteCode = ? ");
            values.add(((Site) siteCodeField.getEntity()).getSiteCode());
        }
        // Grouping by every non-aggregated column gives one row per sale, with Amount summed over
        // its withdrawal lines. DeliveryDate is grouped by its full value, not DATE().
        sb.append(" GROUP BY withdrawalsummary.WithdrawalNo, DeliveryDate, Type, CustomerName, withdrawalsummary.SiteCode, withdrawalsummary.Status ");
        sb.append(" ORDER BY DeliveryDate, withdrawalsummary.WithdrawalNo ");
        resultTable.loadResultSet(getResultSet(sb.toString(), values.toArray()));
        resultTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
        // Indices follow the SELECT order: 1 is Delivery Date, 5 is Status, 6 is Amount. The total
        // below reads the same column 6.
        resultTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
        resultTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
        totalField.setValue(getColumnTotal(6));
    }
}
