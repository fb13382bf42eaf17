/*
 * Sets up two sites, a supplier, a customer and three items with dated receipts, sales and
 * transfers, plus a clerk whose group holds only "Receiving Report - View Cost". It then checks
 * the rows, filters, clipboard copy, prints and stock cards of the DayInventory, Inventory and
 * InventoryWithCost forms. Each test opens a form and calls load to set the site and as-of date
 * and press Filter, then reads rows through ReportForms.rows, often narrowed by mine. Data is
 * inserted once, the shared em and admin login are set last, the clerk test restores admin in a
 * finally block, and closeForms shuts forms after each test.
 */
package form.report;

import static form.report.ReportForms.click;
import static form.report.ReportForms.closeForms;
import static form.report.ReportForms.named;
import static form.report.ReportForms.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import entity.Site;
import entity.User;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;
import lookup.StockCardDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * Inventory (DayInventory), Inventory and Inventory With Cost on two items at two sites: receipts
 * on 1 and 2 March, a sale and a transfer IVR1 → IVR2 on 2 March, a sale on 5 March (run under Xvfb).
 */
public class InventoryReportsTest {

    /**
     * Finds sites for the lookup and users for login switches. It is opened only after the data is
     * inserted.
     */
    private static EntityManager em;

    @BeforeClass
    public static void data() {
        Fixture.site("IVR1");
        Fixture.site("IVR2");
        Fixture.supplier("IVRS");
        Fixture.customer("IVRC", 0);
        Fixture.item("IVRA", 5, 8);
        Fixture.item("IVRB", 2, 3);
        // IVRA comes in as 10 units at IVR1 on 1 March and 6 units at IVR2 on 2 March, and IVRB as
        // 4 units at IVR1 on 1 March.
        Fixture.receipt("RRIVR1", "IVRS", "IVR1", 'A', "2026-03-01");
        Fixture.receiptLine("RRIVR1", "IVRA", 10, 5);
        Fixture.receiptLine("RRIVR1", "IVRB", 4, 2.5);
        Fixture.receipt("RRIVR2", "IVRS", "IVR2", 'A', "2026-03-02");
        Fixture.receiptLine("RRIVR2", "IVRA", 6, 4);
        // IVR1 sells 3 IVRA on 2 March and 1 more on 5 March, which is after the as-of date the
        // tests use.
        Fixture.sale("DRIVR1", "IVRC", "IVR1", 'A', "2026-03-02");
        Fixture.saleLine("DRIVR1", "IVRA", "IVR1", 3, 8);
        Fixture.sale("DRIVR2", "IVRC", "IVR1", 'A', "2026-03-05");
        Fixture.saleLine("DRIVR2", "IVRA", "IVR1", 1, 8);
        // This approved transfer of 2 IVRA on 2 March shows as Transfer Out at IVR1 and Transfer
        // In at IVR2.
        Fixture.exec("INSERT INTO transfersummary (TransferNo, SiteCode1, SiteCode2, TransferDate, Status, CreatedID, CreatedDate)"
                + " VALUES ('TRIVR1', 'IVR1', 'IVR2', '2026-03-02', 'A', 'test', NOW())");
        Fixture.exec("INSERT INTO transfer (TransferNo, ItemCode, Quantity, CreatedID, CreatedDate) VALUES ('TRIVR1', 'IVRA', 2, 'test', NOW())");
        // IVXA: received and sold later than midnight on 2 March at IVR2, a pending transfer IVR1 → IVR2 on 3 March.
        Fixture.item("IVXA", 5, 9);
        Fixture.receipt("RRIVX1", "IVRS", "IVR2", 'A', "2026-03-02 10:00:00");
        Fixture.receiptLine("RRIVX1", "IVXA", 5, 6);
        Fixture.sale("DRIVX1", "IVRC", "IVR2", 'A', "2026-03-02 15:00:00");
        Fixture.saleLine("DRIVX1", "IVXA", "IVR2", 1, 9);
        // This is a 3-unit IVXA transfer with status N, dated 3 March. Inventory With Cost still
        // shows it as of 2 March, while DayInventory does not count it.
        Fixture.exec("INSERT INTO transfersummary (TransferNo, SiteCode1, SiteCode2, TransferDate, Status, CreatedID, CreatedDate)"
                + " VALUES ('TRIVX1', 'IVR1', 'IVR2', '2026-03-03', 'N', 'test', NOW())");
        Fixture.exec("INSERT INTO transfer (TransferNo, ItemCode, Quantity, CreatedID, CreatedDate) VALUES ('TRIVX1', 'IVXA', 3, 'test', NOW())");
        Fixture.exec("INSERT INTO usergroup (GroupCode, GroupName, CreatedID, CreatedDate) VALUES ('IVRG', 'Stock Clerks', 'test', NOW())");
        Fixture.exec("INSERT INTO usergroupright (GroupCode, RightName) VALUES ('IVRG', 'Receiving Report - View Cost')");
        Fixture.exec("INSERT INTO user (UserCode, Password, GroupCode, Status, CreatedID, CreatedDate) VALUES ('ivrclerk', 'secret', 'IVRG', 'A', 'test', NOW())");
        // INSERT IGNORE keeps any existing row with SystemID 1 instead of failing.
        Fixture.exec("INSERT IGNORE INTO `system` (SystemID, Year, Version, CreatedID, CreatedDate) VALUES (1, 2026, '1.05', 'test', NOW())");
        em = Fixture.entityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    /** Chooses the site and the date, then presses Load. */
    private static void load(JInternalFrame form, String site, String date) {
        // Both fields are set in one Swing-thread task before Filter is pressed. A null site
        // clears the lookup, as the missing-site tests need.
        Gui.run(() -> {
            ((BaseLookup) named(form, "siteCodeField")).setEntity(site == null ? null : em.find(Site.class, site));
            ((JDateChooser) named(form, "dateField")).setDate(java.sql.Date.valueOf(date));
        });
        click(form, "filterButton");
    }

    /** The shown rows of this test's items. */
    private static List<String> mine(JInternalFrame form) {
        // Row cells are joined with "|", so "|IVR" matches cells starting with IVR. That keeps the
        // IVRA and IVRB rows and drops the IVXA ones.
        return rows(form).stream().filter(r -> r.contains("|IVR")).collect(Collectors.toList());
    }

    private static void filter(JInternalFrame form, String text) {
        // No button follows: row counts are checked right after the text is set.
        Gui.run(() -> ((JTextField) named(form, "filterField")).setText(text));
    }

    @After
    public void close() {
        closeForms();
    }

    @Test
    public void dayInventoryLoadsTheDayOfASite() {
        DayInventory form = Gui.open(Gui.onEdt(DayInventory::new), "Inventory");
        // As of 2 March at IVR1, IVRA ends at 5 = 10 − 3 sold − 2 out, so its beginning is 5 + 3 +
        // 2 = 10. The 1 March receipt counts as before the day.
        load(form, "IVR1", "2026-03-02");
        // Beginning is Ending with the day's movements undone.
        assertEquals(Arrays.asList("Item IVRA|IVRA|PN-IVRA|null|Brand|null|null|10.0|0.0|0.0|3.0|0.0|2.0|0.0|5.0|4.0|8.0",
                "Item IVRB|IVRB|PN-IVRB|null|Brand|null|null|4.0|0.0|0.0|0.0|0.0|0.0|0.0|4.0|2.5|3.0"), mine(form));
    }

    @Test
    public void dayInventoryCountsEveryMovementOfTheChosenSiteAndDay() {
        DayInventory form = Gui.open(Gui.onEdt(DayInventory::new), "Inventory");
        load(form, "IVR2", "2026-03-02");
        // IVXA's 10:00 receipt and 15:00 sale both count for 2 March: beginning 0, received 5,
        // sold 1, ending 4.
        assertEquals(Arrays.asList("Item IVRA|IVRA|PN-IVRA|null|Brand|null|null|0.0|6.0|0.0|0.0|0.0|0.0|2.0|6.0|4.0|8.0",
                "Item IVXA|IVXA|PN-IVXA|null|Brand|null|null|0.0|5.0|0.0|1.0|0.0|0.0|0.0|4.0|6.0|9.0"),
                rows(form).stream().filter(r -> r.contains("|IVRA|") || r.contains("|IVXA|")).collect(Collectors.toList()));
    }

    @Test
    public void dayInventoryNeedsASite() {
        DayInventory form = Gui.open(Gui.onEdt(DayInventory::new), "Inventory");
        // Drains older messages so that only the Site message of this load is compared.
        Gui.takeMessages();
        load(form, null, "2026-03-02");
        Gui.settle(600);
        assertEquals(Collections.singletonList("Site is required."), Gui.takeMessages());
        // With no site, nothing is loaded into the table.
        assertEquals(0, rows(form).size());
    }

    @Test
    public void dayInventoryCopiesTheRows() throws Exception {
        DayInventory form = Gui.open(Gui.onEdt(DayInventory::new), "Inventory");
        load(form, "IVR1", "2026-03-02");
        click(form, "copyButton");
        // The copy is tab-separated with a header line first, and cells shown as null in the table
        // are copied as empty text.
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(copied, copied.startsWith("Item Description\tCode\tPartNumber\t"));
        assertTrue(copied, copied.contains("\nItem IVRA\tIVRA\tPN-IVRA\t\tBrand\t\t\t10.0\t0.0\t0.0\t3.0\t0.0\t2.0\t0.0\t5.0\t4.0\t8.0"));
    }

    @Test
    public void dayInventoryPrintsAndPrintsBlind() {
        DayInventory form = Gui.open(Gui.onEdt(DayInventory::new), "Inventory");
        load(form, "IVR1", "2026-03-02");
        click(form, "printButton");
        click(form, "blindInvButton");
        List<String> printed = Gui.reportWindows();
        assertEquals(2, printed.size());
        // The normal print carries IVRB's 2.50 cost. The blind print lists the same items without
        // it.
        assertTrue(printed.get(0), printed.get(0).contains("Item IVRA") && printed.get(0).contains("PN-IVRB") && printed.get(0).contains("2.50"));
        assertTrue(printed.get(1), printed.get(1).contains("Item IVRA") && printed.get(1).contains("PN-IVRB"));
        assertFalse(printed.get(1), printed.get(1).contains("2.50"));
    }

    @Test
    public void dayInventoryShowsTheStockCardOfTheChosenItem() {
        DayInventory form = Gui.open(Gui.onEdt(DayInventory::new), "Inventory");
        load(form, "IVR1", "2026-03-02");
        Gui.run(() -> {
            JTable table = named(form, "resultTable");
            // Selects the row whose code column is IVRA, which the stock card then follows.
            for (int r = 0; r < table.getRowCount(); r++) {
                if ("IVRA".equals(table.getValueAt(r, 1))) {
                    table.setRowSelectionInterval(r, r);
                }
            }
        });
        // DRIVR2 (5 March) is after the as-of date.
        assertEquals(Arrays.asList(StockCardDialog.class.getSimpleName(), "2026-03-01|RRIVR1|Received|10.0|0.0",
                "2026-03-02|DRIVR1|Sold|0.0|3.0", "2026-03-02|TRIVR1|Transfer Out|0.0|2.0"), stockCard(form));
    }

    /** Presses View Stock Card: the dialog's class, then its rows up to the as-of date. */
    private static List<String> stockCard(JInternalFrame form) {
        List<String> card = new ArrayList<String>();
        // The handler is registered before the click. It records the dialog's class, then the
        // date, number, kind and both quantity columns of each row, and disposes the dialog.
        Gui.onNextDialog(d -> {
            JTable table = Gui.find(d, JTable.class);
            card.add(d.getClass().getSimpleName());
            for (int r = 0; r < table.getRowCount(); r++) {
                card.add(table.getValueAt(r, 0) + "|" + table.getValueAt(r, 1) + "|" + table.getValueAt(r, 2)
                        + "|" + table.getValueAt(r, 3) + "|" + table.getValueAt(r, 4));
            }
            d.dispose();
        });
        click(form, "viewStockCardButton");
        return card;
    }

    @Test
    public void inventoryLoadsFiltersAndPrints() {
        Inventory form = Gui.open(Gui.onEdt(Inventory::new), "Inventory");
        // At IVR2, IVRA's 6 received and 2 transferred in make 8.0. IVRB, received only at IVR1,
        // shows 0.0 here.
        load(form, "IVR2", "2026-03-02");
        // The Cost column is hidden for "Receiving Report - View Cost".
        assertEquals(Arrays.asList("PARTS|IVRA|PN-IVRA|null|Brand|null|null|0|6.0|0.0|0.0|0.0|0.0|2.0|8.0|8.0",
                "PARTS|IVRB|PN-IVRB|null|Brand|null|null|0|0.0|0.0|0.0|0.0|0.0|0.0|0.0|3.0"), mine(form));
        // Lowercase text still matches PN-IVRB, so the filter ignores case.
        filter(form, "pn-ivrb");
        assertEquals(1, rows(form).size());
        click(form, "printButton");
        String printed = Gui.reportWindows().get(0);
        // The as-of date 2026-03-02 prints as 03/02/2026, and the filtered-out IVRA is left off
        // the print.
        assertTrue(printed, printed.contains("PN-IVRB") && printed.contains("03/02/2026"));
        assertFalse(printed, printed.contains("IVRA"));
    }

    @Test
    public void inventoryLoadsNothingWithoutASiteAndNoCostWithoutShowCost() {
        Inventory form = Gui.open(Gui.onEdt(Inventory::new), "Inventory");
        load(form, null, "2026-03-02");
        // Without a site, Load leaves the table empty.
        assertEquals(0, rows(form).size());
        // The clerk's IVRA row equals the admin's string exactly, so this user gets no extra cost
        // column.
        LoginInfo.setUser(em.find(User.class, "ivrclerk"), em);
        try {
            load(form, "IVR2", "2026-03-02");
            assertEquals("PARTS|IVRA|PN-IVRA|null|Brand|null|null|0|6.0|0.0|0.0|0.0|0.0|2.0|8.0|8.0", mine(form).get(0));
        } finally {
            LoginInfo.setUser(em.find(User.class, "admin"), em);
        }
    }

    @Test
    public void inventoryShowsAndPrintsTheStockCard() {
        Inventory form = Gui.open(Gui.onEdt(Inventory::new), "Inventory");
        load(form, "IVR2", "2026-03-02");
        // Filtering to IVRA makes it row 0, which the next line selects.
        filter(form, "IVRA");
        Gui.run(() -> ((JTable) named(form, "resultTable")).setRowSelectionInterval(0, 0));
        // At IVR2 the card holds the 6-unit receipt and the 2-unit transfer in, both dated 2
        // March.
        assertEquals(Arrays.asList(StockCardDialog.class.getSimpleName(), "2026-03-02|RRIVR2|Received|6.0|0.0",
                "2026-03-02|TRIVR1|Transfer In|2.0|0.0"), stockCard(form));
        click(form, "printStockCardButton");
        String printed = Gui.reportWindows().get(0);
        assertTrue(printed, printed.contains("IVRA") && printed.contains("RRIVR2") && printed.contains("TRIVR1"));
    }

    @Test
    public void inventoryWithCostLoadsTotalsFiltersAndPrints() {
        InventoryWithCost form = Gui.open(Gui.onEdt(InventoryWithCost::new), "Inventory With Cost");
        load(form, "IVR2", "2026-03-02");
        // IVRA at IVR2 shows quantity 8.0 and cost 4.0. IVRB shows 0.0 quantity with its 2.5 cost.
        assertEquals(Arrays.asList("Item IVRA|Site IVR2|IVRA|Parts|8.0|PC|0.0|0.0|0.0|0.0|0.0|0.0|0.0|4.0",
                "Item IVRB|Site IVR2|IVRB|Parts|0.0|PC|0.0|0.0|0.0|0.0|0.0|0.0|0.0|2.5"), mine(form));
        filter(form, "Item IVRA");
        assertEquals(1, rows(form).size());
        // With only IVRA shown the total is 8.0, the same as its quantity column.
        assertEquals(8.0, ((Number) ((JFormattedTextField) named(form, "totalField")).getValue()).doubleValue(), 0.001);
        click(form, "printButton");
        String printed = Gui.reportWindows().get(0);
        assertTrue(printed, printed.contains("Item IVRA") && printed.contains("Site IVR2") && printed.contains("4.00"));
        assertFalse(printed, printed.contains("IVRB"));
    }

    @Test
    public void inventoryWithCostShowsPendingTransfersIn() {
        InventoryWithCost form = Gui.open(Gui.onEdt(InventoryWithCost::new), "Inventory With Cost");
        load(form, "IVR2", "2026-03-02");
        // IVXA has 5 received − 1 sold = 4.0. The pending TRIVX1 shows its 3 units in its own
        // column even though it is dated after the as-of date.
        assertTrue(rows(form).toString(), rows(form).contains("Item IVXA|Site IVR2|IVXA|Parts|4.0|PC|0.0|0.0|0.0|0.0|3.0|0.0|0.0|6.0"));
    }
}
