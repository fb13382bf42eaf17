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
import java.util.Date;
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
        Fixture.site("RCS");
        Fixture.supplier("RCSUP");
        Fixture.item("RCI1", 50, 80);
        Fixture.item("RCI2", 30, 45);
        Fixture.exec("INSERT INTO terms (TermCode, TermName, CreatedID, CreatedDate) VALUES ('RC30', '30 days', 'test', NOW())");
        Fixture.exec("INSERT INTO request (RequestID, RequestNo, CreatedID, CreatedDate) VALUES (9101, 'RCREQ', 'test', NOW())");
        Fixture.exec("INSERT INTO purchasingsummary (PurchasingNo, SupplierCode, SiteCode, TermCode, PurchaseDate, Status, CreatedID, CreatedDate)"
                + " VALUES ('RCPO1', 'RCSUP', 'RCS', 'RC30', NOW(), 'A', 'test', NOW())");
        Fixture.exec("INSERT INTO purchasing (PurchasingID, PurchasingNo, ItemCode, RequestID, OrderQuantity, ReceivedQuantity, Price, Discount,"
                + " Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, Amount, CreatedID, CreatedDate)"
                + " VALUES (9101, 'RCPO1', 'RCI2', 9101, 10, 0, 30, 0, 0, 0, 0, 0, 0, 300, 'test', NOW())");
        em = Fixture.entityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    private static ReceivingEntry open() {
        return Gui.open(new ReceivingEntry(ReceivingEntry.FormFunction.Receiving), "Receiving Report");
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
        Gui.run(() -> ((JDateChooser) named(form, "receivedDateField")).setDate(new Date()));
        add(form, "addItemButton", "RCI1");
        add(form, "addPOButton", "RCI2");
        type(form, "receivingTable", 0, "Received", "4");
        type(form, "receivingTable", 1, "Received", "6");
        click(form, "saveButton");
        String number = Gui.onEdt(() -> ((JTextField) named(form, "receivingNoField")).getText());
        assertTrue(number + " " + messages(), number.startsWith("RRRCS-"));
        assertEquals(6d, sql("SELECT ReceivedQuantity FROM purchasing WHERE PurchasingID = 9101"));
        assertEquals(4d, available(em, "RCS", "RCI1"), 0.001);
        assertEquals(6d, available(em, "RCS", "RCI2"), 0.001);

        // The item line has no cost yet: it is typed in on edit, then Update Cost prices the items.
        click(form, "editButton");
        type(form, "receivingTable", 0, "Cost", "50");
        click(form, "updateCostButton");
        File image = File.createTempFile("rr", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        Gui.onDialog("Open", dialog -> {
            JFileChooser chooser = Gui.find(dialog, JFileChooser.class);
            chooser.setSelectedFile(image);
            chooser.approveSelection();
        });
        click(form, "uploadContractButton");
        click(form, "saveButton");
        assertEquals(380d, sql("SELECT SUM(Amount) FROM receiving WHERE ReceivingNo = ?", number));
        assertEquals(50d, sql("SELECT SellingPrice FROM item WHERE ItemCode = 'RCI1'"));
        assertEquals(3, ((byte[]) sql("SELECT Image FROM uploadimage JOIN receivingsummary USING (UploadImageID) WHERE ReceivingNo = ?", number)).length);

        List<Object> totals = new ArrayList<Object>();
        Gui.onDialog("Receiving Totals", dialog -> {
            JTable table = Gui.find(dialog, JTable.class);
            for (int i = 0; i < table.getRowCount(); i++) {
                totals.add(table.getValueAt(i, 0) + "=" + table.getValueAt(i, 1));
            }
            dialog.dispose();
        });
        click(form, "viewTotalsButton");
        assertEquals("[Item RCI1=4.0, Item RCI2=6.0]", totals.toString());

        click(form, "printButton");
        String report = report();
        assertTrue(report, report.contains(number) && report.contains("RCI1") && report.contains("380.00"));

        click(form, "approveButton");
        assertTrue(messages().contains(number + " has been approved."));
        assertEquals("Aadmin", sql("SELECT CONCAT(Status, ApprovedBy) FROM receivingsummary WHERE ReceivingNo = ?", number));
    }
}
