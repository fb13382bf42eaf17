/*
 * Drives the Sales Return form in a Swing window against data seeded once in setUp. The data holds
 * sale REW1 of 5 REI at 100, sale REW2 of 5 REJ linked to receipt RRRE-1 (20 received, 5 issued),
 * and receipt RRRE-2 of 10 REK. The tests check the limit of what was sold, the customer balance
 * and DayInventory after approval, and how a return and its deletion move a receipt's remaining
 * quantity. They also return a sale made through the sales form in the same run. Database values
 * are read through helpers of SalesEntry1Test, and every test shares the one EntityManager and
 * admin login set here.
 */
package form.transaction;

import static form.transaction.SalesEntry1Test.balances;
import static form.transaction.SalesEntry1Test.drawnFrom;
import static form.transaction.SalesEntry1Test.newSale;
import static form.transaction.SalesEntry1Test.pick;
import static form.transaction.SalesEntry1Test.sql;
import static form.transaction.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import entity.Customer;
import entity.Site;
import entity.User;

import java.time.LocalDate;

import javax.persistence.EntityManager;
import javax.swing.JTextField;

import lookup.WithdrawalDialog;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * Sales › Return, in a real window (run under Xvfb).
 */
public class ReturnEntryTest {

    private static EntityManager em;

    @BeforeClass
    public static void setUp() {
        Fixture.site("RES");
        Fixture.customer("REC", 100000);
        Fixture.item("REI", 60, 100);
        Fixture.exec("INSERT INTO terms (TermCode, TermName, CreatedID, CreatedDate) VALUES ('RE30', '30 days', 'test', NOW())");
        Fixture.sale("REW1", "REC", "RES", 'A', LocalDate.now().toString());
        Fixture.exec("UPDATE withdrawalsummary SET TermCode = 'RE30' WHERE WithdrawalNo = 'REW1'");
        Fixture.saleLine("REW1", "REI", "RES", 5, 100);
        // A sale of 5 drawn from a receipt of 20.
        Fixture.supplier("RESUP");
        Fixture.item("REJ", 60, 100);
        Fixture.receipt("RRRE-1", "RESUP", "RES", 'A', "2024-01-02");
        Fixture.receiptLine("RRRE-1", "REJ", 20, 60);
        // Marks 5 of the receipt as issued, matching the 5 sold on REW2, so its balance starts at
        // 15.
        Fixture.exec("UPDATE receiving SET IssuedQuantity = 5 WHERE ReceivingNo = 'RRRE-1'");
        Fixture.sale("REW2", "REC", "RES", 'A', LocalDate.now().toString());
        Fixture.saleLine("REW2", "REJ", "RES", 5, 100);
        // Links REW2's line to RRRE-1, so a return of REJ can credit that receipt.
        Fixture.exec("UPDATE withdrawal SET ReceivingID = (SELECT ReceivingID FROM receiving WHERE ReceivingNo = 'RRRE-1') WHERE WithdrawalNo = 'REW2'");
        Fixture.item("REK", 60, 100);
        Fixture.receipt("RRRE-2", "RESUP", "RES", 'A', "2024-01-02");
        Fixture.receiptLine("RRRE-2", "REK", 10, 60);
        systemRow();
        em = Fixture.entityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    @Test
    public void partOfASaleGoesBackIntoStockAndOffTheSale() {
        ReturnEntry form = Gui.open(new ReturnEntry(), "Return");
        click(form, "addButton");
        lookup(form, "siteCodeField", em.find(Site.class, "RES"));
        click(form, "addItemButton");
        // Adding items before a customer is chosen is refused with this message.
        assertTrue(messages().contains("Customer is required."));

        lookup(form, "customerCodeField", em.find(Customer.class, "REC"));
        add(form, "addItemButton", "REI");
        cell(form, "detailTable", "REI", "Quantity", 6d);
        click(form, "saveButton");
        // 6 against the 5 on REW1, so the save is refused and the unsaved return is corrected in
        // place.
        assertTrue(messages().contains("Cannot return more than the 5.0 sold of Item REI on REW1."));

        cell(form, "detailTable", "REI", "Quantity", 2d);
        click(form, "saveButton");
        String number = Gui.onEdt(() -> ((JTextField) named(form, "returnNoField")).getText());
        assertTrue(number, number.startsWith("RTRES-"));
        click(form, "approveButton");
        assertTrue(messages().contains(number + " has been approved."));
        click(form, "printButton");
        String report = report();
        // 200.00 is the 2 returned at the sale's price of 100.
        assertTrue(report, report.contains("Return Form") && report.contains(number) && report.contains("REW1") && report.contains("200.00"));

        // The sale's 5 × 100 = 500, less the 200 returned.
        assertEquals(300d, ((Number) column(new WithdrawalDialog(null, "REC", true, "RES", null, em), "Balance")).doubleValue(), 0.001);
        assertEquals(2d, dayInventory(em, "RES", "REI").get("Return from Customer"));
    }

    /** A return of the quantity of the sale's line of the item, saved; its number. */
    private static String returnOf(ReturnEntry form, String item, double quantity) {
        // Each call starts a new return in the same form, so one form can take several in a row.
        click(form, "addButton");
        lookup(form, "siteCodeField", em.find(Site.class, "RES"));
        lookup(form, "customerCodeField", em.find(Customer.class, "REC"));
        add(form, "addItemButton", item);
        cell(form, "detailTable", item, "Quantity", quantity);
        click(form, "saveButton");
        // The field is read whether or not the save went through, so callers that expect a refusal
        // check the message instead.
        return Gui.onEdt(() -> ((JTextField) named(form, "returnNoField")).getText());
    }

    @Test
    public void theReturnedQuantityGoesBackToTheReceiptAndIsTakenAgainWhenTheReturnIsDeleted() {
        ReturnEntry form = Gui.open(new ReturnEntry(), "Return");
        returnOf(form, "REJ", 2);
        // The 15 left on the receipt plus the 2 returned.
        assertEquals("17", balances("RRRE-1"));
        click(form, "deleteButton");
        // After the delete confirmation, the 2 are taken off the receipt again.
        expectMessage("Are you sure you want to delete this record?");
        assertEquals("15", balances("RRRE-1"));

        returnOf(form, "REJ", 2);
        assertEquals("17", balances("RRRE-1"));
        // A sale of 17 draws the whole balance, including the 2 returned, from RRRE-1 alone.
        String sale = newSale(SalesEntry1Test.open(), "REC", "RES", "REJ", 17);
        assertEquals("17:RRRE-1", drawnFrom(sale));
        assertEquals("0", balances("RRRE-1"));
    }

    @Test
    public void aSaleSavedEarlierInTheRunIsReturned() {
        SalesEntry1 sales = SalesEntry1Test.open();
        click(sales, "addButton");
        pick(sales, "customerCodeField", "REC");
        pick(sales, "siteCodeField", "RES");
        pick(sales, "termCodeField", "RE30");
        SalesEntry1Test.date(sales, "deliveryDateField");
        add(sales, "addDetailButton", "REK");
        SalesEntry1Test.type(sales, "withdrawalTable", "REK", "Quantity", "4");
        click(sales, "saveButton");
        String sale = SalesEntry1Test.text(sales, "withdrawalNoField");
        click(sales, "approveButton");
        expectMessage(sale + " has been approved.");

        ReturnEntry form = Gui.open(new ReturnEntry(), "Return");
        // 10 against the 4 sold, so the save is refused and the same return is then changed to 2.
        returnOf(form, "REK", 10);
        expectMessage("Cannot return more than the 4.0 sold of Item REK on " + sale + ".");

        cell(form, "detailTable", "REK", "Quantity", 2d);
        click(form, "saveButton");
        assertEquals("", messages());
        // ReturnQuantity 2 and Amount 200, that is the 4 sold at 100 less the 2 returned.
        assertEquals("2:200", sql("SELECT CONCAT(ReturnQuantity, ':', Amount) FROM withdrawal WHERE WithdrawalNo = ?", sale));
        // The sale left 6 of the 10 on RRRE-2, and the return puts 2 back.
        assertEquals("8", balances("RRRE-2"));
    }
}
