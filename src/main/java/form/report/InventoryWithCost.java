/*
 * Swing report window that lists, for one chosen site, each active inventory item with its
 * computed stock quantity, pending document quantities and a unit cost, and shows the summed
 * quantity below the table. Loading starts from formLoad or the Load button: loadData builds one
 * SQL string from the site code and the optional as-of date, runs it through the inherited
 * getResultSet, fills the ResultSetTable, sets renderers and totalColIndex, and then filters
 * through performFilter, which calls refreshTotal. The shared entityManager is created once in
 * initComponents and is passed to every stock dialog and report opened from here. Copy and Print
 * act on the loaded rows, while the stock-card and total-stocks buttons are built but hidden.
 */
package form.report;

import common.LoginInfo;

import entity.Site;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

import lookup.BaseLookup;
import lookup.InventoryDialog;
import lookup.StockCardDialog;

import net.sf.jasperreports.engine.JRException;

import report.ReportLoader;

/**
 * Report form built on BaseReport; the inherited dateFormat, quantityRenderer, amountRenderer and
 * baseSorter are used below alongside its own fields.
 */
public class InventoryWithCost extends BaseReport{
    /**
     * Model column that refreshTotal sums; it stays at -1 until the first successful loadData sets
     * it to 4, and an empty table never reads it.
     */
    int totalColIndex = -1;
    /**
     * Formats the as-of date as year-month-day text, the form that is spliced into the SQL date
     * comparisons and passed to StockCardDialog.
     */
    SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Builds the widgets, registers them with BaseReport, and hides the three bottom-row stock
     * buttons so only Load, Copy and Print are usable.
     */
    public InventoryWithCost() {
        initComponents();        
        // The table, entity manager and filter field are registered with BaseReport, which owns
        // the inherited helpers used later (getResultSet, copyToClipboard, performFilter).
        setBaseTable(resultTable);
        setBaseEntityManager(entityManager);
        setBaseFilterField(filterField);
        // Their action handlers stay wired in initComponents, so showing these buttons again
        // enables the stock-card and total-stocks dialogs with no other change.
        viewTotalStocks.setVisible(false);
        printStockCardButton.setVisible(false);
        viewStockCardButton.setVisible(false);
    }

    private void initComponents() {
        // At design time no persistence unit is opened; otherwise a new factory for unit "PU"
        // supplies the entity manager shared by this form and the dialogs it opens.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        summaryOrDetail = new javax.swing.ButtonGroup();
        meatOrSupplies = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        resultTable = new control.ResultSetTable();
        copyButton = new javax.swing.JButton();
        printButton = new javax.swing.JButton();
        filterField = new javax.swing.JTextField();
        filterButton = new javax.swing.JButton();
        totalField = new javax.swing.JFormattedTextField();
        jLabel1 = new javax.swing.JLabel();
        siteCodeField = new lookup.BaseLookup();
        jLabel2 = new javax.swing.JLabel();
        viewStockCardButton = new javax.swing.JButton();
        printStockCardButton = new javax.swing.JButton();
        viewTotalStocks = new javax.swing.JButton();
        dateField = new com.toedter.calendar.JDateChooser();
        jLabel3 = new javax.swing.JLabel();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        resultTable.setAutoCreateRowSorter(true);
        // The table starts with no columns, and its real columns come from the result set that
        // loadData loads.
        resultTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        resultTable.setName("resultTable"); // NOI18N
        jScrollPane1.setViewportView(resultTable);

        copyButton.setText("Copy");
        copyButton.setName("copyButton"); // NOI18N
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        filterField.setName("filterField"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N
        filterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filterButtonActionPerformed(evt);
            }
        });

        totalField.setEditable(false);
        // Shows the summed quantity with thousands separators and two decimals, for example 1234.5
        // appears as 1,234.50; the field is read-only.
        totalField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalField.setName("totalField"); // NOI18N

        jLabel1.setText("Total Quantity:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Users in the ACCOUNTING or INVENTORY group who have a site get their own site code as
        // the lookup filter; every other user, or one without a site, gets null.
        siteCodeField.setFilter(!"ACCOUNTING".equals(LoginInfo.getUser().getGroupCode().getGroupCode()) && !"INVENTORY".equals(LoginInfo.getUser().getGroupCode().getGroupCode()) ? null :
                                LoginInfo.getUser().getSiteCode() == null ? null :
                                    LoginInfo.getUser().getSiteCode().getSiteCode());
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        jLabel2.setText("Site:");
        jLabel2.setName("jLabel2"); // NOI18N

        viewStockCardButton.setMnemonic('V');
        viewStockCardButton.setText("View Stock Card");
        viewStockCardButton.setName("viewStockCardButton"); // NOI18N
        viewStockCardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewStockCardButtonActionPerformed(evt);
            }
        });

        printStockCardButton.setMnemonic('P');
        printStockCardButton.setText("Print");
        printStockCardButton.setName("printStockCardButton"); // NOI18N
        printStockCardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printStockCardButtonActionPerformed(evt);
            }
        });

        viewTotalStocks.setMnemonic('t');
        viewTotalStocks.setText("View Total Stocks (All Warehouses)");
        viewTotalStocks.setName("viewTotalStocks"); // NOI18N
        viewTotalStocks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewTotalStocksActionPerformed(evt);
            }
        });

        // The date picker shows dates in the inherited dateFormat, while SQL and dialogs get them
        // through sqlDateFormat instead.
        dateField.setDateFormatString(dateFormat);
        dateField.setName("dateField");

        jLabel3.setText("As of :");
        jLabel3.setName("jLabel3");

        // Top row holds site, as-of date, Copy and Print; then the filter row, the table, and a
        // bottom row of stock buttons with the total quantity at the right.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(viewStockCardButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printStockCardButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(viewTotalStocks)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 204, Short.MAX_VALUE)
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(totalField, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, 284, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(dateField, javax.swing.GroupLayout.PREFERRED_SIZE, 191, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(45, 45, 45)
                        .addComponent(copyButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(printButton))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(filterField)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(copyButton)
                            .addComponent(printButton))
                        .addComponent(siteCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2))
                    .addComponent(dateField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(filterField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(totalField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(viewStockCardButton)
                    .addComponent(printStockCardButton)
                    .addComponent(viewTotalStocks))
                .addContainerGap())
        );

        // Forces the Site label and the site lookup to the same height so they line up in the top
        // row.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jLabel2, siteCodeField});

        pack();
    }

    /**
     * Copies through the inherited copyToClipboard, which works on the table registered in the
     * constructor.
     */
    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {
        copyToClipboard();
    }

    /**
     * Sends the table's filtered model, not the full result, to the "InventoryWithCost_1" report,
     * so printed rows match what the filter shows; a JRException becomes a message dialog.
     */
    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            ReportLoader.loadReport("InventoryWithCost_1", resultTable.getFilteredModel());
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
    }

    /**
     * Opens the stock card for the selected row's item at the chosen site; with no selection it
     * does nothing.
     */
    private void viewStockCardButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if(resultTable.getSelectedRow() != -1) {
            // Column 2 holds the trimmed item Code, per the SELECT order in loadData.
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 2).toString();
            String siteCode = ((Site)siteCodeField.getEntity()).getSiteCode();

            StockCardDialog dialog;

            // With an as-of date the dialog gets it as year-month-day text; without one it gets
            // null.
            if(dateField.getDate() != null) {
                dialog = new StockCardDialog(this, siteCode, itemCode, sqlDateFormat.format(dateField.getDate()), entityManager);
            }else{
                dialog = new StockCardDialog(this, siteCode, itemCode, null, entityManager);
            }

            // Places the dialog so its bottom edge sits 5 pixels above the stock card button, for
            // example a 300-pixel-high dialog starts 305 pixels above the button's top.
            Point p = viewStockCardButton.getLocationOnScreen();
            p.move(p.x, p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            // Data is loaded before the dialog is shown, so it appears already filled.
            dialog.loadData();
            dialog.setVisible(true);
        }
    }

    /**
     * Prints the stock card for the selected row's item, description (column 0) and site for the
     * logged-in year; report errors are shown as a message.
     */
    private void printStockCardButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if(resultTable.getSelectedRow() != -1) {
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 2).toString();
            String itemDesc = resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString();
            String siteCode = ((Site)siteCodeField.getEntity()).getSiteCode();

            try {
                ReportLoader.showStockCard(itemCode, itemDesc, siteCode, LoginInfo.getYear(), entityManager);
            } catch (JRException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }
    }

    /**
     * Opens InventoryDialog for the selected item across all warehouses, without a site or date,
     * positioned above viewStockCardButton like the stock card dialog.
     */
    private void viewTotalStocksActionPerformed(java.awt.event.ActionEvent evt) {
        if(resultTable.getSelectedRow() != -1) {
            String itemCode = resultTable.getValueAt(resultTable.getSelectedRow(), 2).toString();
            String itemDesc = resultTable.getValueAt(resultTable.getSelectedRow(), 0).toString();

            InventoryDialog dialog = new InventoryDialog(this, itemCode, itemDesc, entityManager);
            Point p = viewStockCardButton.getLocationOnScreen();
            p.move(p.x, p.y - dialog.getHeight() - 5);
            dialog.setLocation(p);
            dialog.loadData();
            dialog.setVisible(true);
        }
    }

    /**
     * Load reruns the whole query, picking up any change to site or as-of date.
     */
    private void filterButtonActionPerformed(java.awt.event.ActionEvent evt) {
        loadData();
    }

    /**
     * Sums totalColIndex over the table's current rows; for quantities 10.0, 2.5 and -1.0 the
     * field shows 11.50, and an empty table shows 0.00.
     */
    private void refreshTotal() {
        double total = 0;
        if(resultTable.getRowCount() > 0) {
            for(int i = 0; i < resultTable.getRowCount(); i++) {
                // Each quantity cell is unboxed as a Double before being added.
                total = total + (Double)resultTable.getValueAt(i, totalColIndex);
            }
        }
        totalField.setValue(total);
    }

    /**
     * Runs the inherited filter first, so the total is computed from the rows the filter leaves in
     * the table.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        super.performFilter(evt);
        refreshTotal();
    }

    /**
     * Does nothing until a site is chosen, since every subquery below is keyed on that site code.
     */
    private void loadData() {
        if(siteCodeField.getEntity() != null) {
            String site = ((Site)siteCodeField.getEntity()).getSiteCode();
            StringBuilder sb;
            sb = new StringBuilder();
            // Columns come out in this order: Description 0, siteName 1, Code 2, Group 3, Quantity
            // 4, Unit 5, PO 6, Rcv 7, Dmgd 8, Del 9, Tran 10, SO 11, RV 12, Cost 13; the renderer
            // and width indexes below depend on it.
            sb.append("  SELECT ItemDesc 'Description'  ");
            sb.append("    , siteName ");
            sb.append("        ,TRIM(ItemCode) 'Code' ");
            sb.append("        ,ItemGroupDesc 'Group' ");

            // With an as-of date, each dated movement is counted only when its year is at least
            // Year and its date is on or before that date.
            if(dateField.getDate() != null) {
                // Quantity is receipts minus receiving returns, minus non-SO releases, minus open
                // sales order quantity, minus reserved RV quantity, plus withdrawal returns, minus
                // transfers out, plus approved transfers in; for 100, 5, 30, 10, 4, 2, 8, 6 that
                // gives 51.
                sb.append("        ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON ");
                sb.append("receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("' AND YEAR(ActualReceivedDate) >= Year AND Date(ActualReceivedDate) <= '").append(sqlDateFormat.format(dateField.getDate())).append("') , 0) ");
                sb.append("        -IFNULL((SELECT SUM(ReturnQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("' AND YEAR(ActualReceivedDate) >= Year AND Date(ActualReceivedDate) <= '").append(sqlDateFormat.format(dateField.getDate())).append("') , 0) ");
                sb.append("        -IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE TypeCode <> 'SO' AND ItemCode = item.ItemCode AND SiteCodeDetail = '").append(site).append("' AND YEAR(DeliveryDate) >= Year AND Date(DeliveryDate) <= '").append(sqlDateFormat.format(dateField.getDate())).append("') , 0) ");
                // Open sales order and reserved RV quantities carry no date condition, so they
                // reduce Quantity the same way with or without an as-of date.
                sb.append("        -IFNULL((SELECT SUM(OrderQuantity - ReceivedQuantity) FROM salesorder JOIN salesordersummary ON salesordersummary.SalesOrderNo = salesorder.SalesOrderNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("'), 0) ");
                sb.append("        -IFNULL((SELECT SUM(ReservedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE withdrawalsummary.Status =  'N' AND TypeCode = 'RV' AND ItemCode = item.ItemCode AND SiteCode = '").append(site).append("'), 0) ");
                // Withdrawal returns join three tables to reach the site and item of the original
                // withdrawal.
                sb.append("        +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("' AND YEAR(ReturnDate) >= Year AND Date(ReturnDate) <= '").append(sqlDateFormat.format(dateField.getDate())).append("') , 0) ");
                sb.append("        -IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND SiteCode1 = '").append(site).append("' AND YEAR(TransferDate) >= Year  AND Date(TransferDate) <= '").append(sqlDateFormat.format(dateField.getDate())).append("') , 0) ");
                // Transfers out (SiteCode1) are counted whatever their status, while transfers in
                // (SiteCode2) count only with status 'A'.
                sb.append("        +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE transfersummary.Status = 'A' AND ItemCode = item.ItemCode AND SiteCode2 = '").append(site).append("' AND YEAR(TransferDate) >= Year AND Date(TransferDate) <= '").append(sqlDateFormat.format(dateField.getDate())).append("') , 0) 'Quantity' ");
            }else {
                // Without an as-of date the same eight terms are used with only the lower year
                // bound, so every movement from Year onward counts.
                sb.append("        ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("' AND YEAR(ActualReceivedDate) >= Year), 0) ");
                sb.append("        -IFNULL((SELECT SUM(ReturnQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("' AND YEAR(ActualReceivedDate) >= Year), 0) ");
                sb.append("        -IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE TypeCode <> 'SO' AND ItemCode = item.ItemCode AND SiteCodeDetail = '").append(site).append("' AND YEAR(DeliveryDate) >= Year), 0) ");
                sb.append("        -IFNULL((SELECT SUM(OrderQuantity - ReceivedQuantity) FROM salesorder JOIN salesordersummary ON salesordersummary.SalesOrderNo = salesorder.SalesOrderNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("'), 0) ");
                sb.append("        -IFNULL((SELECT SUM(ReservedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE withdrawalsummary.Status =  'N' AND TypeCode = 'RV' AND ItemCode = item.ItemCode AND SiteCode = '").append(site).append("'), 0) ");
                sb.append("        +IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("' AND YEAR(ReturnDate) >= Year), 0) ");
                sb.append("        -IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE  ItemCode = item.ItemCode AND SiteCode1 = '").append(site).append("' AND YEAR(TransferDate) >= Year), 0) ");
                sb.append("        +IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE transfersummary.Status = 'A' AND ItemCode = item.ItemCode AND SiteCode2 = '").append(site).append("' AND YEAR(TransferDate) >= Year), 0) 'Quantity' ");
            }
            // The PO through RV columns below take no date condition, so they stay the same
            // whatever as-of date is chosen.
            sb.append("        ,BuyUnit 'Unit' ");
            // PO is ordered minus received on purchase lines, the same difference used for sales
            // orders in SO.
            sb.append("        ,IFNULL((SELECT SUM(OrderQuantity - ReceivedQuantity) FROM purchasing JOIN purchasingsummary ON purchasing.PurchasingNo = purchasingsummary.PurchasingNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("'), 0) 'PO' ");
            // Rcv, Del and Tran count only rows whose summary status is 'N', while Dmgd sums all
            // receiving returns with no status condition.
            sb.append("        ,IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("' AND receivingsummary.Status = 'N'), 0) 'Rcv' ");
            sb.append("        ,IFNULL((SELECT SUM(ReturnQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("'), 0) 'Dmgd' ");
            sb.append("        ,IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE TypeCode <> 'SO' AND ItemCode = item.ItemCode AND SiteCodeDetail = '").append(site).append("' AND withdrawalsummary.Status = 'N'), 0) 'Del' ");
            sb.append("        ,IFNULL((SELECT SUM(Quantity) FROM transfer JOIN transfersummary ON transfersummary.TransferNo = transfer.TransferNo WHERE ItemCode = item.ItemCode AND SiteCode2 = '").append(site).append("' AND transfersummary.Status = 'N'), 0) 'Tran' ");
            sb.append("        ,IFNULL((SELECT SUM(OrderQuantity - ReceivedQuantity) FROM salesorder JOIN salesordersummary ON salesordersummary.SalesOrderNo = salesorder.SalesOrderNo WHERE ItemCode = item.ItemCode AND SiteCode = '").append(site).append("'), 0) 'SO' ");
            sb.append("        ,IFNULL((SELECT SUM(ReservedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE withdrawalsummary.Status = 'N' AND withdrawalsummary.typeCode = 'RV' AND ItemCode = item.ItemCode AND SiteCode = '").append(site).append("'), 0) 'RV' ");
            // Cost is the price of the latest approved receipt whose type code starts with "RR",
            // limited to the as-of date when one is set; if that price is missing or 0 the item's
            // selling price is used, or 0 when that is null too.
            sb.append(" ,  CASE WHEN IFNULL((SELECT Price      FROM receiving");
            sb.append(" JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
            sb.append(" WHERE receivingsummary.Status = 'A' and ItemCode = item.ItemCode AND typeCode like 'RR%' ");
            // The same date clause must be added to both copies of the price subquery, or the test
            // and the returned price could come from different receipts.
            if(dateField.getDate() != null) {
                sb.append(" AND Date(ActualReceivedDate) <= '").append(sqlDateFormat.format(dateField.getDate())).append("' ");
            }
            sb.append(" ORDER BY ActualReceivedDate DESC     LIMIT 1 ),0) =  0 then IFNULL(item.sellingPrice,0) else " );
            sb.append(" IFNULL((SELECT Price      FROM receiving");
            sb.append(" JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo ");
            sb.append(" WHERE receivingsummary.Status = 'A' and ItemCode = item.ItemCode AND typeCode like 'RR%' ");
            if(dateField.getDate() != null) {
                sb.append(" AND Date(ActualReceivedDate) <= '").append(sqlDateFormat.format(dateField.getDate())).append("' ");
            }
            sb.append(" ORDER BY ActualReceivedDate DESC     LIMIT 1 ),0) END 'Cost' ");
            // Only active items in groups marked Inventory = 1 are listed.
            sb.append("    FROM item ");
            sb.append("    JOIN itemgroup ");
            sb.append("      ON itemgroup.ItemGroupCode = item.ItemGroupCode ");
            sb.append("     AND Inventory = 1 ");
            // The system table is joined on an always-true condition, so each item row is paired
            // with every system row.
            sb.append("    JOIN system ");
            sb.append("      ON 1 = 1 ");
            // Joining site on the chosen code supplies the siteName column, so a site code with no
            // site row yields no rows at all.
            sb.append("     JOIN site ");
            sb.append("        ON site.siteCode = '").append(site).append("' ");
            sb.append("   WHERE item.Status = 'A' ");
            // Sorts by Description and then by Code, the first and third select-list entries.
            sb.append("ORDER BY 1, 3 ");


            // The result set replaces the table's whole model, which is why renderers and widths
            // are set again after every load.
            resultTable.loadResultSet(getResultSet(sb.toString()));

            // Quantity renderer goes on Quantity and PO through RV; Unit (5) keeps the default,
            // and Cost (13) gets the amount renderer.
            resultTable.getColumnModel().getColumn(4).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(6).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(8).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(9).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(10).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(11).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(12).setCellRenderer(quantityRenderer);
            resultTable.getColumnModel().getColumn(13).setCellRenderer(amountRenderer);

            // Quantity is column 4, the one the total field sums.
            totalColIndex = 4;

            // Widths go to Description, siteName and Code in that order.
            resultTable.getColumnModel().getColumn(0).setPreferredWidth(200);
            resultTable.getColumnModel().getColumn(1).setPreferredWidth(100);
            resultTable.getColumnModel().getColumn(2).setPreferredWidth(500);

            // The inherited sorter reference is cleared before filtering runs on the new rows, and
            // filtering goes through the override above so the total follows the fresh data.
            baseSorter = null;
            performFilter(null);
        }
    }

    /**
     * Loads the report as soon as the form opens, after the base form's own loading; with no site
     * preselected it leaves the table empty.
     */
    @Override
    protected void formLoad() {
        super.formLoad();
        loadData();
    }

    /*--Entity Manager--*/
    private javax.persistence.EntityManager entityManager;

    // Variables declaration - do not modify                     
    private javax.swing.JButton copyButton;
    private com.toedter.calendar.JDateChooser dateField;
    private javax.swing.JButton filterButton;
    private javax.swing.JTextField filterField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Created in initComponents but no button is ever added to it.
     */
    private javax.swing.ButtonGroup meatOrSupplies;
    private javax.swing.JButton printButton;
    private javax.swing.JButton printStockCardButton;
    private control.ResultSetTable resultTable;
    private lookup.BaseLookup siteCodeField;
    /**
     * Created in initComponents but no button is ever added to it.
     */
    private javax.swing.ButtonGroup summaryOrDetail;
    private javax.swing.JFormattedTextField totalField;
    private javax.swing.JButton viewStockCardButton;
    private javax.swing.JButton viewTotalStocks;
    // End of variables declaration                   
}
