/*
 * Drives the Return to Supplier form in a Swing window against data seeded once in setUp: a
 * receipt dated today with 10 of RZA and 8 of RZB. The single test builds a return and checks that
 * more than a received line holds is refused. It then saves, filters, approves and prints the
 * return, checks DayInventory and the receiving lookup's Available figure, and deletes the return.
 * setUp must finish first, because the form works through the shared EntityManager as the admin
 * user set in LoginInfo.
 */
package form.transaction;

import static form.transaction.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import entity.Site;
import entity.Supplier;
import entity.Transactiontype;
import entity.User;

import javax.persistence.EntityManager;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.ReceivingDialog;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * Inventory › Return to Supplier, in a real window (run under Xvfb).
 */
public class ReceivingReturnEntryTest {

    private static EntityManager em;

    @BeforeClass
    public static void setUp() {
        Fixture.site("RZS");
        Fixture.supplier("RZSUP");
        Fixture.item("RZA", 10, 15);
        Fixture.item("RZB", 20, 30);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        Fixture.receipt("RZR1", "RZSUP", "RZS", 'A', today);
        Fixture.receiptLine("RZR1", "RZA", 10, 5);
        Fixture.receiptLine("RZR1", "RZB", 8, 7);
        systemRow();
        em = Fixture.entityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    @Test
    public void receivedItemsGoBackToTheSupplier() {
        // As the main window opens it, with the RZ type.
        ReceivingReturnEntry form = Gui.open(new ReceivingReturnEntry(em.find(Transactiontype.class, "RZ")), "Return to Supplier");
        click(form, "addButton");
        lookup(form, "siteCodeField", em.find(Site.class, "RZS"));
        lookup(form, "supplierCodeField", em.find(Supplier.class, "RZSUP"));
        add(form, "addReceivingButton", "RZA", "RZB");
        // RZB is set to 2 first, so the refusal and the printed total both involve two lines.
        cell(form, "receivingreturndetailTable", "RZB", "Quantity", 2d);

        // Returning more than is left of the received line is refused.
        cell(form, "receivingreturndetailTable", "RZA", "Quantity", 20d);
        click(form, "saveButton");
        // 20 against the 10 received of RZA, so the save is refused and the same unsaved return is
        // corrected next.
        expectMessage("Not enough available quantity of Item RZA on RZR1: 10.0 available, 20.0 needed.");

        cell(form, "receivingreturndetailTable", "RZA", "Quantity", 3d);
        click(form, "saveButton");
        String number = Gui.onEdt(() -> ((JTextField) named(form, "returnNoField")).getText());
        // The number starts with the type code RZ followed by the site code RZS.
        assertTrue(number, number.startsWith("RZRZS-"));

        Gui.run(() -> ((JTextField) named(form, "documentNoFilter")).setText("RZR1"));
        lookup(form, "siteCodeFilter", em.find(Site.class, "RZS"));
        click(form, "filterButton");
        JTable summary = named(form, "summaryTable");
        // Filtering by receipt number and site must leave only this return, so row 0 is the one
        // approved.
        assertEquals(1, (int) Gui.onEdt(summary::getRowCount));
        Gui.run(() -> summary.setRowSelectionInterval(0, 0));
        click(form, "approveButton");
        expectMessage(number + " has been approved.");

        click(form, "printButton");
        String report = report();
        // 15.00 is 3 of RZA at 5, and 29.00 adds 2 of RZB at 7, the last values passed to
        // receiptLine.
        assertTrue(report, report.contains("Return to Supplier") && report.contains(number) && report.contains("RZR1") && report.contains("15.00")
                && report.contains("29.00"));

        // DayInventory shows the returned quantity on the receipt's day; what is left of the
        // receipt to sell or return (ReceivingDialog's Available) drops by it.
        assertEquals(3d, dayInventory(em, "RZS", "RZA").get("Return to Supplier"));
        // Available is the 10 received less the 3 returned.
        assertEquals(7d, ((Number) column(new ReceivingDialog(null, "RZSUP", "RZS", em) {
            {
                // The instance initializer inserts a condition before ORDER BY in the dialog's
                // query, so only RZA's receipt line is read.
                query.insert(query.indexOf("ORDER BY"), "AND receiving.ItemCode = 'RZA' ");
            }
        }, "Available")).doubleValue(), 0.001);

        // Deleting the return gives the quantity back to the receipt.
        Gui.run(() -> summary.setRowSelectionInterval(0, 0));
        click(form, "deleteButton");
        expectMessage("Record deleted.");
        // Once the return is deleted, the day's Return to Supplier figure for RZA is back to 0.
        assertEquals(0d, dayInventory(em, "RZS", "RZA").get("Return to Supplier"));
    }
}
