/*
 * Checks the Payable report form against receipts and payments written straight into the database
 * before any test runs. Each test opens the form on the Swing event thread and drives the filter
 * combo, the lookup, the credit radio and field, and the dates by component name. It then reads
 * back the table rows, each as site, supplier, balance and uncleared joined by "|", and the two
 * total fields. The form is closed after each test, so no test sees another's window.
 */
package form.report;

import static form.report.ReportForms.click;
import static form.report.ReportForms.closeForms;
import static form.report.ReportForms.named;
import static form.report.ReportForms.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import entity.User;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * Payable on two suppliers at two sites, one with a payment still uncleared (run under Xvfb).
 */
public class PayableTest {

    /**
     * 50.0 is RRPAY1's 12 at 5, which is 60, less its PaidAmount of 10. 15.0 is its one payment
     * line at status N; the line at status A is not counted.
     */
    private static final String ROW1 = "PAY1 - Site PAY1|Supplier PAYS1|50.0|15.0";
    /**
     * 24.0 is RRPAY2's 6 at 4. RRPAY3's 99 is at status N and stays out of the balance, and no
     * payment touches PAYS2, so nothing is uncleared.
     */
    private static final String ROW2 = "PAY2 - Site PAY2|Supplier PAYS2|24.0|0.0";
    private Payable form;

    @BeforeClass
    public static void data() {
        Fixture.site("PAY1");
        Fixture.site("PAY2");
        Fixture.supplier("PAYS1");
        Fixture.supplier("PAYS2");
        Fixture.item("PAYI", 5, 8);
        Fixture.receipt("RRPAY1", "PAYS1", "PAY1", 'A', "2026-04-01");
        Fixture.receiptLine("RRPAY1", "PAYI", 12, 5);
        // Marks 10 of RRPAY1's 60 as paid, which the expected balance of 50 relies on.
        Fixture.exec("UPDATE receiving SET PaidAmount = 10 WHERE ReceivingNo = 'RRPAY1'");
        Fixture.receipt("RRPAY2", "PAYS2", "PAY2", 'A', "2026-04-02");
        Fixture.receiptLine("RRPAY2", "PAYI", 6, 4);
        // A receipt at status N for the same supplier and day as RRPAY2, which the expected rows
        // leave out.
        Fixture.receipt("RRPAY3", "PAYS2", "PAY2", 'N', "2026-04-02");
        Fixture.receiptLine("RRPAY3", "PAYI", 1, 99);
        Fixture.exec("INSERT INTO paymentsummary (PaymentNo, SupplierCode, SiteCode, PaymentDate, PaymentType, Status, CreatedID, CreatedDate)"
                + " VALUES ('PAYP1', 'PAYS1', 'PAY1', '2026-04-03', 'Check', 'A', 'test', NOW())");
        // Two lines on one payment: the 15 at status N is the uncleared amount expected for PAY1,
        // and the 10 at status A is not.
        Fixture.exec("INSERT INTO paymentdetails (PaymentNo, ReceivingNo, Amount, Status, CreatedID, CreatedDate)"
                + " VALUES ('PAYP1', 'RRPAY1', 15, 'N', 'test', NOW()), ('PAYP1', 'RRPAY1', 10, 'A', 'test', NOW())");
        // PAYT has receipts at two sites and a payment still uncleared at PAY3 only.
        Fixture.site("PAY3");
        Fixture.site("PAY4");
        Fixture.supplier("PAYT");
        Fixture.receipt("RRPAY4", "PAYT", "PAY3", 'A', "2026-04-01");
        Fixture.receiptLine("RRPAY4", "PAYI", 2, 6);
        Fixture.receipt("RRPAY5", "PAYT", "PAY4", 'A', "2026-04-01");
        Fixture.receiptLine("RRPAY5", "PAYI", 3, 2);
        Fixture.exec("INSERT INTO paymentsummary (PaymentNo, SupplierCode, SiteCode, PaymentDate, PaymentType, Status, CreatedID, CreatedDate)"
                + " VALUES ('PAYP2', 'PAYT', 'PAY3', '2026-04-03', 'Check', 'A', 'test', NOW())");
        // Only RRPAY4, at PAY3, has a payment line, so the 7 uncleared is expected on the PAY3 row
        // while PAY4 shows 0.
        Fixture.exec("INSERT INTO paymentdetails (PaymentNo, ReceivingNo, Amount, Status, CreatedID, CreatedDate)"
                + " VALUES ('PAYP2', 'RRPAY4', 7, 'N', 'test', NOW())");
        EntityManager em = Fixture.entityManager();
        // Logs in as admin before any test builds a form.
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    @After
    public void close() {
        // Disposes the form and its frame so each test starts with a new window.
        closeForms();
    }

    private List<String> mine() {
        // Keeps the PAYS1 and PAYS2 rows only. PAYT's rows and any other rows in the database are
        // dropped, so the list can be compared exactly.
        return rows(form).stream().filter(r -> r.contains("Supplier PAYS")).collect(Collectors.toList());
    }

    private double field(String name) {
        return ((Number) ((JFormattedTextField) named(form, name)).getValue()).doubleValue();
    }

    /** Chooses Site or Supplier in the combo, then picks the code in the lookup dialog it opens. */
    private String pick(String kind, String code) {
        // A one-slot array lets the dialog handler, a lambda, hand the dialog's class name back to
        // this method.
        String[] dialog = new String[1];
        Gui.run(() -> ((JComboBox) named(form, "filterComboBox")).setSelectedItem(kind));
        // The handler is registered before the lookup button is clicked, so it is in place when
        // the dialog appears. It types the code into the dialog's filter field and fires it as if
        // Enter were pressed.
        Gui.onNextDialog(d -> {
            dialog[0] = d.getClass().getSimpleName();
            JTextField filter = Gui.find(d, JTextField.class);
            filter.setText(code);
            filter.postActionEvent();
        });
        Gui.run(() -> ((BaseLookup) named(form, "siteCodeField")).doClick());
        // The dialog's class name lets a test check which lookup the combo choice opened.
        return dialog[0];
    }

    @Test
    public void opensWithEachSuppliersBalanceAndUnclearedAndTotalsThem() {
        form = Gui.open(Gui.onEdt(Payable::new), "Payable");
        assertEquals(Arrays.asList(ROW1, ROW2), mine());
        // The total fields cover every shown row, not only these fixtures, so the expected totals
        // are summed from the table rather than fixed.
        double balance = 0, uncleared = 0;
        for (String row : rows(form)) {
            String[] cells = row.split("\\|");
            balance += Double.parseDouble(cells[2]);
            uncleared += Double.parseDouble(cells[3]);
        }
        assertEquals(balance, field("unpaidField"), 0.001);
        assertEquals(uncleared, field("unclearedField"), 0.001);
    }

    @Test
    public void theComboSwitchesTheLookupBetweenSiteAndSupplier() {
        form = Gui.open(Gui.onEdt(Payable::new), "Payable");
        assertEquals("SiteDialog", pick("Site", "PAY1"));
        click(form, "loadButton");
        // PAYT's rows sit at PAY3 and PAY4, so a PAY1 site filter leaves ROW1 alone.
        assertEquals(Arrays.asList(ROW1), rows(form));
        assertEquals(50.0, field("unpaidField"), 0.001);
        assertEquals(15.0, field("unclearedField"), 0.001);

        assertEquals("SupplierDialog", pick("Supplier", "PAYS2"));
        click(form, "loadButton");
        assertEquals(Arrays.asList(ROW2), rows(form));
        assertEquals(24.0, field("unpaidField"), 0.001);
        // The reload refills the combo, which switches the lookup back to Site and clears it.
        click(form, "loadButton");
        assertEquals(Arrays.asList(ROW1, ROW2), mine());
    }

    @Test
    public void unclearedIsCountedAtTheSiteOfItsPayment() {
        form = Gui.open(Gui.onEdt(Payable::new), "Payable");
        pick("Supplier", "PAYT");
        click(form, "loadButton");
        // RRPAY4 gives 2 at 6, which is 12, with PAYP2's 7 uncleared. RRPAY5 gives 3 at 2, which
        // is 6, with nothing uncleared, because PAYP2 is booked at PAY3.
        assertEquals(Arrays.asList("PAY3 - Site PAY3|Supplier PAYT|12.0|7.0", "PAY4 - Site PAY4|Supplier PAYT|6.0|0.0"), rows(form));
        assertEquals(7.0, field("unclearedField"), 0.001);
    }

    @Test
    public void creditLessThanKeepsTheSmallerBalances() {
        form = Gui.open(Gui.onEdt(Payable::new), "Payable");
        // No load click follows, so the table is expected to refilter as soon as the credit value
        // is set. 50 is not below 30 but 24 is.
        click(form, "lessRadioButton");
        Gui.run(() -> ((JFormattedTextField) named(form, "creditField")).setValue(30.0));
        assertEquals(Arrays.asList(ROW2), mine());
        // Every shown row, not just the fixtures, must have a balance under 30.
        for (String row : rows(form)) {
            assertTrue(row, Double.parseDouble(row.split("\\|")[2]) < 30);
        }
    }

    @Test
    public void receivedDatesBoundTheReceipts() {
        form = Gui.open(Gui.onEdt(Payable::new), "Payable");
        // Both ends set to 2 April keep RRPAY2 and drop RRPAY1, which was received on 1 April.
        // RRPAY3 falls on the same day but is at status N.
        Gui.run(() -> {
            ((JDateChooser) named(form, "fromDateField")).setDate(java.sql.Date.valueOf("2026-04-02"));
            ((JDateChooser) named(form, "toDateField")).setDate(java.sql.Date.valueOf("2026-04-02"));
        });
        click(form, "loadButton");
        assertEquals(Arrays.asList(ROW2), mine());
    }

    @Test
    public void printShowsTheRows() {
        form = Gui.open(Gui.onEdt(Payable::new), "Payable");
        pick("Site", "PAY2");
        click(form, "loadButton");
        click(form, "printButton");
        String printed = Gui.reportWindows().get(0);
        // The printed amount has two decimals, 24.00, where the table cell shows 24.0.
        assertTrue(printed, printed.contains("PAY2 - Site PAY2") && printed.contains("Supplier PAYS2") && printed.contains("24.00"));
        assertFalse(printed, printed.contains("PAYS1"));
    }
}
