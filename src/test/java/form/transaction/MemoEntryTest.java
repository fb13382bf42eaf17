/*
 * Exercises the Customer Memo form. A credit memo is attached to an approved sale, given a line,
 * saved, approved and printed, and then the sale's listed amount is checked to have dropped. Setup
 * builds sale MEW1 of 5 units at 100 on 30-day terms, plus an item MEMEMO placed in an item group
 * whose Inventory column is 0.
 */
package form.transaction;

import static form.transaction.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import entity.Customer;
import entity.Site;
import entity.User;

import java.time.LocalDate;

import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.WithdrawalsummaryDialog;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * Financials › Customer Memo, in a real window (run under Xvfb).
 */
public class MemoEntryTest {

    private static EntityManager em;

    @BeforeClass
    public static void setUp() {
        Fixture.site("MES");
        Fixture.customer("MEC", 100000);
        Fixture.item("MEI", 60, 100);
        Fixture.item("MEMEMO", 0, 0);
        Fixture.exec("INSERT IGNORE INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, CreatedID, CreatedDate) VALUES ('MEMO', 'Memo', 0, 'test', NOW())");
        Fixture.exec("UPDATE item SET ItemGroupCode = 'MEMO' WHERE ItemCode = 'MEMEMO'");
        Fixture.exec("INSERT INTO terms (TermCode, TermName, CreatedID, CreatedDate) VALUES ('ME30', '30 days', 'test', NOW())");
        Fixture.sale("MEW1", "MEC", "MES", 'A', LocalDate.now().toString());
        Fixture.exec("UPDATE withdrawalsummary SET TermCode = 'ME30' WHERE WithdrawalNo = 'MEW1'");
        Fixture.saleLine("MEW1", "MEI", "MES", 5, 100);
        em = Fixture.entityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    @Test
    public void aCreditMemoLowersTheSaleItIsOn() {
        MemoEntry form = Gui.open(new MemoEntry(), "Customer Memo");
        click(form, "addButton");
        click(form, "addSalesButton");
        // Adding sales before a customer is chosen is refused, so site and customer are picked
        // next.
        assertTrue(messages().contains("Customer is required."));

        lookup(form, "siteCodeField", em.find(Site.class, "MES"));
        lookup(form, "customerCodeField", em.find(Customer.class, "MEC"));
        Gui.run(() -> ((JComboBox<?>) named(form, "memoTypeField")).setSelectedItem("Credit"));
        // The handler is registered before the click that opens the sales lookup; it selects every
        // listed sale and confirms with the dialog's default button.
        Gui.onNextDialog(dialog -> {
            Gui.find(dialog, JTable.class).selectAll();
            dialog.getRootPane().getDefaultButton().doClick();
        });
        click(form, "addSalesButton");
        Gui.run(() -> {
            JTable table = named(form, "detailTable");
            // The first detail row takes the text and the amount that the printed memo later
            // shows.
            table.setValueAt("Price adjustment", 0, 1);
            table.setValueAt(50d, 0, 2);
        });
        click(form, "saveButton");
        String number = Gui.onEdt(() -> ((JTextField) named(form, "memoNoField")).getText());
        assertTrue(number + messages(), number.startsWith("CMMES-"));
        click(form, "approveButton");
        assertTrue(messages().contains(number + " has been approved."));
        click(form, "printButton");
        String report = report();
        // A credit of 50 prints as -50.00 on the memo, next to the sale number it was attached to.
        assertTrue(report, report.contains("Credit Memo to Customer MEC") && report.contains(number) && report.contains("MEW1")
                && report.contains("Price adjustment") && report.contains("-50.00"));

        // The sale lookup now lists 450, which is the 500 of 5 × 100 less the 50 credit.
        assertEquals(450d, ((Number) column(new WithdrawalsummaryDialog(null, "MEC", "MES", null, em), "Amount")).doubleValue(), 0.001);
    }
}
