/*
 * Drives the Inventory Adjustment entry form through adding, saving, finding, approving and
 * printing an adjustment, and through editing a saved one. Each test then checks the stock the
 * adjustment leaves. Items received at site AJS before the tests give known stock. The two tests
 * work on different items, AJA and AJB in one and AJC in the other, so neither changes the stock
 * the other checks.
 */
package form.transaction;

import static form.transaction.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import entity.Site;
import entity.User;

import javax.persistence.EntityManager;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * Inventory › Inventory Adjustment, in a real window (run under Xvfb).
 */
public class AdjustmentEntryTest {

    private static EntityManager em;

    @BeforeClass
    public static void setUp() {
        Fixture.site("AJS");
        Fixture.item("AJA", 10, 15);
        Fixture.item("AJB", 20, 30);
        Fixture.item("AJC", 5, 8);
        // The receipt is dated today, so its stock is part of the day's inventory that the checks
        // read.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // 10 of AJA and 10 of AJC are received at AJS; AJB starts with none.
        Fixture.receipt("AJR1", "SUPTEST", "AJS", 'A', today);
        Fixture.receiptLine("AJR1", "AJA", 10, 10);
        Fixture.receiptLine("AJR1", "AJC", 10, 5);
        systemRow();
        em = Fixture.entityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    @Test
    public void stockIsCorrectedDownAndUpAtItsSite() {
        AdjustmentEntry form = Gui.open(new AdjustmentEntry(), "Inventory Adjustment");
        click(form, "addButton");
        lookup(form, "siteCodeField", em.find(Site.class, "AJS"));
        add(form, "addItemButton", "AJA", "AJB");
        cell(form, "receivingTable", "AJB", "Quantity", 4d);

        // Taking off more than is in stock is refused.
        cell(form, "receivingTable", "AJA", "Quantity", -50d);
        click(form, "saveButton");
        // The refusal quotes 10.0 available against the 50.0 the line would take off.
        expectMessage("Not enough available quantity of Item AJA: 10.0 available, 50.0 needed.");

        cell(form, "receivingTable", "AJA", "Quantity", -3d);
        click(form, "saveButton");
        String number = Gui.onEdt(() -> ((JTextField) named(form, "receivingNoField")).getText());
        // The saved number is expected to start with AJ followed by the site code AJS.
        assertTrue(number, number.startsWith("AJAJS-"));

        Gui.run(() -> ((JTextField) named(form, "documentNoFilter")).setText(number));
        lookup(form, "siteCodeFilter", em.find(Site.class, "AJS"));
        click(form, "filterButton");
        JTable summary = named(form, "summaryTable");
        // The number and site together find just the new adjustment.
        assertEquals(1, (int) Gui.onEdt(summary::getRowCount));
        Gui.run(() -> summary.setRowSelectionInterval(0, 0));
        click(form, "approveButton");
        expectMessage(number + " has been approved.");

        click(form, "printButton");
        String report = report();
        assertTrue(report, report.contains("Inventory Adjustment") && report.contains(number) && report.contains("-3.00") && report.contains("4.00"));

        // AJA ends at 10 received less 3 taken off, which is 7; AJB ends at 0 plus 4.
        assertEquals(7d, dayInventory(em, "AJS", "AJA").get("Ending"));
        assertEquals(4d, dayInventory(em, "AJS", "AJB").get("Ending"));
        assertEquals(7d, available(em, "AJS", "AJA"), 0.001);
        assertEquals(4d, available(em, "AJS", "AJB"), 0.001);
    }

    @Test
    public void editingChecksOnlyWhatTheChangeTakesOff() {
        // A saved adjustment already took 8 of the 10 received off, leaving 2.
        Fixture.exec("INSERT INTO receivingsummary (ReceivingNo, SiteCode, TypeCode, Status, ActualReceivedDate, CreatedID, CreatedDate)"
                + " VALUES ('AJT-1', 'AJS', 'AJ', 'N', CURDATE(), 'test', NOW())");
        // The saved line takes 8 of AJC off at price 5, an amount of -40, in a summary still at
        // status N, leaving 2 of the 10 received.
        Fixture.exec("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, IssuedQuantity, Price, Percentage1, Percentage2, Percentage3,"
                + " Percentage4, Percentage5, Amount, PaidAmount, CurrentMileage, CreatedID, CreatedDate)"
                + " VALUES ('AJT-1', 'AJC', -8, 0, 5, 0, 0, 0, 0, 0, -40, 0, 0, 'test', NOW())");
        AdjustmentEntry form = Gui.open(new AdjustmentEntry(), "Inventory Adjustment");
        Gui.run(() -> ((JTextField) named(form, "documentNoFilter")).setText("AJT-1"));
        lookup(form, "siteCodeFilter", em.find(Site.class, "AJS"));
        click(form, "filterButton");
        Gui.run(() -> ((JTable) named(form, "summaryTable")).setRowSelectionInterval(0, 0));
        click(form, "editButton");

        // -11 takes off 3 more than the saved -8, and only 2 are left, so the save is refused.
        cell(form, "receivingTable", "AJC", "Quantity", -11d);
        click(form, "saveButton");
        expectMessage("Not enough available quantity of Item AJC: 2.0 available, 3.0 needed.");
        // -10 takes off the last 2, so the save goes through with no message and nothing stays
        // available.
        cell(form, "receivingTable", "AJC", "Quantity", -10d);
        click(form, "saveButton");
        assertEquals("", messages());
        assertEquals(0d, available(em, "AJS", "AJC"), 0.001);
    }
}
