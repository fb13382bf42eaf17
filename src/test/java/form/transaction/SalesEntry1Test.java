package form.transaction;

import static form.transaction.Steps.*;
import static org.junit.Assert.assertEquals;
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
        Fixture.site("SLS");
        Fixture.site("SLS2");
        Fixture.supplier("SLSUP");
        Fixture.customer("SLC", 100000);
        Fixture.exec("UPDATE customer SET Discount = 0.1 WHERE CustomerCode = 'SLC'");
        Fixture.item("SLI1", 50, 100);
        Fixture.item("SLI2", 20, 40);
        Fixture.exec("INSERT INTO terms (TermCode, TermName, CreatedID, CreatedDate) VALUES ('SL30', '30 days', 'test', NOW())");
        Fixture.receipt("RRSL-1", "SLSUP", "SLS", 'A', "2024-01-02");
        Fixture.receiptLine("RRSL-1", "SLI1", 3, 50);
        Fixture.receipt("RRSL-2", "SLSUP", "SLS", 'A', "2024-01-03");
        Fixture.receiptLine("RRSL-2", "SLI1", 5, 50);
        Fixture.receiptLine("RRSL-2", "SLI2", 10, 20);
        em = Fixture.entityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    /** Chooses the record with this code in a lookup field's list, through its Select button. */
    static void pick(Container form, String field, String code) {
        Gui.onNextDialog(choose(code));
        Gui.run(() -> Gui.find((BaseLookup) named(form, field), JButton.class).doClick());
        Gui.settle(300);
    }

    /** Types a value into a cell as a user does; fails when the cell is read-only. */
    static void type(Container form, String table, int row, String column, String text) {
        Gui.run(() -> {
            JTable t = named(form, table);
            int c = t.getColumnModel().getColumnIndex(column);
            assertTrue(column + " is read-only", t.editCellAt(row, c));
            ((JTextComponent) t.getEditorComponent()).setText(text);
            assertTrue(t.getCellEditor().stopCellEditing());
        });
    }

    static void date(Container form, String field) {
        Gui.run(() -> ((JDateChooser) named(form, field)).setDate(new Date()));
    }

    static String text(Container form, String field) {
        return Gui.onEdt(() -> ((JTextField) named(form, field)).getText());
    }

    /** One value read straight from the database. */
    static Object sql(String query, Object... values) {
        EntityManager fresh = Fixture.entityManager();
        try {
            Query q = fresh.createNativeQuery(query);
            for (int i = 0; i < values.length; i++) {
                q.setParameter(i + 1, values[i]);
            }
            List<?> rows = q.getResultList();
            return rows.isEmpty() ? null : rows.get(0);
        } finally {
            fresh.close();
        }
    }

    private static SalesEntry1 open() {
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
        type(form, "withdrawalTable", 0, "Quantity", "6");
        type(form, "withdrawalTable", 1, "Quantity", "4");
        click(form, "saveButton");
        String number = text(form, "withdrawalNoField");
        assertTrue(number + " " + messages(), number.startsWith("DRSLS-"));
        // 6 of SLI1 take the 3 of the first receipt and 3 of the second; 10% customer discount.
        assertEquals("3.0,3.0,4.0", sql("SELECT GROUP_CONCAT(ReleasedQuantity ORDER BY ReceivingID) FROM withdrawal WHERE WithdrawalNo = ?", number));
        assertEquals("0.0,2.0,6.0", sql("SELECT GROUP_CONCAT(ReceivedQuantity - IssuedQuantity ORDER BY ReceivingID) FROM receiving WHERE ReceivingNo LIKE 'RRSL-%'"));
        assertEquals(684d, (Double) Gui.onEdt(() -> ((JTable) named(form, "summaryTable")).getValueAt(0, 4)), 0.001);
        assertEquals(2d, available(em, "SLS", "SLI1"), 0.001);

        click(form, "approveButton");
        assertTrue(messages().contains(number + " has been approved."));
        click(form, "printDRButton");
        click(form, "printSiButton");
        click(form, "printCIButton");
        List<String> reports = Gui.reportWindows();
        assertEquals(3, reports.size());
        for (String report : reports) {
            assertTrue(report, report.contains(number) || report.contains("Customer SLC"));
        }
    }
}
