/*
 * Creates a purchase order through the Purchase Order form, checks that a zero-quantity line is
 * refused and that the saved total is right, then finds it through the filters, approves it and
 * prints it. It then receives against that order from the Receiving Report form's Add PO. The
 * received quantities are read back from the purchasing rows and the inventory tables. Both forms
 * stay open together, so the first form's summary selection is reused at the end to show that a PO
 * received against cannot be deleted.
 */
package form.transaction;

import static form.transaction.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import entity.Purchasing;
import entity.Site;
import entity.Supplier;
import entity.User;

import javax.persistence.EntityManager;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * Purchases › Purchase Order, then Receiving Report › Add PO against it, in real windows (run
 * under Xvfb).
 */
public class PurchaseEntryTest {

    private static EntityManager em;

    @BeforeClass
    public static void setUp() {
        Fixture.site("POS");
        Fixture.supplier("POSUP");
        Fixture.item("POA", 10, 15);
        Fixture.item("POB", 20, 30);
        systemRow();
        em = Fixture.entityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    @Test
    public void purchaseOrderIsSavedApprovedPrintedAndReceivedAgainst() {
        PurchaseEntry form = Gui.open(new PurchaseEntry(), "Purchase Order");
        click(form, "addButton");
        lookup(form, "siteCodeField", em.find(Site.class, "POS"));
        lookup(form, "supplierCodeField", em.find(Supplier.class, "POSUP"));
        add(form, "addItemButton", "POA", "POB");
        cell(form, "purchasingTable", "POA", "Order", 10d);
        // Only POA's price is overridden; POB keeps the item's cost of 20.
        cell(form, "purchasingTable", "POA", "Price", 9.5d);

        // A line with no order quantity is refused by the Purchasing entity's own rule.
        click(form, "saveButton");
        // POA already has a quantity, so only POB is named in the refusal.
        expectMessage("Item POB: Order Quantity cannot be zero.");

        cell(form, "purchasingTable", "POB", "Order", 5d);
        click(form, "saveButton");
        String number = Gui.onEdt(() -> ((JTextField) named(form, "purchasingNoField")).getText());
        assertTrue(number, number.startsWith("POPOS-"));
        // 10 × 9.50 typed over POA's cost of 10, and 5 × 20 at POB's cost.
        assertEquals(195d, ((Number) Gui.onEdt(() -> ((JFormattedTextField) named(form, "totalAmountField")).getValue())).doubleValue(), 0.001);
        // The stored line amounts must add up to the same 195 the form shows.
        assertEquals(195d, ((Number) SalesEntry1Test.sql("SELECT SUM(Amount) FROM purchasing WHERE PurchasingNo = ?", number)).doubleValue(), 0.001);

        Gui.run(() -> ((JTextField) named(form, "documentNoFilter")).setText(number));
        lookup(form, "siteCodeFilter", em.find(Site.class, "POS"));
        click(form, "filterButton");
        JTable summary = named(form, "summaryTable");
        assertEquals(1, (int) Gui.onEdt(summary::getRowCount));
        Gui.run(() -> summary.setRowSelectionInterval(0, 0));
        click(form, "approveButton");
        expectMessage(number + " has been approved.");

        click(form, "printButton");
        String report = report();
        // POA's line is matched as quantity, price and amount on consecutive lines of the report
        // text: 10.00, 9.50 and 95.00.
        assertTrue(report, report.contains("Purchase Order") && report.contains(number) && report.contains("Supplier POSUP") && report.contains("POB")
                && report.contains("10.00\n9.50\n95.00") && report.contains("195.00"));

        // Receiving Report › Add PO lists the approved PO's open lines and receives them.
        ReceivingEntry receiving = Gui.open(new ReceivingEntry(ReceivingEntry.FormFunction.Receiving), "Receiving Report");
        click(receiving, "addButton");
        lookup(receiving, "siteCodeField", em.find(Site.class, "POS"));
        lookup(receiving, "supplierCodeField", em.find(Supplier.class, "POSUP"));
        Gui.run(() -> ((com.toedter.calendar.JDateChooser) named(receiving, "receivedDateField")).setDate(form.today()));
        add(receiving, "addPOButton", "POA", "POB");
        cell(receiving, "receivingTable", "POA", "Received", 10d);
        // POB is received only in part, 2 of the 5 ordered.
        cell(receiving, "receivingTable", "POB", "Received", 2d);
        click(receiving, "saveButton");
        // An empty message log shows the save went through without any refusal.
        assertEquals("", messages());

        // Clearing the entity manager drops cached entities, so the query reads ReceivedQuantity
        // as the receiving save left it in the database.
        em.clear();
        for (Purchasing line : em.createQuery("SELECT p FROM Purchasing p WHERE p.purchasingNo.purchasingNo = :no", Purchasing.class)
                .setParameter("no", number).getResultList()) {
            // Each PO line now records what was received against it: 10 for POA and 2 for POB.
            assertEquals(line.getItemCode().getItemCode().equals("POA") ? 10d : 2d, line.getReceivedQuantity(), 0.001);
        }
        assertEquals(10d, dayInventory(em, "POS", "POA").get("Ending"));
        assertEquals(2d, available(em, "POS", "POB"), 0.001);

        // A PO received against can no longer be deleted.
        Gui.run(() -> summary.setRowSelectionInterval(0, 0));
        click(form, "deleteButton");
        expectMessage("Cannot delete " + number + " due to receivings.");
    }
}
