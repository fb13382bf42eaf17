/*
 * Drives the sales form opened in its DR function in a real window against a fixture database,
 * checking that a sale is limited by stock. setUp receives 2 units of SEI1 at site SES from SESUP.
 * The test first asks for 3 units and expects a refusal. It then sells all 2 units, which must
 * produce a numbered, saved withdrawal and leave nothing available.
 */
package form.transaction;

import static form.transaction.SalesEntry1Test.*;
import static form.transaction.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import entity.User;

import javax.persistence.EntityManager;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * The older sales form (opened by no menu), in a real window (run under Xvfb).
 */
public class SalesEntryTest {

    /**
     * Shared by setUp and the test: it backs the logged-in user and the final ItemDialog stock
     * read.
     */
    private static EntityManager em;

    @BeforeClass
    public static void setUp() {
        // available() reads stock through ItemDialog, which joins its items with this `system`
        // row, so it must exist first.
        systemRow();
        Fixture.site("SES");
        Fixture.supplier("SESUP");
        Fixture.customer("SEC", 100000);
        Fixture.item("SEI1", 20, 40);
        Fixture.receipt("RRSE-1", "SESUP", "SES", 'A', "2024-01-02");
        Fixture.receiptLine("RRSE-1", "SEI1", 2, 20);
        em = Fixture.entityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    @Test
    public void aSaleOfMoreThanTheStockIsRefusedAndOneWithinItIsSaved() {
        // The saved number is expected to begin with the function and site, "DRSES-".
        SalesEntry form = Gui.open(new SalesEntry(SalesEntry.FormFunction.DR), "Sales");
        click(form, "addButton");
        pick(form, "customerCodeField", "SEC");
        pick(form, "siteCodeField", "SES");
        date(form, "deliveryDateField");
        add(form, "addDetailButton", "SEI1");
        // Three is one more than the two units received, so saving must fail.
        type(form, "withdrawalTable", "SEI1", "Quantity", "3");
        click(form, "saveButton");
        assertTrue(messages().contains("Not enough available quantity."));
        // A refused save assigns no number and writes no withdrawal row.
        assertEquals("", text(form, "withdrawalNoField"));
        assertEquals(0L, sql("SELECT COUNT(*) FROM withdrawal WHERE ItemCode = 'SEI1'"));

        // Two is exactly the stock at SES, so this save must go through.
        type(form, "withdrawalTable", "SEI1", "Quantity", "2");
        type(form, "withdrawalTable", "SEI1", "Discount", "0.5");
        assertEquals(40d, amount(form, "SEI1"), 0.001);
        click(form, "saveButton");
        String number = text(form, "withdrawalNoField");
        // Once saved, the line's discount can no longer be edited.
        assertFalse(discountEditable(form, "SEI1"));
        assertTrue(number, number.startsWith("DRSES-"));
        // The saved line must be tied to a receiving, and stock at SES falls from 2 to 0.
        assertEquals(1L, sql("SELECT COUNT(*) FROM withdrawal WHERE WithdrawalNo = ? AND ReceivingID IS NOT NULL", number));
        assertEquals(0d, available(em, "SES", "SEI1"), 0.001);
    }
}
