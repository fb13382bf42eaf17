/*
 * Lists receiving lines whose summary status is not C, narrowed by optional site, supplier and
 * received-date filters, and prints documents for the selection. Load runs loadData, which builds
 * one parameterized SQL query, fills resultTable with it and puts the total of the Amount column
 * into totalField. Receiving Report and Checklist act on the Receiving No of one selected line
 * through selectedReceivingNo, while Label gathers the line IDs of every selected row. All three
 * print actions pass the form's own entity manager to ReportLoader.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import entity.Site;
import entity.Supplier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.io.IOException;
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
 * Receiving lines (not cancelled) by site, supplier and received date. Prints the receiving
 * report or checklist of the selected line's receiving, or labels for the selected lines.
 * (Named like entity.Receiving, which is therefore not imported here.)
 */
public class Receiving extends BaseReport {

    private JButton checklistButton;
    private JButton copyButton;
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JButton labelButton;
    private JButton loadButton;
    private JButton reportButton;
    private ResultSetTable resultTable;
    private BaseLookup siteCodeField;
    private BaseLookup supplierCodeField;
    private JDateChooser toDateField;
    /**
     * Read-only; after each load it shows the total of the Amount column.
     */
    private JFormattedTextField totalField;

    public Receiving() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
    }

    private void initComponents() {
        // Null while a GUI builder is in design time; otherwise each form instance gets its own
        // manager from a new factory on the PU unit, which the print actions use and which is
        // handed to setBaseEntityManager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        resultTable = new ResultSetTable();
        siteCodeField = new BaseLookup();
        supplierCodeField = new BaseLookup();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        loadButton = new JButton("Load");
        copyButton = new JButton("Copy");
        reportButton = new JButton("Receiving Report");
        checklistButton = new JButton("Checklist");
        labelButton = new JButton("Label");
        totalField = new JFormattedTextField();

        resultTable.setAutoCreateRowSorter(true);
        resultTable.setName("resultTable");
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField");
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField");
        setFieldProperties(fromDateField);
        fromDateField.setName("fromDateField");
        setFieldProperties(toDateField);
        toDateField.setName("toDateField");
        loadButton.setName("loadButton");
        loadButton.setMnemonic('L');
        copyButton.setName("copyButton");
        reportButton.setName("reportButton");
        checklistButton.setName("checklistButton");
        labelButton.setName("labelButton");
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
        reportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Only one row counts here: getSelectedRow gives the lowest selected index, so
                // with several lines chosen the report is of the topmost line's receiving.
                String receivingNo = selectedReceivingNo();
                if (receivingNo != null) {
                    ReportLoader.showReceivingReport(receivingNo, entityManager);
                }
            }
        });
        checklistButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String receivingNo = selectedReceivingNo();
                if (receivingNo != null) {
                    try {
                        // Failures while reading or filling the checklist are shown as a message
                        // and are not thrown out of the event handler.
                        ReportLoader.showChecklist(receivingNo, entityManager);
                    } catch (IOException | JRException ex) {
                        JOptionPane.showMessageDialog(Receiving.this, ex.getMessage());
                    }
                }
            }
        });
        labelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                labelButtonActionPerformed(evt);
            }
        });
        totalField.setEditable(false);
        // Two decimals with thousands grouping, so a total of 12345.6 shows as 12,345.60.
        totalField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalField.setHorizontalAlignment(JFormattedTextField.RIGHT);
        totalField.setColumns(10);
        totalField.setName("totalField");

        JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filterPanel.add(new JLabel("Site:"));
        filterPanel.add(siteCodeField);
        filterPanel.add(new JLabel("Supplier:"));
        filterPanel.add(supplierCodeField);
        filterPanel.add(new JLabel("Received From:"));
        filterPanel.add(fromDateField);
        filterPanel.add(new JLabel("To:"));
        filterPanel.add(toDateField);
        filterPanel.add(loadButton);
        filterPanel.add(copyButton);
        filterPanel.add(reportButton);
        filterPanel.add(checklistButton);
        filterPanel.add(labelButton);
        JPanel totalPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        totalPanel.add(new JLabel("Total Amount:"));
        totalPanel.add(totalField);
        getContentPane().add(filterPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(resultTable), BorderLayout.CENTER);
        getContentPane().add(totalPanel, BorderLayout.SOUTH);
        pack();
    }

    /**
     * The Receiving No (column 1) of the selected line; null, with a message, when none is
     * selected.
     */
    private String selectedReceivingNo() {
        // -1 means no selection; the message is shown here, so callers only check for null.
        if (resultTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Please select a receiving.");
            return null;
        }
        // The row is a view index, which JTable.getValueAt expects, so the right line is read
        // after the user re-sorts the table.
        return resultTable.getValueAt(resultTable.getSelectedRow(), 1).toString();
    }

    private void labelButtonActionPerformed(ActionEvent evt) {
        List<Object> receivingID = new ArrayList<Object>();
        // Every selected row adds its ID from column 0, so lines of different receivings go into
        // one label run, and two lines of the same receiving give two IDs.
        for (int row : resultTable.getSelectedRows()) {
            receivingID.add(resultTable.getValueAt(row, 0));
        }
        // With nothing selected the list is empty and ReportLoader is not called.
        if (receivingID.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please select a receiving.");
            return;
        }
        try {
            ReportLoader.showLabel(receivingID, entityManager);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    private void loadData() {
        // values holds the bind arguments in the order their ? markers are appended, so each
        // filter adds its clause and its value together; an unset filter adds neither.
        List<Object> values = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT receiving.ReceivingID 'ID' ");
        sb.append("      ,receivingsummary.ReceivingNo 'Receiving No' ");
        sb.append("      ,DATE(ActualReceivedDate) 'Received Date' ");
        sb.append("      ,SupplierName 'Supplier' ");
        sb.append("      ,receivingsummary.SiteCode 'Site' ");
        sb.append("      ,receiving.ItemCode 'Code' ");
        sb.append("      ,ItemDesc 'Description' ");
        sb.append("      ,ReceivedQuantity 'Quantity' ");
        sb.append("      ,Price 'Price' ");
        sb.append("      ,Amount 'Amount' ");
        sb.append("      ,receivingsummary.Status 'Status' ");
        sb.append("  FROM receivingsummary ");
        sb.append("  JOIN receiving ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        sb.append("  LEFT JOIN supplier ON supplier.SupplierCode = receivingsummary.SupplierCode ");
        sb.append("  LEFT JOIN item ON item.ItemCode = receiving.ItemCode ");
        // Lines with status C are left out; the optional filters below are appended after this
        // fixed condition as AND clauses.
        sb.append(" WHERE receivingsummary.Status <> 'C' ");
        // The lookup's entity is null when no site is chosen; otherwise its code, not the entity,
        // is bound.
        if (siteCodeField.getEntity() != null) {
            sb.append(" AND receivingsummary.SiteCode = ? ");
            values.add(((Site) siteCodeField.getEntity()).getSiteCode());
        }
        if (supplierCodeField.getEntity() != null) {
            sb.append(" AND receivingsummary.SupplierCode = ? ");
            values.add(((Supplier) supplierCodeField.getEntity()).getSupplierCode());
        }
        // Both date bounds compare the day part only and are inclusive: From and To set to the
        // same date give that one day's lines, and either bound may be left empty.
        if (fromDateField.getDate() != null) {
            sb.append(" AND DATE(ActualReceivedDate) >= ? ");
            values.add(sqlDateFormat.format(fromDateField.getDate()));
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND DATE(ActualReceivedDate) <= ? ");
            values.add(sqlDateFormat.format(toDateField.getDate()));
        }
        // Rows come in received-time order, then by receiving number and line ID, so the lines of
        // one receiving stay together.
        sb.append(" ORDER BY ActualReceivedDate, receivingsummary.ReceivingNo, receiving.ReceivingID ");
        resultTable.loadResultSet(getResultSet(sb.toString(), values.toArray()));
        // Renderer indices follow the SELECT list: 2 Received Date, 7 Quantity, 8 Price, 9 Amount,
        // 10 Status; changing the order of the selected columns means changing these indices too.
        resultTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
        resultTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(9).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(10).setCellRenderer(statusRenderer);
        // Column 9 is Amount, so the field gets getColumnTotal of the loaded lines' amounts.
        totalField.setValue(getColumnTotal(9));
    }
}
