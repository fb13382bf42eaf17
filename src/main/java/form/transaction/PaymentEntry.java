/*
 * Builds the payment form on DocumentEntry. The constructor declares the header fields, the detail
 * table and the buttons, and the class then supplies the hooks the base calls: details lists a
 * header's lines, unlink detaches a removed line, and canSave and approve both run the same error
 * check. The receivable flag, fixed at construction, chooses between customer and supplier,
 * between DR and RR document columns, the dialog used to add documents, and the report buttons. A
 * line's starting amount, its upper limit and the amount approve spreads all rest on balance. That
 * method sums each document line's amount minus its paid amount and rounds the result to cents.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import entity.BaseEntity;
import entity.Paymentdetails;
import entity.Paymentsummary;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import lookup.BaseLookup;
import lookup.ReceivingForPaymentDialog;
import lookup.WithdrawalsummaryDialog;

import net.sf.jasperreports.engine.JRException;

import org.jdesktop.swingbinding.JTableBinding;

import report.ReportLoader;

/**
 * Financials › Receivable and › Payable: a payment by cash or check from a customer over unpaid
 * approved sales, or to a supplier over unpaid approved receivings (Paymentsummary with a
 * Paymentdetails line per document). Approve applies each line to its document's lines as
 * paidAmount, oldest line first, and sets the line's status: 'A' for cash, 'N' (uncleared) for a
 * check.
 */
public class PaymentEntry extends DocumentEntry {

    /**
     * Chooses the side of the form: RECEIVABLE means customer payments over sales, and any other
     * value means supplier payments over receivings.
     */
    public enum FormFunction { RECEIVABLE, PAYABLE }

    /**
     * Set once from the form function; every sales-or-receivings branch below reads this flag
     * rather than the enum.
     */
    private final boolean receivable;

    public PaymentEntry(PaymentEntry.FormFunction formFunction) {
        // The party property and the prefix handed to the base both follow the form function:
        // customerCode with OR for receivables, supplierCode with PV for payables.
        super(Paymentsummary.class, "paymentNo", "paymentDate", formFunction == FormFunction.RECEIVABLE ? "customerCode" : "supplierCode",
                formFunction == FormFunction.RECEIVABLE ? "OR" : "PV");
        receivable = formFunction == FormFunction.RECEIVABLE;
        // These strings must match the literal "Check" that error and approve compare against; the
        // bank, check number and check date are required only for that type.
        field("Type", "paymentType", new JComboBox<String>(new String[]{"Cash", "Check"}), 1);
        field("Bank", "bankCode", lookup(BaseLookup.LookupType.Bank), 1);
        field("Check No.", "checkNo", new JTextField(), 1);
        field("Check Date", "checkDate", new JDateChooser(), 1);
        field("Total", "totalAmount", new JTextField(), 0);
        JTableBinding binding = details();
        // Property path of the linked document, reused to build the column paths; on a receivable
        // form the first column reads withdrawalNo.withdrawalNo.
        String document = receivable ? "withdrawalNo" : "receivingNo";
        column(binding, receivable ? "DR No" : "RR No", document + "." + document, String.class, false);
        column(binding, "Date", document + (receivable ? ".deliveryDate" : ".actualReceivedDate"), Date.class, false);
        column(binding, "Document Amount", document + ".totalAmount", Double.class, false);
        column(binding, "Amount", "amount", Double.class, true);
        detailButton(receivable ? "Add Sales" : "Add Receiving", "addDocumentButton", this::addDocuments);
        detailButton("Remove", "removeDetailButton", this::removeDetail);
        if (receivable) {
            printButton("Official Receipt", "printReceiptButton", header -> {
                try {
                    ReportLoader.showOfficialReceipt(header.toString(), entityManager);
                } catch (JRException | IOException ex) {
                    // A report failure is shown as a message rather than thrown out of the button
                    // action.
                    message(ex.getMessage());
                }
            });
            printButton("Acknowledgement", "printAcknowledgementButton", header -> ReportLoader.showAcknowledgementReceipt(header.toString(), entityManager));
        } else {
            printButton("Voucher", "printVoucherButton", header -> ReportLoader.showVoucher(header.toString(), entityManager));
            printButton("Payment Voucher", "printPaymentVoucherButton", header -> ReportLoader.showPaymentVoucher(header.toString(), entityManager));
            printButton("Check", "printCheckButton", this::printCheck);
        }
        finish();
    }

    @Override
    protected List<?> details(Object header) {
        return ((Paymentsummary) header).getPaymentList();
    }

    /** The party's approved documents with a balance, each once; a line starts at that balance. */
    private void addDocuments() {
        String party = partyCode();
        if (party == null) {
            return;
        }
        Paymentsummary header = (Paymentsummary) fetchEntityFromList();
        // Receivables use the sales dialog with an extra SQL condition that keeps only sales whose
        // withdrawal lines, rounded to two places, still owe more than zero; payables use the
        // receiving dialog.
        for (Object key : choose(receivable ? new WithdrawalsummaryDialog(this, party, siteCode(), " AND withdrawalsummary.WithdrawalNo IN"
                + " (SELECT WithdrawalNo FROM withdrawal GROUP BY WithdrawalNo HAVING ROUND(SUM(Amount - PaidAmount), 2) > 0)", entityManager)
                : new ReceivingForPaymentDialog(this, party, siteCode(), entityManager))) {
            // A document already on this payment is skipped, so choosing it again adds no second
            // line; the match compares the key returned by the dialog with the document's primary
            // key.
            if (header.getPaymentList().stream().anyMatch(detail -> key.equals(document(detail).getPrimarykey()))) {
                continue;
            }
            Paymentdetails detail = new Paymentdetails();
            detail.setPaymentNo(header);
            if (receivable) {
                detail.setWithdrawalNo(entityManager.find(Withdrawalsummary.class, key));
                // Only the sale keeps a back list of its payment lines, which is why unlink
                // removes the detail from that list only when a sale is set.
                detail.getWithdrawalNo().getPaymentList().add(detail);
            } else {
                detail.setReceivingNo(entityManager.find(Receivingsummary.class, key));
            }
            addDetail(detail);
            // The line starts at the whole unpaid balance: a sale with lines of 100.00 (40.00
            // paid) and 50.00 (nothing paid) gives 60 + 50 = 110.00, and the user may lower it.
            detail.setAmount(balance(detail));
        }
    }

    @Override
    protected void unlink(Object detail) {
        Paymentdetails paymentdetails = (Paymentdetails) detail;
        if (paymentdetails.getWithdrawalNo() != null) {
            paymentdetails.getWithdrawalNo().getPaymentList().remove(detail);
        }
        // Passing null as the old value makes the event fire whatever the total is, so the bound
        // Total field rereads it after the line is gone.
        paymentdetails.getPaymentNo().firePropertyChange("totalAmount", null, paymentdetails.getPaymentNo().getTotalAmount());
    }

    /**
     * A line points either to a sale or to a receiving, and the sale is used when it is set; this
     * serves the duplicate check in addDocuments and the text of the over-balance error.
     */
    private static BaseEntity document(Paymentdetails detail) {
        return detail.getWithdrawalNo() != null ? detail.getWithdrawalNo() : detail.getReceivingNo();
    }

    /** The unpaid amount of the line's sale or receiving. */
    private double balance(Paymentdetails detail) {
        double balance = 0;
        if (detail.getWithdrawalNo() != null) {
            for (Withdrawal withdrawal : detail.getWithdrawalNo().getWithdrawalList()) {
                balance += withdrawal.getAmount() - withdrawal.getPaidAmount();
            }
        } else {
            for (Receiving receiving : detail.getReceivingNo().getReceivingList()) {
                balance += receiving.getAmount() - receiving.getPaidAmount();
            }
        }
        // Rounded to cents so float drift cannot leave a phantom balance; a sum of
        // 0.30000000000000004 becomes 0.3.
        return Math.round(balance * 100) / 100d;
    }

    /**
     * Returns the first problem found, or an empty string when there is none: the check fields
     * come first, then an empty line list, then each line's amount. Because approve calls it
     * again, an approval is checked against the balances current at approval time, not those seen
     * at save.
     */
    private String error(Paymentsummary header) {
        if ("Check".equals(header.getPaymentType()) && header.getBankCode() == null) {
            return header.msgValueRequired("Bank");
        } else if ("Check".equals(header.getPaymentType()) && (header.getCheckNo() == null || header.getCheckNo().isEmpty())) {
            return header.msgValueRequired("Check No.");
        } else if ("Check".equals(header.getPaymentType()) && header.getCheckDate() == null) {
            return header.msgValueRequired("Check Date");
        } else if (header.getPaymentList().isEmpty()) {
            return header.msgValueRequired(receivable ? "Sales" : "Receiving");
        }
        for (Paymentdetails detail : header.getPaymentList()) {
            if (detail.getAmount() == null || detail.getAmount() <= 0) {
                return detail.msgValueCannotBeZero("Amount");
            } else if (detail.getAmount() > balance(detail) + 0.005) {
                return "Cannot pay more than the balance of " + document(detail)
                        + ": " + String.format("%,.2f", balance(detail)) + ".";
            }
        }
        return "";
    }

    @Override
    protected boolean canSave() {
        return super.canSave() && check(error((Paymentsummary) fetchEntityFromList()));
    }

    @Override
    protected String approve(Object header) {
        Paymentsummary payment = (Paymentsummary) header;
        String error = error(payment);
        if (!error.isEmpty()) {
            return error;
        }
        // Each line's amount is spread over its document's lines in list order, and each document
        // line takes at most what it still owes. An amount of 70 over lines owing 60 and 50 pays
        // 60 and then 10. Once rest reaches zero, pay is not above zero, so the remaining lines
        // are left untouched.
        for (Paymentdetails detail : payment.getPaymentList()) {
            double rest = detail.getAmount();
            if (receivable) {
                for (Withdrawal withdrawal : detail.getWithdrawalNo().getWithdrawalList()) {
                    double pay = Math.min(rest, withdrawal.getAmount() - withdrawal.getPaidAmount());
                    if (pay > 0) {
                        withdrawal.setPaidAmount(withdrawal.getPaidAmount() + pay);
                        rest -= pay;
                    }
                }
            } else {
                for (Receiving receiving : detail.getReceivingNo().getReceivingList()) {
                    double pay = Math.min(rest, receiving.getAmount() - receiving.getPaidAmount());
                    if (pay > 0) {
                        receiving.setPaidAmount(receiving.getPaidAmount() + pay);
                        rest -= pay;
                    }
                }
            }
            detail.setStatus("Check".equals(payment.getPaymentType()) ? 'N' : 'A');
        }
        // Empty string, the same value error uses when nothing is wrong.
        return "";
    }

    /**
     * Prints only payments of type Check. The report takes the bank code, the supplier's name, the
     * check date and the header total. The button is added only on the payable form, whose header
     * carries a supplier, and report failures become a message.
     */
    private void printCheck(Object header) {
        Paymentsummary payment = (Paymentsummary) header;
        if (check("Check".equals(payment.getPaymentType()) ? "" : "Not a check payment.")) {
            try {
                ReportLoader.showCheck(payment.getBankCode().getBankCode(), payment.getSupplierCode().getSupplierName(),
                        payment.getCheckDate(), payment.getTotalAmount(), entityManager);
            } catch (IOException | JRException ex) {
                message(ex.getMessage());
            }
        }
    }
}
