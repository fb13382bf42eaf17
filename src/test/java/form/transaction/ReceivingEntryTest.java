package form.transaction;

import static form.transaction.SalesEntry1Test.*;
import static form.transaction.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import entity.User;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * Purchases › Receiving Report, in a real window (run under Xvfb).
 */
public class ReceivingEntryTest {

    private static EntityManager em;

    @BeforeClass
    public static void setUp() {
        systemRow();
        Fixture.site("RCS");
        Fixture.supplier("RCSUP");
        Fixture.item("RCI1", 50, 80);
        Fixture.item("RCI2", 30, 45);
        Fixture.exec("INSERT INTO terms (TermCode, TermName, CreatedID, CreatedDate) VALUES ('RC30', '30 days', 'test', NOW())");
        // All three seeded PO lines point to this request row, 9101.
        Fixture.exec("INSERT INTO request (RequestID, RequestNo, CreatedID, CreatedDate) VALUES (9101, 'RCREQ', 'test', NOW())");
        // RCPO1 is an approved purchase order from RCSUP at RCS that the PO lines below belong to.
        Fixture.exec("INSERT INTO purchasingsummary (PurchasingNo, SupplierCode, SiteCode, TermCode, PurchaseDate, Status, CreatedID, CreatedDate)"
                + " VALUES ('RCPO1', 'RCSUP', 'RCS', 'RC30', NOW(), 'A', 'test', NOW())");
        Fixture.exec("INSERT INTO purchasing (PurchasingID, PurchasingNo, ItemCode, RequestID, OrderQuantity, ReceivedQuantity, Price, Discount,"
                + " Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Amount, CreatedID, CreatedDate)"
                + " VALUES (9101, 'RCPO1', 'RCI2', 9101, 10, 0, 30, 0, 0, 0, 0, 0, 0, 300, 'test', NOW()),"
                + " (9102, 'RCPO1', 'RCI3', 9101, 2, 2, 10, 0, 0, 0, 0, 0, 0, 20, 'test', NOW())");
        Fixture.site("RCS2");
        Fixture.supplier("RCSUP2");
        for (String item : new String[]{"RCI3", "RCI4", "RCI5", "RCI6"}) {
            Fixture.item(item, 10, 20);
        }
        receipt("RRRCL-1", "RCSUP", "RCS", 'A', "2024-03-10", "RCI3", 2);
        Fixture.exec("UPDATE receiving SET PurchasingID = 9102 WHERE ReceivingNo = 'RRRCL-1'");
        Fixture.exec("UPDATE receivingsummary SET ReceiptNo = 'OR-551' WHERE ReceivingNo = 'RRRCL-1'");
        // RRRCL-2 is open (N) for the second supplier and site on the later date. RRRCL-3 is the
        // same but with status C, and no filter in the load test lists it.
        receipt("RRRCL-2", "RCSUP2", "RCS2", 'N', "2024-03-20", "RCI4", 1);
        receipt("RRRCL-3", "RCSUP2", "RCS2", 'C', "2024-03-20", "RCI4", 1);
        receipt("RRRCR-1", "RCSUP", "RCS", 'N', "2024-03-20", "RCI4", 1);
        // RRRCD-1 brings in 5 of RCI5. Sale RCW1 then takes 2 of them and is linked to that
        // receiving line, which is what blocks the receipt's deletion later.
        receipt("RRRCD-1", "RCSUP", "RCS", 'A', "2024-03-20", "RCI5", 5);
        Fixture.customer("RCC", 0);
        Fixture.sale("RCW1", "RCC", "RCS", 'A', "2024-03-21");
        Fixture.saleLine("RCW1", "RCI5", "RCS", 2, 20);
        Fixture.exec("UPDATE withdrawal SET ReceivingID = (SELECT ReceivingID FROM receiving WHERE ReceivingNo = 'RRRCD-1') WHERE WithdrawalNo = 'RCW1'");
        receipt("RRRCD-2", "RCSUP", "RCS", 'N', "2024-03-20", "RCI6", 4);
        Fixture.exec("INSERT INTO purchasing (PurchasingID, PurchasingNo, ItemCode, RequestID, OrderQuantity, ReceivedQuantity, Price, Discount,"
                + " Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Amount, CreatedID, CreatedDate)"
                + " VALUES (9103, 'RCPO1', 'RCI6', 9101, 4, 4, 10, 0, 0, 0, 0, 0, 0, 40, 'test', NOW())");
        Fixture.exec("UPDATE receiving SET PurchasingID = 9103 WHERE ReceivingNo = 'RRRCD-2'");
        em = Fixture.entityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    /**
     * Every seeded receipt gets one line costed at 10.
     */
    private static void receipt(String number, String supplier, String site, char status, String date, String item, double quantity) {
        Fixture.receipt(number, supplier, site, status, date);
        Fixture.receiptLine(number, item, quantity, 10);
    }

    private static ReceivingEntry open() {
        return Gui.open(new ReceivingEntry(ReceivingEntry.FormFunction.Receiving), "Receiving Report");
    }

    /** Loads the list and returns the numbers shown that start with the prefix. */
    private static String load(ReceivingEntry form, String prefix) {
        click(form, "filterButton");
        return Gui.onEdt(() -> {
            JTable table = named(form, "summaryTable");
            List<String> numbers = new ArrayList<String>();
            for (int i = 0; i < table.getRowCount(); i++) {
                // Only numbers with the prefix are kept, and they are sorted and comma-joined, so
                // the assertion depends neither on row order nor on receipts seeded for other
                // tests.
                if (table.getValueAt(i, 0).toString().startsWith(prefix)) {
                    numbers.add(table.getValueAt(i, 0).toString());
                }
            }
            Collections.sort(numbers);
            return String.join(",", numbers);
        });
    }

    /** Loads the one receipt with this number (any status) and selects it. */
    private static void select(ReceivingEntry form, String number) {
        // Status All is chosen first so the receipt is found whether it is open or approved, and
        // the number filter then narrows the list to the one row that load asserts.
        Gui.run(() -> ((JComboBox<?>) named(form, "statusField")).setSelectedItem("All"));
        Gui.run(() -> ((JTextField) named(form, "documentNoFilter")).setText(number));
        assertEquals(number, load(form, number));
        Gui.run(() -> ((JTable) named(form, "summaryTable")).setRowSelectionInterval(0, 0));
    }

    private static boolean enabled(ReceivingEntry form, String button) {
        return Gui.onEdt(() -> ((JButton) named(form, button)).isEnabled());
    }

    @Test
    public void aReceiptFromItemsAndAPurchaseOrderIsSavedCostedApprovedAndPrinted() throws Exception {
        ReceivingEntry form = open();
        click(form, "addButton");
        pick(form, "supplierCodeField", "RCSUP");
        pick(form, "siteCodeField", "RCS");
        date(form, "receivedDateField");
        add(form, "addItemButton", "RCI1");
        add(form, "addPOButton", "RCI2");
        type(form, "receivingTable", "RCI1", "Received", "4");
        type(form, "receivingTable", "RCI2", "Received", "6");
        click(form, "saveButton");
        String number = text(form, "receivingNoField");
        assertTrue(number + " " + messages(), number.startsWith("RRRCS-"));
        assertEquals(6d, sql("SELECT ReceivedQuantity FROM purchasing WHERE PurchasingID = 9101"));
        assertEquals(4d, available(em, "RCS", "RCI1"), 0.001);
        assertEquals(6d, available(em, "RCS", "RCI2"), 0.001);

        // The item line has no cost yet: it is typed in on edit, then Update Cost prices the items.
        click(form, "editButton");
        type(form, "receivingTable", "RCI1", "Cost", "50");
        click(form, "updateCostButton");
        File image = File.createTempFile("receipt", ".png");
        // The file's three bytes are checked later as the length of the stored image.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // The file-chooser handler is registered before the upload click that opens the dialog.
        Gui.onDialog("Open", dialog -> {
            JFileChooser chooser = Gui.find(dialog, JFileChooser.class);
            chooser.setSelectedFile(image);
            chooser.approveSelection();
        });
        click(form, "uploadContractButton");
        click(form, "saveButton");
        // 380 = 4 × 50 for RCI1 at the cost typed in, plus 6 × 30 for RCI2 at its PO price.
        assertEquals(380d, sql("SELECT SUM(Amount) FROM receiving WHERE ReceivingNo = ?", number));
        // After Update Cost, RCI1's SellingPrice reads 50, the cost typed in on its line.
        assertEquals(50d, sql("SELECT SellingPrice FROM item WHERE ItemCode = 'RCI1'"));
        assertEquals(3, ((byte[]) sql("SELECT Image FROM uploadimage JOIN receivingsummary USING (UploadImageID) WHERE ReceivingNo = ?", number)).length);

        List<String> totals = new ArrayList<String>();
        // The handler reads and closes the totals dialog. Its rows are collected as label=quantity
        // pairs and sorted afterwards, so row order does not matter.
        Gui.onDialog("Receiving Totals", dialog -> {
            JTable table = Gui.find(dialog, JTable.class);
            for (int i = 0; i < table.getRowCount(); i++) {
                totals.add(table.getValueAt(i, 0) + "=" + table.getValueAt(i, 1));
            }
            dialog.dispose();
        });
        click(form, "viewTotalsButton");
        Collections.sort(totals);
        assertEquals("[Item RCI1=4.0, Item RCI2=6.0]", totals.toString());

        click(form, "printButton");
        String report = report();
        assertTrue(report, report.contains(number) && report.contains("RCI1") && report.contains("380.00"));

        click(form, "approveButton");
        assertTrue(messages().contains(number + " has been approved."));
        // Status A and ApprovedBy admin concatenate to Aadmin.
        assertEquals("Aadmin", sql("SELECT CONCAT(Status, ApprovedBy) FROM receivingsummary WHERE ReceivingNo = ?", number));
    }

    @Test
    public void loadListsTheReceiptsOfEachFilter() {
        ReceivingEntry form = open();
        // With the default status only the open RRRCL-2 is listed. Approved gives RRRCL-1, and All
        // gives both, but never RRRCL-3 with its status C.
        assertEquals("RRRCL-2", load(form, "RRRCL"));
        Gui.run(() -> ((JComboBox<?>) named(form, "statusField")).setSelectedItem("Approved"));
        assertEquals("RRRCL-1", load(form, "RRRCL"));
        Gui.run(() -> ((JComboBox<?>) named(form, "statusField")).setSelectedItem("All"));
        assertEquals("RRRCL-1,RRRCL-2", load(form, "RRRCL"));

        // Each row holds the filter field, the value to pick and the one number expected. With
        // status still All, each filter is cleared afterwards by a null lookup so the filters do
        // not stack.
        String[][] filters = {{"supplierCodeFilter", "RCSUP2", "RRRCL-2"}, {"siteCodeFilter", "RCS", "RRRCL-1"},
            {"purchasingFilter", "RCI3", "RRRCL-1"}, {"itemFilter", "RCI4", "RRRCL-2"}};
        for (String[] filter : filters) {
            pick(form, filter[0], filter[1]);
            assertEquals(filter[0], filter[2], load(form, "RRRCL"));
            lookup(form, filter[0], null);
        }
        // The partial text OR-55 in the document filter still finds RRRCL-1, whose receipt number
        // is OR-551.
        Gui.run(() -> ((JTextField) named(form, "documentNoFilter")).setText("OR-55"));
        assertEquals("RRRCL-1", load(form, "RRRCL"));
        Gui.run(() -> ((JTextField) named(form, "documentNoFilter")).setText(""));
        // A from-date between the two seeded dates keeps only the later RRRCL-2; the same date
        // used as a to-date keeps only RRRCL-1.
        Gui.run(() -> ((JDateChooser) named(form, "fromDateFilter")).setDate(java.sql.Date.valueOf("2024-03-15")));
        assertEquals("RRRCL-2", load(form, "RRRCL"));
        Gui.run(() -> {
            ((JDateChooser) named(form, "fromDateFilter")).setDate(null);
            ((JDateChooser) named(form, "toDateFilter")).setDate(java.sql.Date.valueOf("2024-03-15"));
        });
        assertEquals("RRRCL-1", load(form, "RRRCL"));
    }

    @Test
    public void approvePrintAndEditFollowTheRightsAndBrowsingLocksTheLines() {
        // Creates a group with only the View and Edit rights of Receiving Report, and a user in
        // that group at site RCS.
        Fixture.exec("INSERT INTO usergroup (GroupCode, GroupName, CreatedID, CreatedDate) VALUES ('RCCLERK', 'Receiving Clerk', 'test', NOW())");
        Fixture.exec("INSERT INTO usergroupright (GroupCode, RightName) VALUES ('RCCLERK', 'Receiving Report - View'), ('RCCLERK', 'Receiving Report - Edit')");
        Fixture.exec("INSERT INTO user (UserCode, Password, GroupCode, SiteCode, Status, CreatedID, CreatedDate) VALUES ('rcclerk', 'x', 'RCCLERK', 'RCS', 'A', 'test', NOW())");
        // The finally block puts admin back, so a failing assertion does not leave the later steps
        // and tests running as the clerk.
        try {
            LoginInfo.setUser(em.find(User.class, "rcclerk"), em);
            ReceivingEntry clerk = open();
            select(clerk, "RRRCR-1");
            // Without the approve or print rights both buttons stay disabled, while Edit is
            // enabled.
            assertFalse(enabled(clerk, "approveButton") || enabled(clerk, "printButton"));
            assertTrue(enabled(clerk, "editButton"));
            // Without the Show Cost right the Cost column is not shown.
            assertFalse(Gui.onEdt(() -> Collections.list(((JTable) named(clerk, "receivingTable")).getColumnModel().getColumns())
                    .stream().anyMatch(column -> "Cost".equals(column.getHeaderValue()))));
        } finally {
            LoginInfo.setUser(em.find(User.class, "admin"), em);
        }
        ReceivingEntry form = open();
        select(form, "RRRCR-1");
        assertTrue(enabled(form, "approveButton") && enabled(form, "printButton") && enabled(form, "editButton"));
        Gui.run(() -> {
            JTable lines = named(form, "receivingTable");
            // editCellAt must return false for every column of the first line while a loaded
            // receipt is only being browsed.
            for (int c = 0; c < lines.getColumnCount(); c++) {
                assertFalse(lines.getColumnName(c) + " is editable while browsing", lines.editCellAt(0, c));
            }
        });
        click(form, "approveButton");
        assertTrue(messages().contains("RRRCR-1 has been approved."));
        assertEquals("A", sql("SELECT Status FROM receivingsummary WHERE ReceivingNo = 'RRRCR-1'"));
        // Once the receipt is approved, its approve button is disabled.
        assertFalse(enabled(form, "approveButton"));
    }

    @Test
    public void deleteIsRefusedOnceASaleUsedTheStockAndOtherwiseCancelsTheReceipt() {
        ReceivingEntry form = open();
        select(form, "RRRCD-1");
        click(form, "deleteButton");
        // Sale RCW1 took stock from RRRCD-1, so the delete is refused and the status stays A.
        assertTrue(messages().contains("Cannot delete the RR due to issuances."));
        assertEquals("A", sql("SELECT Status FROM receivingsummary WHERE ReceivingNo = 'RRRCD-1'"));

        // RRRCD-2's 4 units of RCI6 are available before the delete and none are after it.
        assertEquals(4d, available(em, "RCS", "RCI6"), 0.001);
        select(form, "RRRCD-2");
        click(form, "deleteButton");
        assertTrue(messages().contains("Record deleted."));
        // Deleting marks the summary C and removes its lines, while the summary row itself
        // remains.
        assertEquals("C", sql("SELECT Status FROM receivingsummary WHERE ReceivingNo = 'RRRCD-2'"));
        assertEquals(0L, sql("SELECT COUNT(*) FROM receiving WHERE ReceivingNo = 'RRRCD-2'"));
        assertEquals(0d, available(em, "RCS", "RCI6"), 0.001);
        // The purchase order line it was received from no longer counts it.
        assertEquals(0d, sql("SELECT ReceivedQuantity FROM purchasing WHERE PurchasingID = 9103"));
    }
}
