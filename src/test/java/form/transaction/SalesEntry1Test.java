/*
 * Drives the Sales form (DR function) in a Swing window against data seeded once in setUp, with
 * receipts and sales arranged for each test. Static helpers do the user's steps: they pick lookup
 * values through their dialogs, type into table cells, and find an item's row by its description
 * or part number. Other helpers read single values straight from the database with a fresh
 * EntityManager, and ReturnEntryTest reuses several of them. The tests check that a sale takes
 * stock from the oldest receipts first, short sales and the credit limit, approval rules, line
 * removal and site reassignment, deletion with and without payments, and line discounts.
 */
package form.transaction;

import static form.transaction.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import entity.User;

import java.awt.Container;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import lookup.BaseLookup;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * Sales › Sales, in a real window (run under Xvfb).
 */
public class SalesEntry1Test {

    private static EntityManager em;

    @BeforeClass
    public static void setUp() {
        systemRow();
        Fixture.site("SLS");
        Fixture.site("SLS2");
        Fixture.supplier("SLSUP");
        Fixture.customer("SLC", 100000);
        // This 10% discount turns the 760 of the first test into the 684 it checks.
        Fixture.exec("UPDATE customer SET Discount = 0.1 WHERE CustomerCode = 'SLC'");
        Fixture.item("SLI1", 50, 100);
        Fixture.item("SLI2", 20, 40);
        Fixture.exec("INSERT INTO terms (TermCode, TermName, CreatedID, CreatedDate) VALUES ('SL30', '30 days', 'test', NOW())");
        Fixture.receipt("RRSL-1", "SLSUP", "SLS", 'A', "2024-01-02");
        // SLI1 is split over two receipts, 3 and then 5, so a sale of 6 must use both.
        Fixture.receiptLine("RRSL-1", "SLI1", 3, 50);
        Fixture.receipt("RRSL-2", "SLSUP", "SLS", 'A', "2024-01-03");
        Fixture.receiptLine("RRSL-2", "SLI1", 5, 50);
        Fixture.receiptLine("RRSL-2", "SLI2", 10, 20);
        Fixture.customer("SLX", 100);
        // Each of these items gets one receipt of 2, the stock counted by the short sale, line
        // removal and delete tests.
        for (String item : new String[]{"SLI3", "SLI4", "SLI5", "SLI6", "SLI7"}) {
            Fixture.item(item, 20, 40);
            Fixture.receipt("RR" + item, "SLSUP", "SLS", 'A', "2024-01-04");
            Fixture.receiptLine("RR" + item, item, 2, 20);
        }
        // SLW1 stays unapproved (N) for the approval test; SLW2 is approved and paid by SLPAY
        // while SLW3 is not, for the delete test.
        sale("SLW1", 'N', "SLI2");
        sale("SLW2", 'A', "SLI7");
        Fixture.exec("INSERT INTO paymentsummary (PaymentNo, CustomerCode, SiteCode, Status, CreatedID, CreatedDate) VALUES ('SLPAY', 'SLC', 'SLS', 'A', 'test', NOW())");
        Fixture.exec("INSERT INTO paymentdetails (PaymentNo, WithdrawalNo, Amount, CreatedID, CreatedDate) VALUES ('SLPAY', 'SLW2', 40, 'test', NOW())");
        sale("SLW3", 'N', "SLI7");
        Fixture.item("SLI8", 20, 40);
        Fixture.item("SLI9", 20, 40);
        Fixture.receipt("RRSN-1", "SLSUP", "SLS", 'A', "2024-01-06");
        Fixture.receiptLine("RRSN-1", "SLI8", 10, 20);
        Fixture.receiptLine("RRSN-1", "SLI9", 20, 20);
        Fixture.item("SLIA", 20, 40);
        Fixture.item("SLIB", 20, 40);
        Fixture.item("SLIC", 20, 40);
        Fixture.receipt("RRSN-2", "SLSUP", "SLS", 'A', "2024-01-06");
        Fixture.receiptLine("RRSN-2", "SLIA", 10, 20);
        Fixture.receiptLine("RRSN-2", "SLIB", 20, 20);
        Fixture.receipt("RRSN-3", "SLSUP", "SLS", 'A', "2024-01-06");
        Fixture.receiptLine("RRSN-3", "SLIC", 5, 20);
        // SLID has two receipts, of 1 and of 2, so a line of 3 is split across them.
        Fixture.item("SLID", 20, 40);
        Fixture.receipt("RRSD-1", "SLSUP", "SLS", 'A', "2024-01-07");
        Fixture.receiptLine("RRSD-1", "SLID", 1, 20);
        Fixture.receipt("RRSD-2", "SLSUP", "SLS", 'A', "2024-01-07");
        Fixture.receiptLine("RRSD-2", "SLID", 2, 20);
        em = Fixture.entityManager();
        // Forms act as admin, whose id ends up in ApprovedBy.
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    /** Chooses the record with this code in a lookup field's list, through its Select button. */
    static void pick(Container form, String field, String code) {
        // The handler is registered before the click so that it is in place when the lookup's list
        // dialog opens; the settle gives the chosen value time to reach the form.
        Gui.onNextDialog(choose(code));
        Gui.run(() -> Gui.find((BaseLookup) named(form, field), JButton.class).doClick());
        Gui.settle(300);
    }

    /** Types a value into the cell of an item's row as a user does; fails when it is read-only. */
    static void type(Container form, String table, String item, String column, String text) {
        Gui.run(() -> {
            JTable t = named(form, table);
            int row = row(t, item);
            // editCellAt returns false on a read-only cell, which fails the test with the column's
            // name.
            assertTrue(column + " is read-only", t.editCellAt(row, t.getColumnModel().getColumnIndex(column)));
            ((JTextComponent) t.getEditorComponent()).setText(text);
            // stopCellEditing returns false when the editor rejects the text, so an unparsable
            // value fails here.
            assertTrue(t.getCellEditor().stopCellEditing());
        });
    }

    /** The view row whose item description or part number is the item's. */
    static int row(JTable table, String item) {
        // Every cell of each view row is compared, so the row is found whichever column holds the
        // description, and the first match wins.
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                String value = String.valueOf(table.getValueAt(row, c));
                if (value.equals("Item " + item) || value.equals("PN-" + item)) {
                    return row;
                }
            }
        }
        // An item with no row fails as an assertion, naming the item.
        throw new AssertionError("no line of " + item);
    }

    static void date(Container form, String field) {
        Gui.run(() -> ((JDateChooser) named(form, field)).setDate(new Date()));
    }

    static String text(Container form, String field) {
        return Gui.onEdt(() -> ((JTextField) named(form, field)).getText());
    }

    /** One value read straight from the database. */
    static Object sql(String query, Object... values) {
        // A fresh EntityManager sees what the form committed, without results cached in the shared
        // one, and it is closed on every path.
        EntityManager fresh = Fixture.entityManager();
        try {
            Query q = fresh.createNativeQuery(query);
            for (int i = 0; i < values.length; i++) {
                // Native query parameters are positional and 1-based, so values[0] binds to the
                // first ?.
                q.setParameter(i + 1, values[i]);
            }
            List<?> rows = q.getResultList();
            // Only the first row's value is returned, and no rows gives null; with GROUP_CONCAT
            // the value is one comma-joined string such as "3,3,4".
            return rows.isEmpty() ? null : rows.get(0);
        } finally {
            fresh.close();
        }
    }

    /** A sale of one unit of the item with terms; its line has no received quantity yet. */
    private static void sale(String number, char status, String item) {
        Fixture.sale(number, "SLC", "SLS", status, "2024-01-05");
        Fixture.exec("UPDATE withdrawalsummary SET TermCode = 'SL30' WHERE WithdrawalNo = ?", number);
        Fixture.saleLine(number, item, "SLS", 1, 40);
    }

    /** Loads the one sale with this number at its site and selects it. */
    private static void select(Container form, String number) {
        pick(form, "siteCodeFilter", "SLS");
        Gui.run(() -> ((JTextField) named(form, "documentNoFilter")).setText(number));
        click(form, "filterButton");
        Gui.run(() -> {
            JTable table = named(form, "summaryTable");
            // Exactly one summary row must match, so row 0 is the sale.
            assertEquals(1, table.getRowCount());
            table.setRowSelectionInterval(0, 0);
        });
    }

    /** Selects the detail rows of these items. */
    private static void lines(Container form, String... items) {
        Gui.run(() -> {
            JTable table = named(form, "withdrawalTable");
            // The selection is cleared first, so each call selects just the given items.
            table.clearSelection();
            for (String item : items) {
                table.addRowSelectionInterval(row(table, item), row(table, item));
            }
        });
    }

    static SalesEntry1 open() {
        // DR sales are numbered DR followed by the site code, as in DRSLS- below.
        return Gui.open(new SalesEntry1(SalesEntry1.FormFunction.DR), "Sales");
    }

    @Test
    public void aSaleTakesItsStockFromTheOldestReceiptsAndIsApprovedAndPrinted() {
        SalesEntry1 form = open();
        click(form, "addButton");
        pick(form, "customerCodeField", "SLC");
        pick(form, "siteCodeField", "SLS");
        pick(form, "termCodeField", "SL30");
        date(form, "deliveryDateField");
        add(form, "addDetailButton", "SLI1", "SLI2");
        type(form, "withdrawalTable", "SLI1", "Quantity", "6");
        type(form, "withdrawalTable", "SLI2", "Quantity", "4");
        click(form, "saveButton");
        String number = text(form, "withdrawalNoField");
        assertTrue(number + " " + messages(), number.startsWith("DRSLS-"));
        // 6 of SLI1 take the 3 of the first receipt and 3 of the second; 10% customer discount.
        assertEquals("3,3,4", sql("SELECT GROUP_CONCAT(ReleasedQuantity ORDER BY ReceivingID) FROM withdrawal WHERE WithdrawalNo = ?", number));
        // RRSL-1 is emptied, RRSL-2's SLI1 line keeps 5 − 3 = 2 and its SLI2 line keeps 10 − 4 =
        // 6.
        assertEquals("0,2,6", sql("SELECT GROUP_CONCAT(ReceivedQuantity - IssuedQuantity ORDER BY ReceivingID) FROM receiving WHERE ReceivingNo LIKE 'RRSL-%'"));
        // Column 4 of the summary: (6 × 100 + 4 × 40) × 0.9 = 760 × 0.9 = 684.
        assertEquals(684d, (Double) Gui.onEdt(() -> ((JTable) named(form, "summaryTable")).getValueAt(0, 4)), 0.001);
        // 8 received less 6 sold.
        assertEquals(2d, available(em, "SLS", "SLI1"), 0.001);

        click(form, "approveButton");
        assertTrue(messages().contains(number + " has been approved."));
        click(form, "printDRButton");
        click(form, "printSiButton");
        click(form, "printCIButton");
        List<String> reports = Gui.reportWindows();
        // One report window for each print button.
        assertEquals(3, reports.size());
        for (String report : reports) {
            assertTrue(report, report.contains("No. " + number) && report.contains("Customer: Customer SLC") && report.contains("SLI2"));
        }
        // Each lookahead needs its title somewhere in the joined text, in any order.
        assertTrue(String.join("", reports).matches("(?s)(?=.*Delivery Receipt)(?=.*Sales Invoice)(?=.*Charge Invoice).*"));
    }

    @Test
    public void aShortSaleIsSavedWithAWarningAndOverTheCreditLimitItIsMarkedExceed() {
        SalesEntry1 form = open();
        click(form, "addButton");
        pick(form, "customerCodeField", "SLX");
        pick(form, "siteCodeField", "SLS");
        date(form, "deliveryDateField");
        add(form, "addDetailButton", "SLI3");
        type(form, "withdrawalTable", "SLI3", "Quantity", "5");
        click(form, "saveButton");
        String messages = messages();
        // 5 × 40 = 200 is over SLX's limit of 100, and only 2 are in stock; one save gives both
        // warnings and still stores the sale.
        assertTrue(messages, messages.contains("Not enough available quantity.") && messages.contains("You exceed to your credit limit."));
        String number = text(form, "withdrawalNoField");
        assertEquals("E", sql("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = ?", number));
        // The 2 in stock are taken from the receipt; the other 3 are left without one.
        assertEquals("2:1,3:0", sql("SELECT GROUP_CONCAT(ReleasedQuantity, ':', ReceivingID IS NOT NULL ORDER BY ReleasedQuantity) FROM withdrawal WHERE WithdrawalNo = ?", number));
        // 2 in stock less 5 sold.
        assertEquals(-3d, available(em, "SLS", "SLI3"), 0.001);

        click(form, "approveButton");
        // No terms were picked for this sale, so approval is refused and the status stays E.
        assertTrue(messages().contains("Terms is required."));
        assertEquals("E", sql("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = ?", number));
    }

    @Test
    public void approveWaitsForEveryLineToHaveAReceivedQuantity() {
        SalesEntry1 form = open();
        select(form, "SLW1");
        click(form, "approveButton");
        assertTrue(messages().contains("Received Quantity is required."));
        assertEquals("N", sql("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = 'SLW1'"));

        // The received quantity is set in the database, and the sale is selected again so the form
        // reloads it.
        Fixture.exec("UPDATE withdrawal SET ReceivedQuantity = 1 WHERE WithdrawalNo = 'SLW1'");
        select(form, "SLW1");
        click(form, "approveButton");
        assertTrue(messages().contains("SLW1 has been approved."));
        // Status A followed by the approver's id.
        assertEquals("Aadmin", sql("SELECT CONCAT(Status, ApprovedBy) FROM withdrawalsummary WHERE WithdrawalNo = 'SLW1'"));
    }

    @Test
    public void linesCanBeRemovedAndGivenAnotherSite() {
        SalesEntry1 form = open();
        click(form, "addButton");
        pick(form, "customerCodeField", "SLC");
        pick(form, "siteCodeField", "SLS");
        date(form, "deliveryDateField");
        add(form, "addDetailButton", "SLI4", "SLI5", "SLI6", "SLID");
        // Removing SLI6 before the save leaves it out of the sale altogether.
        lines(form, "SLI6");
        click(form, "deleteDetailButton");
        lines(form, "SLI5", "SLID");
        // The site dialog's handler is registered before the button opens it, and the chosen site
        // goes to the selected lines, SLI5 and SLID.
        Gui.onNextDialog(choose("SLS2"));
        click(form, "assignSiteButton");
        type(form, "withdrawalTable", "SLI4", "Quantity", "1");
        type(form, "withdrawalTable", "SLI5", "Quantity", "1");
        type(form, "withdrawalTable", "SLID", "Quantity", "3");
        click(form, "saveButton");
        String number = text(form, "withdrawalNoField");
        assertEquals("SLI4:SLS,SLI5:SLS2", sql("SELECT GROUP_CONCAT(ItemCode, ':', SiteCodeDetail ORDER BY ItemCode) FROM withdrawal WHERE WithdrawalNo = ? AND ItemCode != 'SLID'", number));
        // The 3 of SLID are split over its two receipts; the second line keeps the site and place.
        assertEquals("1:SLS2:4,2:SLS2:4", sql("SELECT GROUP_CONCAT(ReleasedQuantity, ':', SiteCodeDetail, ':', Seq ORDER BY ReleasedQuantity)"
                + " FROM withdrawal WHERE WithdrawalNo = ? AND ItemCode = 'SLID'", number));

        click(form, "editButton");
        lines(form, "SLI5");
        click(form, "deleteDetailButton");
        click(form, "saveButton");
        // Apart from SLID only SLI4 is left, so the removal reached the saved sale.
        assertEquals("SLI4", sql("SELECT GROUP_CONCAT(ItemCode) FROM withdrawal WHERE WithdrawalNo = ? AND ItemCode != 'SLID'", number));
        // Summed over both sites because the line had moved to SLS2; the 1 sold is back, so both
        // units of the receipt count again.
        assertEquals(2d, available(em, "SLS2", "SLI5") + available(em, "SLS", "SLI5"), 0.001);
    }

    @Test
    public void deleteIsRefusedWithPaymentsAndOtherwiseCancelsTheSale() {
        SalesEntry1 form = open();
        select(form, "SLW2");
        click(form, "deleteButton");
        // Payment SLPAY on SLW2 blocks deletion, and the sale stays approved.
        assertTrue(messages().contains("Cannot delete the withdrawal due to dependency of payment #: SLPAY"));
        assertEquals("A", sql("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = 'SLW2'"));

        // SLI7's receipt of 2 is taken by one unit each on SLW2 and SLW3.
        assertEquals(0d, available(em, "SLS", "SLI7"), 0.001);
        select(form, "SLW3");
        click(form, "deleteButton");
        assertTrue(messages().contains("Record deleted."));
        // Deleting marks the summary C and removes its lines, which gives SLW3's unit back.
        assertEquals("C", sql("SELECT Status FROM withdrawalsummary WHERE WithdrawalNo = 'SLW3'"));
        assertEquals(0L, sql("SELECT COUNT(*) FROM withdrawal WHERE WithdrawalNo = 'SLW3'"));
        assertEquals(1d, available(em, "SLS", "SLI7"), 0.001);
    }

    /** A new sale for the customer at the site of these quantities of these items, saved; its number. */
    static String newSale(SalesEntry1 form, String customer, String site, Object... quantities) {
        click(form, "addButton");
        pick(form, "customerCodeField", customer);
        pick(form, "siteCodeField", site);
        date(form, "deliveryDateField");
        // quantities alternates item code and quantity, so it needs an even length; each pair adds
        // and fills one line.
        for (int i = 0; i < quantities.length; i += 2) {
            add(form, "addDetailButton", (String) quantities[i]);
            type(form, "withdrawalTable", (String) quantities[i], "Quantity", String.valueOf(quantities[i + 1]));
        }
        click(form, "saveButton");
        // No message may follow the save, so stock and credit limit must cover the sale.
        assertEquals("", messages());
        return text(form, "withdrawalNoField");
    }

    /** Received less issued of each line of the receipt. */
    static Object balances(String receipt) {
        // One figure per receipt line in ReceivingID order, comma-joined, such as "6,13".
        return sql("SELECT GROUP_CONCAT(ReceivedQuantity - IssuedQuantity ORDER BY ReceivingID) FROM receiving WHERE ReceivingNo = ?", receipt);
    }

    /** Quantity and receipt of each line of the sale that draws from a receipt. */
    static Object drawnFrom(String sale) {
        // The inner join leaves out lines that have no receipt.
        return sql("SELECT GROUP_CONCAT(w.ReleasedQuantity, ':', r.ReceivingNo) FROM withdrawal w JOIN receiving r ON r.ReceivingID = w.ReceivingID"
                + " WHERE w.WithdrawalNo = ?", sale);
    }

    @Test
    public void salesOneAfterAnotherInOneFormKeepTheirOwnLines() {
        SalesEntry1 form = open();
        String first = newSale(form, "SLC", "SLS", "SLI8", 4, "SLI9", 5);
        String second = newSale(form, "SLC", "SLS", "SLI9", 2);
        assertEquals("SLI8:4,SLI9:5", sql("SELECT GROUP_CONCAT(ItemCode, ':', ReleasedQuantity ORDER BY ItemCode) FROM withdrawal WHERE WithdrawalNo = ?", first));
        assertEquals("SLI9:2", sql("SELECT GROUP_CONCAT(ItemCode, ':', ReleasedQuantity ORDER BY ItemCode) FROM withdrawal WHERE WithdrawalNo = ?", second));
        // RRSN-1 had 10 SLI8 and 20 SLI9: 10 − 4 = 6 and 20 − 5 − 2 = 13.
        assertEquals("6,13", balances("RRSN-1"));
    }

    @Test
    public void deleteAndRemoveItemGiveTheStockBackToItsReceipt() {
        SalesEntry1 form = open();
        String first = newSale(form, "SLC", "SLS", "SLIA", 4, "SLIB", 5);
        String second = newSale(form, "SLC", "SLS", "SLIB", 2);
        select(form, second);
        click(form, "deleteButton");
        assertTrue(messages().contains("Record deleted."));
        // The deleted 2 of SLIB go back, giving 20 − 5 = 15, while SLIA stays at 10 − 4 = 6.
        assertEquals("6,15", balances("RRSN-2"));
        String third = newSale(form, "SLC", "SLS", "SLIB", 15);
        // All 15 come from RRSN-2, the only receipt of SLIB.
        assertEquals("15:RRSN-2", drawnFrom(third));
        assertEquals("6,0", balances("RRSN-2"));

        select(form, first);
        click(form, "editButton");
        lines(form, "SLIA");
        click(form, "deleteDetailButton");
        click(form, "saveButton");
        assertEquals("", messages());
        // Removing SLIA from the first sale puts its 4 back, giving 10.
        assertEquals("10,0", balances("RRSN-2"));
    }

    /** Whether the Discount cell of the item's line can be edited. */
    static boolean discountEditable(Container form, String item) {
        return Gui.onEdt(() -> {
            JTable t = named(form, "withdrawalTable");
            // isCellEditable is asked with the view row and the view index of the Discount column.
            return t.isCellEditable(row(t, item), t.getColumnModel().getColumnIndex("Discount"));
        });
    }

    /** The Amount the form shows on the item's line. */
    static double amount(Container form, String item) {
        return Gui.onEdt(() -> {
            JTable t = named(form, "withdrawalTable");
            // The cast expects the Amount column to hold Double values.
            return (Double) t.getValueAt(row(t, item), t.getColumnModel().getColumnIndex("Amount"));
        });
    }

    @Test
    public void theDiscountOfALineIsTypedWhileEditingAndLockedWhileBrowsing() {
        SalesEntry1 form = open();
        String number = newSale(form, "SLC", "SLS", "SLIC", 2);
        // After a save the form is browsing, and the line discount is locked.
        assertFalse(discountEditable(form, "SLIC"));
        click(form, "editButton");
        type(form, "withdrawalTable", "SLIC", "Discount", "0.25");
        // 2 × 40 less 25%.
        assertEquals(60d, amount(form, "SLIC"), 0.001);
        click(form, "saveButton");
        // The typed line discount is stored in Direct1.
        assertEquals(0.25, (Double) sql("SELECT Direct1 FROM withdrawal WHERE WithdrawalNo = ?", number), 0.001);
        assertFalse(discountEditable(form, "SLIC"));
    }
}
