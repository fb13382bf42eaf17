/*
 * Checks the Receiving, Supplier Transactions and Checks report forms against receipts, payments
 * and a memo written into the database before the tests. Each test picks suppliers, sites or a
 * bank by putting entities straight into the lookups, sets dates, and clicks buttons by component
 * name. It then reads the table rows, the total field, message boxes and the text of the report
 * windows each print opens. The form is closed after each test.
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

import entity.Bank;
import entity.Site;
import entity.Supplier;
import entity.User;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * Receiving, Supplier Transactions and Checks on two suppliers at two sites (run under Xvfb).
 */
public class SupplierReportsTest {

    /**
     * Kept for the tests so they can load the suppliers, sites and bank they put into the lookups.
     */
    private static EntityManager em;

    @BeforeClass
    public static void data() {
        Fixture.site("SR1");
        Fixture.site("SR2");
        Fixture.supplier("SRS1");
        Fixture.supplier("SRS2");
        Fixture.item("SRI1", 5, 8);
        Fixture.item("SRI2", 2, 3);
        // RRSR1 has two lines, 10 at 5 and 4 at 2.5, which is 60 in all; the expected receiving
        // total and transaction amount both rest on it.
        Fixture.receipt("RRSR1", "SRS1", "SR1", 'A', "2026-02-03");
        Fixture.receiptLine("RRSR1", "SRI1", 10, 5);
        Fixture.receiptLine("RRSR1", "SRI2", 4, 2.5);
        Fixture.receipt("RRSR2", "SRS2", "SR2", 'A', "2026-02-04");
        Fixture.receiptLine("RRSR2", "SRI1", 1, 100);
        // A cancelled receipt for SRS1, which every form here is expected to leave out.
        Fixture.receipt("RRSR3", "SRS1", "SR2", 'C', "2026-02-05");
        Fixture.receiptLine("RRSR3", "SRI1", 3, 5);
        Fixture.exec("INSERT INTO bank (BankCode, BankName, CreatedID, CreatedDate) VALUES ('SRB', 'SR Bank', 'test', NOW())");
        // SRP1 is a check through bank SRB dated 10 February; SRP2 is cash, with no bank or check.
        Fixture.exec("INSERT INTO paymentsummary (PaymentNo, SupplierCode, SiteCode, PaymentDate, PaymentType, BankCode, CheckNo, CheckDate,"
                + " Status, CreatedID, CreatedDate) VALUES ('SRP1', 'SRS1', 'SR1', '2026-02-09', 'Check', 'SRB', 'CHK-1', '2026-02-10', 'A', 'test', NOW()),"
                + " ('SRP2', 'SRS2', 'SR2', '2026-02-09', 'Cash', NULL, NULL, NULL, 'A', 'test', NOW())");
        // SRP1's two lines, 30 at status N and 20 at status A, make its 50; the N line is what
        // makes the check show as Uncleared.
        Fixture.exec("INSERT INTO paymentdetails (PaymentNo, ReceivingNo, Amount, Status, CreatedID, CreatedDate) VALUES"
                + " ('SRP1', 'RRSR1', 30, 'N', 'test', NOW()), ('SRP1', 'RRSR1', 20, 'A', 'test', NOW()), ('SRP2', 'RRSR2', 100, 'A', 'test', NOW())");
        Fixture.exec("INSERT INTO memo (MemoNo, SupplierCode, SiteCode, MemoDate, Status, Amount, CreatedID, CreatedDate)"
                + " VALUES ('SRM1', 'SRS1', 'SR1', '2026-02-11', 'A', 7.5, 'test', NOW())");
        em = Fixture.entityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    /**
     * Sets the lookup's entity directly instead of opening its dialog; a null clears it.
     */
    private static void choose(JInternalFrame form, String lookup, Object entity) {
        Gui.run(() -> ((BaseLookup) named(form, lookup)).setEntity(entity));
    }

    private static double total(JInternalFrame form) {
        return ((Number) ((JFormattedTextField) named(form, "totalField")).getValue()).doubleValue();
    }

    @After
    public void close() {
        closeForms();
    }

    @Test
    public void receivingListsLinesAndPrintsReportChecklistAndLabels() {
        form.report.Receiving form = Gui.open(Gui.onEdt(form.report.Receiving::new), "Receiving");
        choose(form, "supplierCodeField", em.find(Supplier.class, "SRS1"));
        click(form, "loadButton");
        List<String> rows = rows(form);
        assertEquals(2, rows.size());
        // The first cell is a generated number, matched as digits. 10 at 5 gives 50.0 and 4 at 2.5
        // gives 10.0, so the total is 60.
        assertTrue(rows.get(0), rows.get(0).matches("\\d+\\|RRSR1\\|2026-02-03\\|Supplier SRS1\\|SR1\\|SRI1\\|Item SRI1\\|10.0\\|5.0\\|50.0\\|A"));
        assertTrue(rows.get(1), rows.get(1).matches("\\d+\\|RRSR1\\|.*\\|SRI2\\|.*\\|10.0\\|A"));
        assertEquals(60.0, total(form), 0.001);

        // The cancelled RRSR3 at SR2 is left out.
        choose(form, "supplierCodeField", null);
        // The supplier was cleared just before this, so this load filters on site SR2 alone.
        choose(form, "siteCodeField", em.find(Site.class, "SR2"));
        click(form, "loadButton");
        assertEquals(1, rows(form).size());
        assertTrue(rows(form).get(0).contains("|RRSR2|"));

        // Drains old messages so that only the message from the report click is compared.
        Gui.takeMessages();
        click(form, "reportButton");
        Gui.settle(600);
        assertEquals(Collections.singletonList("Please select a receiving."), Gui.takeMessages());

        // The supplier stays cleared, so site SR1 and a From of 3 February bring back both RRSR1
        // lines.
        choose(form, "siteCodeField", em.find(Site.class, "SR1"));
        Gui.run(() -> ((JDateChooser) named(form, "fromDateField")).setDate(java.sql.Date.valueOf("2026-02-03")));
        click(form, "loadButton");
        assertEquals(2, rows(form).size());
        // Selects both RRSR1 lines for the three prints.
        Gui.run(() -> ((javax.swing.JTable) named(form, "resultTable")).setRowSelectionInterval(0, 1));
        click(form, "reportButton");
        click(form, "checklistButton");
        click(form, "labelButton");
        List<String> printed = Gui.reportWindows();
        // Report, checklist and labels each open a window, in the order they were clicked.
        assertEquals(3, printed.size());
        assertTrue(printed.get(0), printed.get(0).contains("RRSR1") && printed.get(0).contains("Item SRI2"));
        assertTrue(printed.get(1), printed.get(1).contains("RRSR1") && printed.get(1).contains("SRI1"));
        assertTrue(printed.get(2), printed.get(2).contains("SRI1") && printed.get(2).contains("SRI2"));
        assertFalse(printed.get(2).contains("RRSR2"));
    }

    @Test
    public void supplierTransactionsNeedASupplierAndPrintItsReceivingsPaymentsAndMemos() {
        SupplierTransaction form = Gui.open(Gui.onEdt(SupplierTransaction::new), "Supplier Transactions");
        Gui.takeMessages();
        click(form, "loadButton");
        Gui.settle(600);
        assertEquals(Collections.singletonList("Supplier is required."), Gui.takeMessages());

        choose(form, "supplierCodeField", em.find(Supplier.class, "SRS1"));
        click(form, "loadButton");
        // 60 is RRSR1's total. 50 is SRP1's 30 and 20, counted whatever the status of each line.
        // RRSR3 is cancelled and RRSR2 belongs to SRS2.
        assertEquals(Arrays.asList("2026-02-03|Receiving|RRSR1|A|60.0", "2026-02-09|Payment|SRP1|A|50.0", "2026-02-11|Memo|SRM1|A|7.5"),
                rows(form));

        click(form, "printButton");
        String printed = Gui.reportWindows().get(0);
        // The print shows dates as month/day/year and spells status A as Approved.
        assertTrue(printed, printed.contains("Supplier SRS1") && printed.contains("RRSR1") && printed.contains("SRP1")
                && printed.contains("SRM1") && printed.contains("02/09/2026") && printed.contains("Approved") && printed.contains("7.50"));
        assertFalse(printed.contains("RRSR2") || printed.contains("RRSR3"));
    }

    @Test
    public void checksListCheckPaymentsAndPrintTheChosenCheck() {
        Checks form = Gui.open(Gui.onEdt(Checks::new), "Checks");
        choose(form, "bankCodeField", em.find(Bank.class, "SRB"));
        click(form, "loadButton");
        // SRP2 is a cash payment; the check's lines add up, one still uncleared.
        assertEquals(Arrays.asList("SRP1|CHK-1|2026-02-10|SRB|Supplier SRS1|50.0|Uncleared"), rows(form));
        assertEquals(50.0, total(form), 0.001);

        // SRP1's payment date is 9 February and its check date 10 February, so a From of 11
        // February leaves no rows and the total falls to 0.
        Gui.run(() -> ((JDateChooser) named(form, "fromDateField")).setDate(java.sql.Date.valueOf("2026-02-11")));
        click(form, "loadButton");
        assertEquals(0, rows(form).size());
        assertEquals(0.0, total(form), 0.001);

        // Clearing From brings SRP1 back, so it can be selected for printing.
        Gui.run(() -> ((JDateChooser) named(form, "fromDateField")).setDate(null));
        click(form, "loadButton");
        Gui.takeMessages();
        click(form, "printButton");
        Gui.settle(600);
        assertEquals(Collections.singletonList("Please select a check."), Gui.takeMessages());
        select(form, "SRP1");
        click(form, "printButton");
        String printed = Gui.reportWindows().get(0);
        // The check print is expected to show 50.00 and also spell the amount in words.
        assertTrue(printed, printed.contains("Supplier SRS1") && printed.contains("50.00") && printed.toLowerCase().contains("fifty"));
    }
}
