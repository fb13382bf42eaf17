/*
 * Moves items from site TRA to site TRB with the transfer form, then receives them at TRB through
 * the receiving form's Add Transfer. Along the way it checks the stock refusal, approval, the
 * printed and in-transit reports, and the day inventory and lookup stock on both sides. setUp
 * stocks TRA with 10 TRX and 6 TRY on a receipt dated today, because both the day inventory and
 * the in-transit filter look at today. The one transfer form stays open throughout. Its
 * summaryTable, filtered once, is reused at the end to show that a received transfer cannot be
 * deleted.
 */
package form.transaction;

import static form.transaction.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import entity.Site;
import entity.Supplier;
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
 * Inventory › Transfer, then Receiving Report › Add Transfer at the other site, in real windows
 * (run under Xvfb).
 */
public class TransferEntry2Test {

    /**
     * One EntityManager for setUp, the lookups' entities and the stock checks.
     */
    private static EntityManager em;

    @BeforeClass
    public static void setUp() {
        Fixture.site("TRA");
        Fixture.site("TRB");
        Fixture.item("TRX", 10, 15);
        Fixture.item("TRY", 20, 30);
        // Today's date, so that the day inventory and the in-transit report both include this
        // receipt.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        Fixture.receipt("TRR1", "SUPTEST", "TRA", 'A', today);
        Fixture.receiptLine("TRR1", "TRX", 10, 10);
        Fixture.receiptLine("TRR1", "TRY", 6, 20);
        // Needed before available(), whose ItemDialog joins items with the `system` row.
        systemRow();
        em = Fixture.entityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    @Test
    public void itemsLeaveOneSiteAndAreReceivedAtTheOther() {
        TransferEntry2 form = Gui.open(new TransferEntry2(), "Transfer");
        click(form, "addButton");
        lookup(form, "siteCode1Field", em.find(Site.class, "TRA"));
        lookup(form, "siteCode2Field", em.find(Site.class, "TRB"));
        add(form, "addItemButton", "TRX", "TRY");
        // Three of the six TRY at TRA; this line is later received in full.
        cell(form, "transferTable", "TRY", "Quantity", 3d);

        // Transferring more than is in stock is refused.
        cell(form, "transferTable", "TRX", "Quantity", 50d);
        // TRX asks for 50 against 10 in stock; the message names both figures.
        click(form, "saveButton");
        expectMessage("Not enough available quantity of Item TRX: 10.0 available, 50.0 needed.");

        // Four of ten, which should leave 6 TRX at TRA.
        cell(form, "transferTable", "TRX", "Quantity", 4d);
        click(form, "saveButton");
        // The number is built from "TR" and the From site, giving "TRTRA-…".
        String number = Gui.onEdt(() -> ((JTextField) named(form, "transferNoField")).getText());
        assertTrue(number, number.startsWith("TRTRA-"));

        // Filtering by this number and the To site should leave exactly one summary row, which is
        // then selected.
        Gui.run(() -> ((JTextField) named(form, "documentNoFilter")).setText(number));
        lookup(form, "siteCodeFilter", em.find(Site.class, "TRB"));
        click(form, "filterButton");
        JTable summary = named(form, "summaryTable");
        assertEquals(1, (int) Gui.onEdt(summary::getRowCount));
        Gui.run(() -> summary.setRowSelectionInterval(0, 0));
        // Approves the selected transfer, and the message must name it.
        click(form, "approveButton");
        expectMessage(number + " has been approved.");

        // report() waits for the viewer, reads its text and closes it.
        click(form, "printButton");
        String report = report();
        assertTrue(report, report.contains(number) && report.contains("From: Site TRA   To: Site TRB") && report.contains("TRX") && report.contains("4.00"));

        // In transit until received: the transfer lines dated today.
        Gui.run(() -> {
            ((JDateChooser) named(form, "fromDateFilter")).setDate(form.today());
            ((JDateChooser) named(form, "toDateFilter")).setDate(form.today());
        });
        // Before any receiving, the in-transit report must list this transfer and its TRY line.
        click(form, "intransitButton");
        report = report();
        assertTrue(report, report.contains("Transfers in Transit") && report.contains(number) && report.contains("TRY"));

        // TRA sent 4 of its 10 TRX, so Trans Out is 4 and Ending is 10 − 4 = 6.
        Map<String, Object> out = dayInventory(em, "TRA", "TRX");
        assertEquals(4d, out.get("Trans Out"));
        assertEquals(6d, out.get("Ending"));

        // Receiving Report › Add Transfer at the To site.
        ReceivingEntry receiving = Gui.open(new ReceivingEntry(ReceivingEntry.FormFunction.Receiving), "Receiving Report");
        click(receiving, "addButton");
        lookup(receiving, "siteCodeField", em.find(Site.class, "TRB"));
        lookup(receiving, "supplierCodeField", em.find(Supplier.class, "SUPTEST"));
        // Received today, so the receipt falls within the day inventory loaded for today.
        Gui.run(() -> ((JDateChooser) named(receiving, "receivedDateField")).setDate(form.today()));
        // The Add Transfer dialog is answered by choosing the TRX and TRY lines of the transfer.
        add(receiving, "addTransferButton", "TRX", "TRY");
        // Receiving exactly what was sent: 4 TRX and 3 TRY.
        cell(receiving, "receivingTable", "TRX", "Received", 4d);
        cell(receiving, "receivingTable", "TRY", "Received", 3d);
        click(receiving, "saveButton");
        // An empty string means the save showed no message at all.
        assertEquals("", messages());

        // TRB held nothing before, so 4 in gives an Ending of 4.
        Map<String, Object> in = dayInventory(em, "TRB", "TRX");
        assertEquals(4d, in.get("Trans In"));
        assertEquals(4d, in.get("Ending"));
        assertEquals(4d, available(em, "TRB", "TRX"), 0.001);
        assertEquals(3d, available(em, "TRB", "TRY"), 0.001);

        // Received, the transfer is no longer in transit, nor can it be deleted.
        click(form, "intransitButton");
        // The form's date filters are still today, so only the receiving explains the transfer's
        // absence.
        assertTrue(!report().contains(number));
        // summaryTable still holds the one row from the earlier filter.
        Gui.run(() -> summary.setRowSelectionInterval(0, 0));
        click(form, "deleteButton");
        // Deleting a transfer that has receivings is refused by number.
        expectMessage("Cannot delete " + number + " due to receivings.");
    }
}
