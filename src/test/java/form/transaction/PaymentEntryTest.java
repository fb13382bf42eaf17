/*
 * Runs the Receivable and Payable modes of PaymentEntry against two approved sales and two
 * approved receipts created in setup, then checks balances through the sale lookup and the Payable
 * report. Each test opens the form with the open helper, which picks site and party and pulls in
 * every open document. It then sets an amount on the second detail row and saves and approves
 * through saveAndApprove. The receivable test also confirms that a paid sale can no longer be
 * deleted from the Sales form. The payable test prints the voucher, the payment voucher and the
 * check.
 */
package form.transaction;

import static form.transaction.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import entity.Bank;
import entity.Customer;
import entity.Site;
import entity.Supplier;
import entity.User;

import form.report.Payable;

import java.time.LocalDate;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import com.toedter.calendar.JDateChooser;

import lookup.WithdrawalDialog;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * Financials › Receivable and › Payable, in a real window (run under Xvfb).
 */
public class PaymentEntryTest {

    private static EntityManager em;

    @BeforeClass
    public static void setUp() {
        String today = LocalDate.now().toString();
        Fixture.site("PYS");
        Fixture.customer("PYC", 100000);
        Fixture.supplier("PYSUP");
        Fixture.item("PYI", 50, 100);
        Fixture.exec("INSERT INTO terms (TermCode, TermName, CreatedID, CreatedDate) VALUES ('PY30', '30 days', 'test', NOW())");
        Fixture.exec("INSERT INTO bank (BankCode, BankName, CreatedID, CreatedDate) VALUES ('PYB', 'PY Bank', 'test', NOW())");
        // With i = 1 and 2 this gives sales PYW1 of 2 × 100 and PYW2 of 3 × 100, and receipts PYR1
        // of 2 × 50 and PYR2 of 4 × 50, all dated today.
        for (int i = 1; i <= 2; i++) {
            Fixture.sale("PYW" + i, "PYC", "PYS", 'A', today);
            Fixture.saleLine("PYW" + i, "PYI", "PYS", i + 1, 100);
            Fixture.receipt("PYR" + i, "PYSUP", "PYS", 'A', today);
            Fixture.receiptLine("PYR" + i, "PYI", 2 * i, 50);
        }
        // Terms are set on both of the customer's sales only after they have been created.
        Fixture.exec("UPDATE withdrawalsummary SET TermCode = 'PY30' WHERE CustomerCode = 'PYC'");
        em = Fixture.entityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
    }

    private static PaymentEntry open(PaymentEntry.FormFunction function, String title, Object party) {
        PaymentEntry form = Gui.open(new PaymentEntry(function), title);
        click(form, "addButton");
        lookup(form, "siteCodeField", em.find(Site.class, "PYS"));
        // The party field depends on the mode: the supplier field for PAYABLE and the customer
        // field otherwise.
        lookup(form, function == PaymentEntry.FormFunction.PAYABLE ? "supplierCodeField" : "customerCodeField", party);
        // The handler is registered before Add Document is clicked, so the lookup that click opens
        // is answered by selecting all rows and pressing its default button.
        Gui.onNextDialog(dialog -> {
            Gui.find(dialog, JTable.class).selectAll();
            dialog.getRootPane().getDefaultButton().doClick();
        });
        click(form, "addDocumentButton");
        return form;
    }

    private static void amount(PaymentEntry form, int row, double amount) {
        // Column 3 of the detail table holds the amount paid against the document on that row.
        Gui.run(() -> ((JTable) named(form, "detailTable")).setValueAt(amount, row, 3));
    }

    private static String saveAndApprove(PaymentEntry form) {
        click(form, "saveButton");
        String number = Gui.onEdt(() -> ((JTextField) named(form, "paymentNoField")).getText());
        click(form, "approveButton");
        // The number is passed as the failure text, so a refused approval shows which payment it
        // was.
        assertTrue(number, messages().contains(number + " has been approved."));
        return number;
    }

    @Test
    public void aCustomerPaysTwoSalesWhichCanThenNotBeDeleted() {
        PaymentEntry form = open(PaymentEntry.FormFunction.RECEIVABLE, "Receivable", em.find(Customer.class, "PYC"));
        Gui.run(() -> ((JComboBox<?>) named(form, "paymentTypeField")).setSelectedItem("Cash"));
        amount(form, 1, 350);
        click(form, "saveButton");
        // Row 1 is PYW2, whose balance is 300, so 350 is refused and 250 is then accepted.
        assertTrue(messages().contains("Cannot pay more than the balance of PYW2: 300.00."));
        amount(form, 1, 250);
        String number = saveAndApprove(form);
        assertTrue(number, number.startsWith("ORPYS-"));
        click(form, "printReceiptButton");
        String report = report();
        // 450.00 is the total paid: PYW1's full 200 on row 0 plus the 250 typed for PYW2.
        assertTrue(report, report.contains("Official Receipt") && report.contains(number) && report.contains("PYW1") && report.contains("450.00"));
        click(form, "printAcknowledgementButton");
        assertTrue(report().contains("Acknowledgement Receipt"));
        // PYW1 is paid in full; 50.00 of PYW2 is left.
        assertEquals(50d, ((Number) column(new WithdrawalDialog(null, "PYC", true, "PYS", null, em), "Balance")).doubleValue(), 0.001);

        SalesEntry1 sales = Gui.open(new SalesEntry1(SalesEntry1.FormFunction.DR), "Sales");
        lookup(sales, "siteCodeFilter", em.find(Site.class, "PYS"));
        lookup(sales, "customerCodeFilter", em.find(Customer.class, "PYC"));
        click(sales, "filterButton");
        Gui.run(() -> {
            JTable table = named(sales, "summaryTable");
            // Finds PYW1's row by the number in column 0 and selects it for deletion.
            for (int i = 0; i < table.getRowCount(); i++) {
                if ("PYW1".equals(table.getValueAt(i, 0))) {
                    table.setRowSelectionInterval(i, i);
                }
            }
        });
        click(sales, "deleteButton");
        // The refusal names the payment that was just approved as the dependency.
        assertTrue(messages().contains("Cannot delete the withdrawal due to dependency of payment #: " + number));
    }

    @Test
    public void aCheckToASupplierLowersThePayableAndStaysUncleared() {
        // Before paying, the supplier owes the receipts' 100 + 200 = 300 and nothing is uncleared.
        assertEquals(300d, payable("Balance"), 0.001);
        assertEquals(0d, payable("Uncleared"), 0.001);
        PaymentEntry form = open(PaymentEntry.FormFunction.PAYABLE, "Payable", em.find(Supplier.class, "PYSUP"));
        Gui.run(() -> ((JComboBox<?>) named(form, "paymentTypeField")).setSelectedItem("Check"));
        click(form, "saveButton");
        // A check payment without a bank is refused, so the bank, check number and check date are
        // filled in after this.
        assertTrue(messages().contains("Bank is required."));
        lookup(form, "bankCodeField", em.find(Bank.class, "PYB"));
        Gui.run(() -> {
            ((JTextField) named(form, "checkNoField")).setText("000123");
            ((JDateChooser) named(form, "checkDateField")).setDate(new Date());
        });
        // Row 1 is PYR2, so paying 150 of its 200 with row 0 left at PYR1's 100 makes a payment of
        // 250.
        amount(form, 1, 150);
        String number = saveAndApprove(form);
        assertTrue(number, number.startsWith("PVPYS-"));
        assertEquals(50d, payable("Balance"), 0.001);
        // The check lowers the balance by 250, from 300 to 50, and the same 250 shows as
        // uncleared.
        assertEquals(250d, payable("Uncleared"), 0.001);

        click(form, "printVoucherButton");
        String report = report();
        assertTrue(report, report.contains("Voucher") && report.contains(number) && report.contains("PYR2") && report.contains("250.00"));
        click(form, "printPaymentVoucherButton");
        assertTrue(report().contains("Payment Voucher"));
        click(form, "printCheckButton");
        report = report();
        assertTrue(report, report.contains("Supplier PYSUP") && report.contains("250.00"));
    }

    /** A column of the supplier's row in Reports › Supplier Related › Payable. */
    private static double payable(String column) {
        // A new report form is opened on each call, so it reflects the approvals made before it.
        Payable form = Gui.open(new Payable(), "Payable");
        // This gives the report time to load before its table is read.
        Gui.settle(500);
        return Gui.onEdt(() -> {
            JTable table = named(form, "resultTable");
            int index = table.getColumnModel().getColumnIndex(column);
            for (int i = 0; i < table.getRowCount(); i++) {
                // Column 1 holds the party label. The form is disposed once the row is found, and
                // a missing row fails the test.
                if ("Supplier PYSUP".equals(table.getValueAt(i, 1))) {
                    form.dispose();
                    return ((Number) table.getValueAt(i, index)).doubleValue();
                }
            }
            throw new AssertionError("no payable row");
        });
    }
}
