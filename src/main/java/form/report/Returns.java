/*
 * Lists customer returns whose status is not C, one row per return with its detail quantities
 * summed, filtered by optional site, customer and return-date fields, and prints the form of a
 * selected return. loadData builds a parameterized SQL query, loads it into resultTable and sets
 * renderers by column position. It also runs from formLoad, so the list fills when the form opens.
 * Print reads the return number and site code from the selected row and passes the matching Site
 * entity to ReportLoader.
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
import java.beans.Beans;
import java.util.ArrayList;
import java.util.List;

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
 * Customer returns (withdrawalreturn, not cancelled) by site, customer and return date; Print
 * prints the return form of the selected one.
 */
public class Returns extends BaseReport {

    private JButton copyButton;
    private BaseLookup customerCodeField;
    private EntityManager entityManager;
    private JDateChooser fromDateField;
    private JButton loadButton;
    private JButton printButton;
    private ResultSetTable resultTable;
    private BaseLookup siteCodeField;
    private JDateChooser toDateField;

    public Returns() {
        initComponents();
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
    }

    private void initComponents() {
        // Null in design time; otherwise a manager from a new factory on the PU unit, used for the
        // Site lookup in Print and handed to setBaseEntityManager.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        resultTable = new ResultSetTable();
        siteCodeField = new BaseLookup();
        customerCodeField = new BaseLookup();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        loadButton = new JButton("Load");
        copyButton = new JButton("Copy");
        printButton = new JButton("Print");

        resultTable.setAutoCreateRowSorter(true);
        resultTable.setName("resultTable");
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField");
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);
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
        filterPanel.add(new JLabel("Site:"));
        filterPanel.add(siteCodeField);
        filterPanel.add(new JLabel("Customer:"));
        filterPanel.add(customerCodeField);
        filterPanel.add(new JLabel("Return Date From:"));
        filterPanel.add(fromDateField);
        filterPanel.add(new JLabel("To:"));
        filterPanel.add(toDateField);
        filterPanel.add(loadButton);
        filterPanel.add(copyButton);
        filterPanel.add(printButton);
        getContentPane().add(filterPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(resultTable), BorderLayout.CENTER);
        pack();
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        // A view index, which is what getValueAt below takes, so sorting the table does not
        // misread the row; -1 means nothing is selected.
        int row = resultTable.getSelectedRow();
        if (row == -1) {
            JOptionPane.showMessageDialog(this, "Please select a return.");
            return;
        }
        // Columns: 0 Return No, 3 Site (code). The site gives the copy count of the form.
        Site site = entityManager.find(Site.class, resultTable.getValueAt(row, 3));
        ReportLoader.showReturnForm(resultTable.getValueAt(row, 0).toString(), site, entityManager);
    }

    private void loadData() {
        // Bind values in the order their ? markers are appended; each filter that is set adds one
        // clause and one value.
        List<Object> values = new ArrayList<Object>();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT withdrawalreturn.ReturnNo 'Return No' ");
        sb.append("      ,DATE(ReturnDate) 'Return Date' ");
        sb.append("      ,CustomerName 'Customer' ");
        sb.append("      ,withdrawalreturn.SiteCode 'Site' ");
        // The detail join is a LEFT JOIN, so a return with no detail lines still appears, and
        // IFNULL turns its missing sum into 0.
        sb.append("      ,IFNULL(SUM(Quantity), 0) 'Quantity' ");
        sb.append("      ,withdrawalreturn.Status 'Status' ");
        sb.append("      ,withdrawalreturn.Remarks 'Remarks' ");
        sb.append("  FROM withdrawalreturn ");
        sb.append("  LEFT JOIN withdrawalreturndetail ON withdrawalreturndetail.ReturnNo = withdrawalreturn.ReturnNo ");
        sb.append("  LEFT JOIN customer ON customer.CustomerCode = withdrawalreturn.CustomerCode ");
        // Returns with status C are excluded before the optional filters, which are all appended
        // as AND clauses.
        sb.append(" WHERE withdrawalreturn.Status <> 'C' ");
        if (siteCodeField.getEntity() != null) {
            sb.append(" AND withdrawalreturn.SiteCode = ? ");
            values.add(((Site) siteCodeField.getEntity()).getSiteCode());
        }
        if (customerCodeField.getEntity() != null) {
            sb.append(" AND withdrawalreturn.CustomerCode = ? ");
            values.add(((Customer) customerCodeField.getEntity()).getCustomerCode());
        }
        // Day-part comparisons, inclusive at both ends; From and To may each be left empty,
        // leaving that side open.
        if (fromDateField.getDate() != null) {
            sb.append(" AND DATE(ReturnDate) >= ? ");
            values.add(sqlDateFormat.format(fromDateField.getDate()));
        }
        if (toDateField.getDate() != null) {
            sb.append(" AND DATE(ReturnDate) <= ? ");
            values.add(sqlDateFormat.format(toDateField.getDate()));
        }
        // Every selected column that is not aggregated is grouped, which gives one row per return;
        // ReturnDate is grouped in full, not only its day part.
        sb.append(" GROUP BY withdrawalreturn.ReturnNo, ReturnDate, CustomerName, withdrawalreturn.SiteCode, withdrawalreturn.Status, withdrawalreturn.Remarks ");
        // Sorted by the full return time, then by number.
        sb.append(" ORDER BY ReturnDate, withdrawalreturn.ReturnNo ");
        resultTable.loadResultSet(getResultSet(sb.toString(), values.toArray()));
        // Indices follow the SELECT list: 1 Return Date, 4 Quantity, 5 Status; Remarks at 6 keeps
        // the default renderer.
        resultTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
        resultTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
    }

    /**
     * Loads with whatever the filter fields hold when the form opens, so rows show without
     * pressing Load; the base class's formLoad runs first.
     */
    @Override
    protected void formLoad() {
        super.formLoad();
        loadData();
    }
}
