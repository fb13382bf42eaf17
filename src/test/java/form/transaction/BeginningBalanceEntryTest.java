/*
 * Drives the Beginning Balance form end to end through its named components with the shared Steps
 * helpers. The first test adds a receipt for a site, enters lines, saves, finds it again through
 * the filters, approves and prints it, then checks the day inventory and availability for each
 * item. The second test works on a Receivingsummary entity directly to see which transaction types
 * may be saved without a supplier. Setup seeds a site, two items and the system row, and logs in
 * as admin before any form opens.
 */
package form.transaction;

import static form.transaction.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import entity.Receivingsummary;
import entity.Site;
import entity.Transactiontype;
import entity.User;

import java.util.Map;

import javax.persistence.EntityManager;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * Inventory › Beginning Balance, in a real window (run under Xvfb).
 */
public class BeginningBalanceEntryTest {

    private static EntityManager em;

    @BeforeClass
    public static void setUp() {
        Fixture.site("BBS");
        Fixture.item("BBA", 10, 15);
        Fixture.item("BBB", 20, 30);
        systemRow();
        em = Fixture.entityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    @Test
    public void openingStockIsSavedLoadedApprovedPrintedAndCountedAtItsSite() {
        BeginningBalanceEntry form = Gui.open(new BeginningBalanceEntry(), "Beginning Balance");
        click(form, "addButton");
        lookup(form, "siteCodeField", em.find(Site.class, "BBS"));
        add(form, "addItemButton", "BBA", "BBB");
        // A newly added line takes the item's cost from the fixture, which is 10 for BBA.
        assertEquals(10d, value(form, "receivingTable", "BBA", "Cost"));

        // A line without a quantity is refused by the receiving line's own rule.
        cell(form, "receivingTable", "BBA", "Quantity", 12d);
        click(form, "saveButton");
        // BBA has a quantity at this point, so BBB's empty quantity is what blocks the save.
        expectMessage("Received Quantity cannot be zero.");

        cell(form, "receivingTable", "BBB", "Quantity", 5d);
        click(form, "saveButton");
        String number = Gui.onEdt(() -> ((JTextField) named(form, "receivingNoField")).getText());
        // The prefix is BB followed by the site code BBS, which is why the B appears four times.
        assertTrue(number, number.startsWith("BBBBS-"));

        Gui.run(() -> ((JTextField) named(form, "documentNoFilter")).setText(number));
        lookup(form, "siteCodeFilter", em.find(Site.class, "BBS"));
        click(form, "filterButton");
        JTable summary = named(form, "summaryTable");
        // Filtering by the saved number and the site must leave exactly one summary row, which is
        // then selected for approval.
        assertEquals(1, (int) Gui.onEdt(summary::getRowCount));
        Gui.run(() -> summary.setRowSelectionInterval(0, 0));
        click(form, "approveButton");
        expectMessage(number + " has been approved.");

        click(form, "printButton");
        String report = report();
        // 220.00 is the document total: 12 × 10 for BBA plus 5 × 20 for BBB.
        assertTrue(report, report.contains("Beginning Balance") && report.contains(number) && report.contains("BBA") && report.contains("12.00")
                && report.contains("220.00"));

        Map<String, Object> row = dayInventory(em, "BBS", "BBA");
        assertEquals(12d, row.get("Ending"));
        // Opening stock counts as both the beginning and the ending balance of the day for that
        // site and item.
        assertEquals(12d, row.get("Beginning"));
        assertEquals(5d, dayInventory(em, "BBS", "BBB").get("Ending"));
        assertEquals(12d, available(em, "BBS", "BBA"), 0.001);
        assertEquals(5d, available(em, "BBS", "BBB"), 0.001);
    }

    @Test
    public void onlyOpeningStockAndAdjustmentsComeWithoutSupplier() {
        Receivingsummary receivingsummary = new Receivingsummary();
        receivingsummary.setSiteCode(em.find(Site.class, "BBS"));
        receivingsummary.setActualReceivedDate(new java.util.Date());
        receivingsummary.setTypeCode(em.find(Transactiontype.class, "RRItem"));
        assertEquals("Supplier is required.", receivingsummary.getSaveError());
        receivingsummary.setTypeCode(em.find(Transactiontype.class, "BB"));
        // An empty string, not null, means the summary has no save error.
        assertEquals("", receivingsummary.getSaveError());
        receivingsummary.setTypeCode(em.find(Transactiontype.class, "AJ"));
        assertEquals("", receivingsummary.getSaveError());
    }
}
