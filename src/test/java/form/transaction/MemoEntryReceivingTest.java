/*
 * Runs the Supplier Memo form through a refused save without a supplier, a good save, approval and
 * printing. Results are read back from the form's fields, the message log and the rendered report
 * text. Setup creates only a supplier and logs in as admin.
 */
package form.transaction;

import static form.transaction.Steps.*;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import entity.Supplier;
import entity.User;

import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * Financials › Supplier Memo, in a real window (run under Xvfb).
 */
public class MemoEntryReceivingTest {

    private static EntityManager em;

    @BeforeClass
    public static void setUp() {
        Fixture.supplier("MRSUP");
        em = Fixture.entityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    @Test
    public void aSupplierMemoIsSavedApprovedAndPrinted() {
        MemoEntryReceiving form = Gui.open(new MemoEntryReceiving(), "Supplier Memo");
        click(form, "addButton");
        Gui.run(() -> {
            ((JComboBox<?>) named(form, "memoTypeField")).setSelectedItem("Debit");
            ((JTextField) named(form, "amountField")).setText("250");
            ((JTextField) named(form, "remarksField")).setText("Short delivery");
        });
        click(form, "saveButton");
        // Type, amount and remarks are filled in but no supplier is chosen, so the supplier rule
        // is the one reported.
        assertTrue(messages().contains("Supplier is required."));

        lookup(form, "supplierCodeField", em.find(Supplier.class, "MRSUP"));
        click(form, "saveButton");
        String number = Gui.onEdt(() -> ((JTextField) named(form, "memoNoField")).getText());
        // The messages are appended to the failure text so that a refused save shows why no number
        // was assigned.
        assertTrue(number + messages(), number.startsWith("SM01-"));
        click(form, "approveButton");
        assertTrue(messages().contains(number + " has been approved."));
        click(form, "printButton");
        String report = report();
        // The report title combines the memo type chosen above with the supplier code, and the
        // amount prints with two decimals.
        assertTrue(report, report.contains("Debit Memo to Supplier MRSUP") && report.contains(number) && report.contains("250.00")
                && report.contains("Short delivery"));
    }
}
