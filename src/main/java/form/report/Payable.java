/*
 * Shows supplier balances that are still owed, one row per site and supplier, in a report window
 * built on BaseReport. initComponents builds the Swing controls and routes the Load button, both
 * radio buttons and committed credit values (while "Credit Less Than" is selected) to loadData.
 * loadData builds a SQL string from the current filter controls, runs it through the inherited
 * getResultSet and loads the rows into resultTable. It then rebuilds the filter choices and
 * recomputes the Balance and Uncleared totals shown below the table. Print passes the table's
 * filtered model to the "Payable" report, and the filter combo's choice decides whether the lookup
 * field searches sites or suppliers.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import control.ResultSetTable;

import entity.Site;
import entity.Supplier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import net.sf.jasperreports.engine.JRException;

import report.ReportLoader;

/**
 * Report form whose rows live in resultTable; getResultSet, dateFormat, sqlDateFormat,
 * amountRenderer, baseFilterCombo, baseTable and baseSorter are inherited from the BaseReport
 * chain and not declared here.
 */
public class Payable extends BaseReport {
    
    int totalColIndex = -1;
    private JRadioButton allRadioButton;
    private ButtonGroup buttonGroup;
    private JFormattedTextField creditField;
    private EntityManager entityManager;
    private JComboBox filterComboBox;
    private JDateChooser fromDateField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JRadioButton lessRadioButton;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private BaseLookup siteCodeField;
    private JDateChooser toDateField;
    private JFormattedTextField unclearedField;
    private JFormattedTextField unpaidField;
    
    /**
     * initComponents must run first: the table, entity manager and combo passed to the base class
     * are null until it creates them.
     */
    public Payable() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterCombo(filterComboBox);
    }
    
    private void initComponents() {
        // At design time no persistence unit is opened and the field stays null; at run time each
        // form creates its own EntityManager from the "PU" factory.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        buttonGroup = new ButtonGroup();
        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        printButton = new JButton();
        filterComboBox = new JComboBox<>();
        unpaidField = new JFormattedTextField();
        jLabel1 = new JLabel();
        unclearedField = new JFormattedTextField();
        jLabel2 = new JLabel();
        loadButton = new JButton();
        allRadioButton = new JRadioButton();
        lessRadioButton = new JRadioButton();
        creditField = new JFormattedTextField();
        siteCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        fromDateField = new JDateChooser();
        jLabel4 = new JLabel();
        toDateField = new JDateChooser();
        jScrollPane1.setName("jScrollPane1"); 
        // With a row sorter the table's row indexes are view indexes, so refreshTotal sums the
        // rows in the order and subset currently shown.
        resultTable.setAutoCreateRowSorter(true);
        // Starts with no rows and no columns; loadData replaces the contents with the query
        // result.
        resultTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable"); 
        jScrollPane1.setViewportView(resultTable);
        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); 
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });
        filterComboBox.setName("filterComboBox"); 
        filterComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                filterComboBoxItemStateChanged(evt);
            }
        });
        unpaidField.setEditable(false);
        // Read-only total, shown with grouping and two decimals, so a sum of 12345.5 displays as
        // 12,345.50.
        unpaidField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        unpaidField.setHorizontalAlignment(JFormattedTextField.RIGHT);
        unpaidField.setName("unpaidField"); 
        jLabel1.setText("Total Balance:");
        jLabel1.setName("jLabel1"); 
        unclearedField.setEditable(false);
        unclearedField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        unclearedField.setHorizontalAlignment(JFormattedTextField.RIGHT);
        unclearedField.setName("unclearedField"); 
        jLabel2.setText("Total Uncleared:");
        jLabel2.setName("jLabel2"); 
        loadButton.setText("Load");
        loadButton.setName("loadButton"); 
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });
        buttonGroup.add(allRadioButton);
        allRadioButton.setSelected(true);
        allRadioButton.setText("All");
        allRadioButton.setName("allRadioButton"); 
        // Each radio button reloads at once, so switching between All and Credit Less Than reruns
        // the query with the matching HAVING clause.
        allRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });
        buttonGroup.add(lessRadioButton);
        lessRadioButton.setText("Credit Less Than:");
        lessRadioButton.setName("lessRadioButton"); 
        lessRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });
        // Accepts numbers in the same two-decimal grouped format; the parsed value is what
        // loadData appends to the HAVING clause.
        creditField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        creditField.setName("creditField"); 
        // The initial value is set before the listener is attached, so building the form triggers
        // no query. With 0 under Credit Less Than, only site and supplier pairs whose rounded
        // balance is below zero are listed.
        creditField.setValue(0);
        creditField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                creditFieldPropertyChange(evt);
            }
        });
        siteCodeField.setName("siteCodeField"); 
        jLabel3.setText("Received Date From:");
        jLabel3.setName("jLabel3"); 
        // dateFormat controls only how the chooser displays dates; loadData formats the chosen
        // dates with sqlDateFormat for the query.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); 
        jLabel4.setText("To:");
        jLabel4.setName("jLabel4"); 
        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); 
        // Places the filter combo and lookup on top, then the date range, load, radio and credit
        // controls with Print, then the table, then the two totals.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(unpaidField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jLabel2)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(unclearedField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addComponent(loadButton)
                                        .addGap(18, 18, 18)
                                        .addComponent(allRadioButton)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(lessRadioButton)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(creditField, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
                                        .addGap(123, 123, 123))
                                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addComponent(jLabel3)
                                        .addGap(18, 18, 18)
                                        .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                        .addGap(10, 10, 10)))
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addGap(105, 105, 105)
                                        .addComponent(printButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)))))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(loadButton)
                            .addComponent(allRadioButton)
                            .addComponent(lessRadioButton)
                            .addComponent(creditField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel4))
                        .addPreferredGap(ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
                        .addComponent(printButton)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 332, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(unpaidField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(unclearedField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addContainerGap())
        );
        pack();
    }
    
    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            // Prints only what the table currently shows after filtering; a report failure is
            // reported in a message dialog instead of being thrown.
            ReportLoader.loadReport("Payable", resultTable.getFilteredModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }
    
    private void loadButtonActionPerformed(ActionEvent evt) {
        loadData();
    }
    
    private void creditFieldPropertyChange(PropertyChangeEvent evt) {
        // Only the "value" property, fired when the field commits a new number, reloads, and only
        // under Credit Less Than. Under All the credit value is unused, so no reload is needed.
        if (lessRadioButton.isSelected() && evt.getPropertyName().equals("value")) {
            loadData();
        }
    }
    
    private void filterComboBoxItemStateChanged(ItemEvent evt) {
        // A null selection, for example while the combo is emptied, leaves the lookup unchanged.
        if (filterComboBox.getSelectedItem() != null) {
            BaseLookup.LookupType oldType = siteCodeField.getLookupType();
            // Any non-null choice other than "Site" switches the lookup to suppliers.
            if (filterComboBox.getSelectedItem().equals("Site")) {
                siteCodeField.setLookupType(BaseLookup.LookupType.Site);
            } else {
                siteCodeField.setLookupType(BaseLookup.LookupType.Supplier);
            }
            // A record of the other type would be cast to the new one by the next load.
            if (siteCodeField.getLookupType() != oldType) {
                siteCodeField.setEntity(null);
            }
        }
    }
    
    /**
     * Sums the Balance and Uncleared columns over the rows currently in view. An empty table gives
     * 0 for both, which still overwrites the previous totals.
     */
    private void refreshTotal() {
        double unpaid = 0, uncleared = 0;
        if (resultTable.getRowCount() > 0) {
            for (int i = 0; i < resultTable.getRowCount(); i++) {
                // Columns 2 and 3 are Balance and Uncleared in the query's column order. Rows
                // showing 100.00/20.00 and 50.25/0.00 give totals of 150.25 and 20.00.
                unpaid += (Double) resultTable.getValueAt(i, 2);
                uncleared += (Double) resultTable.getValueAt(i, 3);
            }
        }
        unpaidField.setValue(unpaid);
        unclearedField.setValue(uncleared);
    }
    
    /**
     * The totals follow whatever rows the table shows after the base-class filtering.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        refreshTotal();
    }
    
    /**
     * Runs the payable query for the current controls, replaces the table contents, restores the
     * amount renderers and rebuilds the filter choices, then recomputes totals. Each call rebuilds
     * the SQL from scratch.
     */
    private void loadData() {
        final StringBuilder sb = new StringBuilder();
        // Result columns are Site (site code, " - ", site name), Supplier, Balance and Uncleared;
        // refreshTotal, the renderers and the printed report depend on Balance and Uncleared being
        // at indexes 2 and 3.
        sb.append("    SELECT CONCAT(site.SiteCode, ' - ', SiteName) 'Site' ");
        sb.append("          ,SupplierName 'Supplier' ");
        // Balance is the unpaid part of every receiving line in the group, summed.
        sb.append("          ,SUM(Amount - PaidAmount) 'Balance' ");
        // Uncleared is summed per supplier and site over payment lines with Status 'N', with no
        // date condition. IFNULL turns "no such lines" into 0 instead of NULL.
        sb.append("          ,IFNULL((SELECT SUM(paymentdetails.Amount) ");
        sb.append("                     FROM paymentdetails ");
        sb.append("                     JOIN paymentsummary ");
        sb.append("                       ON paymentsummary.PaymentNo = paymentdetails.PaymentNo ");
        sb.append("                    WHERE SupplierCode = supplier.SupplierCode ");
        sb.append("                      AND paymentsummary.SiteCode = site.SiteCode ");
        sb.append("                      AND paymentdetails.Status = 'N'), 0) 'Uncleared' ");
        sb.append("      FROM supplier ");
        // Inner joins keep only suppliers with receivings at a site that belongs to an existing
        // area.
        sb.append("      JOIN receivingsummary ");
        sb.append("        ON receivingsummary.SupplierCode = supplier.SupplierCode ");
        sb.append("      JOIN receiving ");
        sb.append("        ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        sb.append("      JOIN site ");
        sb.append("        ON site.SiteCode = receivingsummary.SiteCode ");
        sb.append("      JOIN area ");
        sb.append("        ON site.AreaCode = area.AreaCode ");
        // This condition and every filter appended after it sit in the ON clause of an inner join,
        // so each one drops non-matching rows just as a WHERE clause would. Only receiving
        // summaries with Status 'A' count.
        sb.append("       AND receivingsummary.Status = 'A' ");
        if (filterComboBox.getSelectedItem() != null) {
            // The site or supplier condition applies only when the lookup text is not empty. The
            // cast relies on the lookup entity matching the combo choice, which
            // filterComboBoxItemStateChanged keeps by clearing the entity whenever the lookup type
            // changes.
            if (filterComboBox.getSelectedItem().toString().equals("Site")
                    && !siteCodeField.getTextField().getText().isEmpty()) {
                // The site code is written into the SQL text between quotes; no parameter binding
                // is used for any filter.
                sb.append(" AND receivingsummary.SiteCode = '").append(((Site) siteCodeField.getEntity()).getSiteCode()).append("' ");
            }
            if (filterComboBox.getSelectedItem().toString().equals("Supplier")
                    && !siteCodeField.getTextField().getText().isEmpty()) {
                sb.append(" AND receivingsummary.SupplierCode = '").append(((Supplier) siteCodeField.getEntity()).getSupplierCode()).append("' ");
            }
        }
        // Both date bounds are optional and inclusive, and each one is added only when its chooser
        // holds a date. With only a from-date, everything received on or after it is included.
        if (fromDateField.getDate() != null) {
            sb.append(" AND receivingsummary.ActualReceivedDate >= '").append(sqlDateFormat.format(fromDateField.getDate())).append("' ");
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND receivingsummary.ActualReceivedDate <= '").append(sqlDateFormat.format(toDateField.getDate())).append("' ");
        }
        // One row per site code and supplier name pair. Uncleared is evaluated per group from the
        // supplier and site of that group.
        sb.append("  GROUP BY site.SiteCode ");
        sb.append("          ,SupplierName ");
        // Under All, groups whose balance rounds to zero are hidden, so a leftover of 0.004 counts
        // as settled. Overpaid groups, with negative balances, are hidden too.
        if (allRadioButton.isSelected()) {
            sb.append("   HAVING ROUND(SUM(Amount - PaidAmount), 2) > 0 ");
        } else if (lessRadioButton.isSelected() && creditField.getValue() != null) {
            sb.append("HAVING ROUND(SUM(Amount - PaidAmount), 2) < ").append(creditField.getValue().toString()).append(" ");
        }
        // The SQL goes to the inherited getResultSet, and resultTable.loadResultSet fills the
        // table from its result.
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // The amount renderers are applied again after each load, on the Balance and Uncleared
        // columns.
        resultTable.getColumnModel().getColumn(2).setCellRenderer(amountRenderer);
        resultTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        // The filter choices are rebuilt from the new result's column names, so they read Site,
        // Supplier, Balance and Uncleared.
        baseFilterCombo.removeAllItems();
        for (int i = 0; i < baseTable.getColumnModel().getColumnCount(); i++) {
            baseFilterCombo.addItem(baseTable.getColumnName(i));
        }
        // baseSorter is cleared before performFilter, which in this class only recomputes the
        // totals.
        baseSorter = null;
        performFilter(null);
    }
    
    @Override
    protected void formLoad() {
        // The base setup runs first, and then the first query fills the table so the form opens
        // with data.
        super.formLoad();
        loadData();
    }
    
}
