/*
 * Builds two customers, two sites with only CR2 in area CRA, one item and a set of sales, a
 * payment, a memo and two returns dated relative to today. It then opens each customer report form
 * and checks its table rows, totals, messages and printed report text. Data is inserted once for
 * the class, and the shared em and the admin login are set up last. Tests that log in as another
 * user restore admin in a finally block, because LoginInfo holds the user for every test, and
 * closeForms shuts the opened forms after each test.
 */
package form.report;

import static form.report.ReportForms.click;
import static form.report.ReportForms.closeForms;
import static form.report.ReportForms.named;
import static form.report.ReportForms.rows;
import static form.report.ReportForms.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import entity.Area;
import entity.Customer;
import entity.Site;
import entity.User;
import entity.Withdrawalsummary;

import form.MainMDI;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * Receivable, Aging, Customer Transactions, Returns and Exceed Credit Limits on two customers at
 * two sites (run under Xvfb).
 */
public class CustomerReportsTest {

    /**
     * Picks lookup entities and re-reads rows. It is opened only after all the data is inserted.
     */
    private static EntityManager em;

    @BeforeClass
    public static void data() {
        Fixture.exec("INSERT INTO area (AreaCode, AreaName, CreatedID, CreatedDate) VALUES ('CRA', 'CR Area', 'test', NOW())");
        Fixture.site("CR1");
        Fixture.site("CR2");
        // Only CR2 lies in area CRA, so the Aging area filter leaves out every CR1 sale.
        Fixture.exec("UPDATE site SET AreaCode = 'CRA' WHERE SiteCode = 'CR2'");
        // The second argument shows as the limit column of Exceed Credit Limits: 1000.0 for CRC2,
        // against its 5000.0 sale CRS5.
        Fixture.customer("CRC1", 100000);
        Fixture.customer("CRC2", 1000);
        Fixture.item("CRI", 10, 100);
        // The line amount is quantity times price, so CRS1 is 2 × 100 = 200, and with 50 paid its
        // open balance is 150.
        sale("CRS1", "CRC1", "CR1", 'A', 10, 2, 100);
        Fixture.exec("UPDATE withdrawal SET PaidAmount = 50 WHERE WithdrawalNo = 'CRS1'");
        sale("CRS2", "CRC2", "CR2", 'A', 45, 1, 300);
        sale("CRS3", "CRC1", "CR2", 'A', 100, 1, 80);
        // CRS4 has status N, which Receivable leaves out. CRS5 has status E and is the sale listed
        // by Exceed Credit Limits.
        sale("CRS4", "CRC1", "CR1", 'N', 5, 1, 60);
        sale("CRS5", "CRC2", "CR1", 'E', 2, 1, 5000);
        // This is a 25 check against CRS1 whose detail has status N. Receivable shows it at CR1 as
        // the 25.0 uncleared amount.
        Fixture.exec("INSERT INTO paymentsummary (PaymentNo, CustomerCode, SiteCode, PaymentDate, PaymentType, Status, CreatedID, CreatedDate)"
                + " VALUES ('CRP1', 'CRC1', 'CR1', ?, 'Check', 'A', 'test', NOW())", day(3));
        Fixture.exec("INSERT INTO paymentdetails (PaymentNo, WithdrawalNo, Amount, Status, CreatedID, CreatedDate)"
                + " VALUES ('CRP1', 'CRS1', 25, 'N', 'test', NOW())");
        Fixture.exec("INSERT INTO memo (MemoNo, CustomerCode, SiteCode, MemoDate, Status, Amount, CreatedID, CreatedDate)"
                + " VALUES ('CRM1', 'CRC1', 'CR1', ?, 'A', 10, 'test', NOW())", day(4));
        // Both returns are one day old. Each detail takes the WithdrawalID of its sale's line
        // through the SELECT, one unit each.
        Fixture.exec("INSERT INTO withdrawalreturn (ReturnNo, SiteCode, CustomerCode, ReturnDate, Status, CreatedID, CreatedDate)"
                + " VALUES ('CRR1', 'CR1', 'CRC1', ?, 'A', 'test', NOW()), ('CRR2', 'CR2', 'CRC2', ?, 'A', 'test', NOW())", day(1), day(1));
        Fixture.exec("INSERT INTO withdrawalreturndetail (ReturnNo, WithdrawalID, Quantity, CreatedID, CreatedDate)"
                + " SELECT 'CRR1', WithdrawalID, 1, 'test', NOW() FROM withdrawal WHERE WithdrawalNo = 'CRS1'");
        Fixture.exec("INSERT INTO withdrawalreturndetail (ReturnNo, WithdrawalID, Quantity, CreatedID, CreatedDate)"
                + " SELECT 'CRR2', WithdrawalID, 1, 'test', NOW() FROM withdrawal WHERE WithdrawalNo = 'CRS2'");
        em = Fixture.entityManager();
        // Every test starts as admin, and the tests that switch users come back to this user.
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    /** A sale with one line, delivered the given number of days ago. */
    private static void sale(String no, String customer, String site, char status, int daysAgo, double quantity, double price) {
        Fixture.sale(no, customer, site, status, day(daysAgo));
        Fixture.saleLine(no, "CRI", site, quantity, price);
    }

    /**
     * LocalDate.toString gives yyyy-MM-dd text, which serves both as the SQL date parameter and as
     * the date text compared in the form rows.
     */
    private static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }

    private static void choose(JInternalFrame form, String lookup, Object entity) {
        // Sets the lookup's entity on the Swing thread. Passing null clears it, as the Aging test
        // does.
        Gui.run(() -> ((BaseLookup) named(form, lookup)).setEntity(entity));
    }

    @After
    public void close() {
        closeForms();
    }

    @Test
    public void receivableTotalsApprovedBalancesPerSiteAndCustomer() {
        // A CRC2 row is present before Load is pressed, so the form fills its table when it opens.
        Receivable form = Gui.open(Gui.onEdt(Receivable::new), "Receivable");
        assertTrue(rows(form).contains("CR2 - Site CR2|Customer CRC2|300.0|0.0"));

        // Switching the filter to Customer turns siteCodeField into a customer lookup, so a
        // Customer goes into the same field.
        Gui.run(() -> ((JComboBox) named(form, "filterComboBox")).setSelectedItem("Customer"));
        assertEquals(BaseLookup.LookupType.Customer, ((BaseLookup) named(form, "siteCodeField")).getLookupType());
        choose(form, "siteCodeField", em.find(Customer.class, "CRC1"));
        click(form, "loadButton");
        // CRS4 is not approved and CRS2/CRS5 belong to the other customer; the check counts at its site.
        assertEquals(Arrays.asList("CR1 - Site CR1|Customer CRC1|150.0|25.0", "CR2 - Site CR2|Customer CRC1|80.0|0.0"), rows(form));
        // The unpaid total sums the shown balances: 150 + 80 = 230.
        assertEquals(230.0, ((Number) ((JFormattedTextField) named(form, "unpaidField")).getValue()).doubleValue(), 0.001);
        assertEquals(25.0, ((Number) ((JFormattedTextField) named(form, "unclearedField")).getValue()).doubleValue(), 0.001);

        Gui.run(() -> ((JComboBox) named(form, "filterComboBox")).setSelectedItem("Site"));
        choose(form, "siteCodeField", em.find(Site.class, "CR2"));
        click(form, "loadButton");
        assertEquals(Arrays.asList("CR2 - Site CR2|Customer CRC1|80.0|0.0", "CR2 - Site CR2|Customer CRC2|300.0|0.0"), rows(form));

        // With a credit value of 100 and lessRadioButton chosen, the 80.0 row stays and CRC2's
        // 300.0 row goes.
        Gui.run(() -> ((JFormattedTextField) named(form, "creditField")).setValue(100));
        click(form, "lessRadioButton");
        assertEquals(Arrays.asList("CR2 - Site CR2|Customer CRC1|80.0|0.0"), rows(form));

        click(form, "printButton");
        List<String> printed = Gui.reportWindows();
        assertEquals(1, printed.size());
        // The print follows the filtered rows: CRC1's 80.00 is in it and CRC2 is not.
        assertTrue(printed.get(0), printed.get(0).contains("Accounts Receivable") && printed.get(0).contains("Customer CRC1")
                && printed.get(0).contains("80.00"));
        assertFalse(printed.get(0).contains("Customer CRC2"));
    }

    @Test
    public void agingBucketsUnpaidSalesByAgeForSiteOrArea() {
        Aging form = Gui.open(Gui.onEdt(Aging::new), "Aging");
        choose(form, "siteCodeField", em.find(Site.class, "CR1"));
        click(form, "loadButton");
        // CRS1 is 10 days old, so its 150 balance lands in the first age column and again in the
        // total column.
        assertEquals(Arrays.asList("Customer CRC1|CRS1|" + day(10) + "|150.0|0.0|0.0|0.0|150.0"), rows(form));

        // The site is cleared first, so the area alone chooses the rows.
        choose(form, "siteCodeField", null);
        choose(form, "areaCodeField", em.find(Area.class, "CRA"));
        click(form, "loadButton");
        // CRS3, at 100 days, falls in the fourth age column and CRS2, at 45 days, in the second.
        // Together 80 + 300 give the 380 total.
        assertEquals(Arrays.asList("Customer CRC1|CRS3|" + day(100) + "|0.0|0.0|0.0|80.0|80.0",
                "Customer CRC2|CRS2|" + day(45) + "|0.0|300.0|0.0|0.0|300.0"), rows(form));
        assertEquals(380.0, ((Number) ((JFormattedTextField) named(form, "totalField")).getValue()).doubleValue(), 0.001);

        click(form, "printButton");
        String printed = Gui.reportWindows().get(0);
        assertTrue(printed, printed.contains("CRS2") && printed.contains("CRS3"));
        assertFalse(printed.contains("CRS1"));
    }

    @Test
    public void customerTransactionsNeedACustomerAndListItsSalesPaymentsAndMemos() {
        CustomerTransaction form = Gui.open(Gui.onEdt(CustomerTransaction::new), "Customer Transactions");
        // Drains earlier messages, so the list read after the wait holds only what this Load
        // shows.
        Gui.takeMessages();
        click(form, "loadButton");
        Gui.settle(600);
        assertEquals(Collections.singletonList("Customer is required."), Gui.takeMessages());

        choose(form, "customerCodeField", em.find(Customer.class, "CRC1"));
        click(form, "loadButton");
        // Sales, the memo and the payment are merged oldest first. Sales show their full amount
        // (CRS1 is 200.0, not its 150 balance), CRS4 appears despite status N, and CRC2's sales
        // are absent.
        assertEquals(Arrays.asList(day(100) + "|Sale|CRS3|A|80.0", day(10) + "|Sale|CRS1|A|200.0", day(5) + "|Sale|CRS4|N|60.0",
                day(4) + "|Memo|CRM1|A|10.0", day(3) + "|Payment|CRP1|A|25.0"), rows(form));

        click(form, "printButton");
        String printed = Gui.reportWindows().get(0);
        assertTrue(printed, printed.contains("CRS1") && printed.contains("CRP1") && printed.contains("CRM1"));
        assertFalse(printed.contains("CRS2"));

        // A window from 30 days ago to today keeps CRS1, at 10 days, in the statement and drops
        // CRS3, at 100 days.
        Gui.run(() -> {
            ((JDateChooser) named(form, "fromDateField")).setDate(java.sql.Date.valueOf(day(30)));
            ((JDateChooser) named(form, "toDateField")).setDate(new java.util.Date());
        });
        click(form, "statementButton");
        printed = Gui.reportWindows().get(0);
        assertTrue(printed, printed.contains("CRS1") && printed.contains("150.00"));
        assertFalse(printed.contains("CRS3"));
    }

    @Test
    public void returnsListTheCustomersReturnsAndPrintTheChosenOne() {
        Returns form = Gui.open(Gui.onEdt(Returns::new), "Returns");
        choose(form, "customerCodeField", em.find(Customer.class, "CRC1"));
        click(form, "loadButton");
        // The row holds the return's number, date, customer, site, quantity and status, and CRC2's
        // CRR2 is not listed.
        assertEquals(Arrays.asList("CRR1|" + day(1) + "|Customer CRC1|CR1|1.0|A|null"), rows(form));

        Gui.takeMessages();
        // Printing with no row selected only shows a message, and the selection is made
        // afterwards.
        click(form, "printButton");
        Gui.settle(600);
        assertEquals(Collections.singletonList("Please select a return."), Gui.takeMessages());
        select(form, "CRR1");
        click(form, "printButton");
        String printed = Gui.reportWindows().get(0);
        assertTrue(printed, printed.contains("CRR1") && printed.contains("CRI"));
    }

    @Test
    public void clearingMovesTheHeldSaleBackToNew() {
        ExceedCreditLimitClearing form = Gui.open(Gui.onEdt(ExceedCreditLimitClearing::new), "Exceed Credit Limits");
        assertTrue(((javax.swing.JButton) named(form, "clearButton")).isEnabled());
        // CRS5 is listed with its 5000.0 amount beside CRC2's 1000.0 limit, and the admin can
        // clear it.
        assertTrue(rows(form).contains("CRS5|" + day(2) + "|Customer CRC2|CR1|5000.0|1000.0"));

        select(form, "CRS5");
        click(form, "clearButton");
        Withdrawalsummary sale = em.find(Withdrawalsummary.class, "CRS5");
        // Reloads the sale from the database, so the status the form saved is read instead of the
        // copy em already holds.
        em.refresh(sale);
        // Clearing moves the status from E to N and records the logged-in user as the updater.
        assertEquals(Character.valueOf('N'), sale.getStatus());
        assertEquals("admin", sale.getUpdatedID());
        assertFalse(rows(form).toString().contains("CRS5"));
    }

    @Test
    public void clearingNeedsTheApproveRight() {
        Fixture.exec("INSERT INTO usergroup (GroupCode, GroupName, CreatedID, CreatedDate) VALUES ('CRG', 'CR Viewers', 'test', NOW())");
        // The group gets only the form's View right, so the form opens while the clear button
        // stays disabled.
        Fixture.exec("INSERT INTO usergroupright (GroupCode, RightName) VALUES ('CRG', 'Exceed Credit Limits - View')");
        Fixture.exec("INSERT INTO user (UserCode, Password, GroupCode, SiteCode, Status, CreatedID, CreatedDate)"
                + " VALUES ('cruser', 'x', 'CRG', 'CR1', 'A', 'test', NOW())");
        LoginInfo.setUser(em.find(User.class, "cruser"), em);
        try {
            ExceedCreditLimitClearing form = Gui.open(Gui.onEdt(ExceedCreditLimitClearing::new), "Exceed Credit Limits");
            assertFalse(((javax.swing.JButton) named(form, "clearButton")).isEnabled());
        } finally {
            // Restores admin so that the tests after this one do not run as cruser.
            LoginInfo.setUser(em.find(User.class, "admin"), em);
        }
    }

    @Test
    public void exceedCreditLimitsOpensItselfAtLogin() throws Exception {
        // The dialog handler is registered before MainMDI is created, so it is already waiting
        // when the login dialog comes.
        logInOnLoginDialog("admin", "admin123");
        MainMDI mdi = Gui.onEdt(MainMDI::new);
        try {
            JInternalFrame[] frames = Gui.onEdt(() -> Gui.find(mdi.getContentPane(), JDesktopPane.class).getAllFrames());
            // After login exactly one internal frame is open, and it is the Exceed Credit Limits
            // form.
            assertEquals(1, frames.length);
            assertTrue(frames[0] instanceof ExceedCreditLimitClearing);
            assertEquals("Exceed Credit Limits", ((ExceedCreditLimitClearing) frames[0]).getBaseTitle());
        } finally {
            // Disposes the main window and restores admin even when an assertion fails.
            Gui.run(mdi::dispose);
            LoginInfo.setUser(em.find(User.class, "admin"), em);
        }
    }

    /** Fills the next "Login" dialog with the user and password and presses OK; other dialogs get OK. */
    private static void logInOnLoginDialog(String user, String password) {
        // Each call handles one dialog. A dialog not titled Login first re-registers the same
        // handler, so the chain goes on until the Login dialog is filled and then stops.
        Gui.onNextDialog(dialog -> {
            JOptionPane pane = Gui.find(dialog, JOptionPane.class);
            if ("Login".equals(dialog.getTitle())) {
                Gui.find(dialog, JTextField.class).setText(user);
                Gui.find(dialog, JPasswordField.class).setText(password);
            } else {
                logInOnLoginDialog(user, password);
            }
            // A pane with its own options is answered with the first of them, and a plain pane
            // with OK_OPTION. The dialog is then disposed.
            pane.setValue(pane.getOptions() != null ? pane.getOptions()[0] : Integer.valueOf(JOptionPane.OK_OPTION));
            dialog.dispose();
        });
    }
}
