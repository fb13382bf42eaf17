/*
 * Checks the Daily Sales By Site and Deliveries report forms against five one-line sales of a
 * single item, written into the database before the tests. The sale helper sets each sale's
 * status, date, delivery type and line. The tests drive the date fields, the site lookup, the type
 * combo and row selection by component name. They then read the table, the total field, message
 * boxes, report windows and the output of the slipLX300Button print. The form is closed after each
 * test.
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

import entity.Site;
import entity.User;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.print.PrintServiceLookup;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * Daily Sales By Site and Deliveries on sales of two customers at two sites (run under Xvfb).
 */
public class SalesReportsTest {

    /**
     * Kept for the tests so they can load the sites they place in the site lookup.
     */
    private static EntityManager em;

    @BeforeClass
    public static void data() {
        Fixture.site("SS1");
        Fixture.site("SS2");
        Fixture.customer("SSC1", 100000);
        Fixture.customer("SSC2", 100000);
        Fixture.item("SSI", 10, 50);
        // Amounts are quantity times price: SSW1 100, SSW2 40, SSW3 70, SSW4 900, SSW5 30. SSW4 at
        // status C and SSW5 at status N are the cases the two forms treat differently.
        sale("SSW1", "SSC1", "SS1", 'A', "2026-03-02", 'D', 2, 50);
        sale("SSW2", "SSC2", "SS1", 'P', "2026-03-02", 'P', 1, 40);
        sale("SSW3", "SSC1", "SS2", 'A', "2026-03-03", 'D', 1, 70);
        sale("SSW4", "SSC2", "SS1", 'C', "2026-03-02", 'D', 1, 900);
        sale("SSW5", "SSC2", "SS1", 'N', "2026-03-03", 'D', 1, 30);
        em = Fixture.entityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    private static void sale(String no, String customer, String site, char status, String date, char type, double quantity, double price) {
        Fixture.sale(no, customer, site, status, date);
        // Sets the sale's delivery type after the sale is made; in the Deliveries table, D shows
        // as Delivery and P as Pick-up.
        Fixture.exec("UPDATE withdrawalsummary SET Type = ? WHERE WithdrawalNo = ?", String.valueOf(type), no);
        Fixture.saleLine(no, "SSI", site, quantity, price);
    }

    private static void dates(JInternalFrame form, String from, String to) {
        // A null date empties the field, which the From-required check relies on.
        Gui.run(() -> {
            ((JDateChooser) named(form, "fromDateField")).setDate(from == null ? null : java.sql.Date.valueOf(from));
            ((JDateChooser) named(form, "toDateField")).setDate(to == null ? null : java.sql.Date.valueOf(to));
        });
    }

    private static double total(JInternalFrame form) {
        return ((Number) ((JFormattedTextField) named(form, "totalField")).getValue()).doubleValue();
    }

    @After
    public void close() {
        closeForms();
    }

    @Test
    public void dailySalesBySiteSumsEachDaysSalesAndPrintsBothReports() {
        DailySalesBySite form = Gui.open(Gui.onEdt(DailySalesBySite::new), "Daily Sales By Site");
        dates(form, null, "2026-03-03");
        // Drains messages left by earlier steps so that only this load's message is compared;
        // settle gives the message box time to appear.
        Gui.takeMessages();
        click(form, "loadButton");
        Gui.settle(600);
        assertEquals(Collections.singletonList("From is required."), Gui.takeMessages());

        dates(form, "2026-03-02", "2026-03-03");
        Gui.run(() -> ((BaseLookup) named(form, "siteCodeField")).setEntity(em.find(Site.class, "SS1")));
        click(form, "loadButton");
        // Cancelled SSW4 is left out; SSW3 is at the other site.
        assertEquals(Arrays.asList("SS1 - Site SS1|2026-03-02|2|140.0", "SS1 - Site SS1|2026-03-03|1|30.0"), rows(form));
        // On 2 March, 140 is SSW1's 100 plus the pre-approved SSW2's 40. On 3 March, 30 is SSW5,
        // which is kept at status N. That makes a total of 170.
        assertEquals(170.0, total(form), 0.001);

        click(form, "printButton");
        List<String> printed = Gui.reportWindows();
        // Print opens two report windows: the first holds the daily sums at SS1 only, and the
        // second lists the item.
        assertEquals(2, printed.size());
        assertTrue(printed.get(0), printed.get(0).contains("SS1") && printed.get(0).contains("140.00"));
        assertFalse(printed.get(0).contains("SS2"));
        assertTrue(printed.get(1), printed.get(1).contains("SSI"));
    }

    @Test
    public void deliveriesFilterByDateSiteAndTypeAndPrintSlipAndReceipt() {
        Deliveries form = Gui.open(Gui.onEdt(Deliveries::new), "Deliveries");
        dates(form, "2026-03-02", "2026-03-03");
        Gui.run(() -> ((BaseLookup) named(form, "siteCodeField")).setEntity(em.find(Site.class, "SS1")));
        click(form, "loadButton");
        // Only approved and pre-approved sales go out.
        assertEquals(Arrays.asList("SSW1|2026-03-02|Delivery|Customer SSC1|SS1|A|100.0", "SSW2|2026-03-02|Pick-up|Customer SSC2|SS1|P|40.0"),
                rows(form));
        // Only SSW1 and SSW2 count here, 100 plus 40; SSW5 at status N and the cancelled SSW4 are
        // dropped.
        assertEquals(140.0, total(form), 0.001);

        Gui.run(() -> ((JComboBox) named(form, "typeComboBox")).setSelectedItem("Delivery"));
        // With the site cleared, the Delivery type keeps SSW1 and SSW3 from both sites and drops
        // the pick-up SSW2.
        Gui.run(() -> ((BaseLookup) named(form, "siteCodeField")).setEntity(null));
        click(form, "loadButton");
        // Only the numbers of the first two rows are compared.
        assertEquals(Arrays.asList("SSW1", "SSW3"), Arrays.asList(rows(form).get(0).split("\\|")[0], rows(form).get(1).split("\\|")[0]));

        Gui.takeMessages();
        click(form, "slipButton");
        Gui.settle(600);
        assertEquals(Collections.singletonList("Please select a sale."), Gui.takeMessages());

        // Both sales are selected, yet the receipt is expected to hold SSW1 alone, while the slip
        // holds both.
        select(form, "SSW1", "SSW3");
        click(form, "slipButton");
        click(form, "receiptButton");
        List<String> printed = Gui.reportWindows();
        assertEquals(2, printed.size());
        assertTrue(printed.get(0), printed.get(0).contains("SSW1") && printed.get(0).contains("SSW3"));
        assertTrue(printed.get(1), printed.get(1).contains("SSW1") && printed.get(1).contains("Customer SSC1"));
        assertFalse(printed.get(1).contains("SSW3"));
    }

    @Test
    public void deliveriesPrintTheSlipOfTheSelectedSalesOnTheLx300() throws Exception {
        Deliveries form = Gui.open(Gui.onEdt(Deliveries::new), "Deliveries");
        dates(form, "2026-03-02", "2026-03-03");
        click(form, "loadButton");
        Gui.takeMessages();
        click(form, "slipLX300Button");
        Gui.settle(600);
        assertEquals(Collections.singletonList("Please select a sale."), Gui.takeMessages());

        // Records the length of the LX300 output before the click, so that only text written by
        // this print is read back.
        long before = Gui.LX300.length();
        select(form, "SSW1", "SSW3");
        click(form, "slipLX300Button");
        String printed = Gui.lx300Since(before, "SSW3");
        assertTrue(printed, printed.contains("DELIVERY SLIP") && printed.contains("No. SSW1") && printed.contains("No. SSW3") && printed.contains("SSI"));
    }

    @Test
    public void deliveriesSayWhyTheLx300SlipCannotPrintWithNoPrinter() {
        // Skips the test wherever a default printer exists, because the message only shows without
        // one.
        Assume.assumeTrue("the default printer is installed", PrintServiceLookup.lookupDefaultPrintService() == null);
        Deliveries form = Gui.open(Gui.onEdt(Deliveries::new), "Deliveries");
        dates(form, "2026-03-02", "2026-03-03");
        click(form, "loadButton");
        select(form, "SSW1");
        Gui.takeMessages();
        click(form, "slipLX300Button");
        Gui.settle(600);
        assertEquals(Collections.singletonList("No default printer is installed."), Gui.takeMessages());
        // The failed print must leave the form's transaction closed.
        assertFalse(form.getBaseEntityManager().getTransaction().isActive());
    }
}
