package form.transaction;

import entity.Item;
import entity.Memo;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.util.List;

import javax.swing.JTextField;

import lookup.WithdrawalsummaryDialog;

import org.jdesktop.swingbinding.JTableBinding;

import report.ReportLoader;

/**
 * Financials › Customer Memo: a debit or credit memo on a customer's approved sales. Each line is
 * a one-unit withdrawal line of a MEMO-group item added to a sale, with the memo text as its
 * description and the amount as its price (negative for a credit), so the sale's amount and
 * balance carry it. Memo.amount keeps the memo's total for the customer's transaction list.
 */
public class MemoEntry extends DocumentEntry {

    public MemoEntry() {
        // Each line of this form is a Withdrawal on a sale, edited in the Description and Amount
        // columns below.
        super(Memo.class, "memoNo", "memoDate", "customerCode", "CM");
        memoTypeField();
        field("Amount", "totalAmount", new JTextField(), 0);
        JTableBinding binding = details();
        column(binding, "DR No", "withdrawalNo.withdrawalNo", String.class, false);
        column(binding, "Description", "memo", String.class, true);
        column(binding, "Amount", "amount", Double.class, true);
        detailButton("Add Sales", "addSalesButton", this::addSales);
        detailButton("Remove", "removeDetailButton", this::removeDetail);
        printButton("Print", "printButton", header -> ReportLoader.showMemo(header.toString(), entityManager));
        finish();
    }

    @Override
    protected List<?> details(Object header) {
        return ((Memo) header).getWithdrawalList();
    }

    private void addSales() {
        String customer = partyCode();
        List<?> items = entityManager.createQuery("SELECT i FROM Item i WHERE i.itemGroupCode.itemGroupCode = 'MEMO' ORDER BY i.itemCode").getResultList();
        // An empty message passes check, so with no MEMO item the add stops before the sales
        // dialog opens.
        if (customer == null || !check(items.isEmpty() ? "No item of group MEMO." : "")) {
            return;
        }
        // Every chosen sale gets its own line, and a sale chosen twice gets two lines.
        for (Object no : choose(new WithdrawalsummaryDialog(this, customer, siteCode(), null, entityManager))) {
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.setWithdrawalNo(entityManager.find(Withdrawalsummary.class, no));
            withdrawal.setMemoNo((Memo) fetchEntityFromList());
            // Every line uses the first MEMO item by item code, which the ORDER BY keeps the same
            // from call to call.
            withdrawal.setItemCode((Item) items.get(0));
            // With one unit released, the line's price is its whole amount.
            withdrawal.setReleasedQuantity(1d);
            // Putting the line on the sale's own list makes the sale's amount and balance include
            // it.
            withdrawal.getWithdrawalNo().getWithdrawalList().add(withdrawal);
            addDetail(withdrawal);
        }
    }

    /**
     * Undoes the add to the sale's list in addSales, so a removed line no longer counts in the
     * sale.
     */
    @Override
    protected void unlink(Object detail) {
        ((Withdrawal) detail).getWithdrawalNo().getWithdrawalList().remove(detail);
    }

    @Override
    protected boolean canSave() {
        Memo memo = (Memo) fetchEntityFromList();
        String error = memo.getWithdrawalList().isEmpty() ? memo.msgValueRequired("Sales") : "";
        for (Withdrawal withdrawal : memo.getWithdrawalList()) {
            // Only the first line with a null or zero amount is reported.
            if (error.isEmpty() && (withdrawal.getAmount() == null || withdrawal.getAmount() == 0)) {
                error = withdrawal.msgValueCannotBeZero("Amount");
            }
        }
        return super.canSave() && check(error);
    }

    /** The line amounts become prices signed by the memo type: a credit lowers the sale. */
    @Override
    protected void customSave() {
        Memo memo = (Memo) fetchEntityFromList();
        for (Withdrawal withdrawal : memo.getWithdrawalList()) {
            // The typed sign is dropped and the memo type decides it: 250 or -250 gives a price of
            // -250 on type 'C' and 250 on any other type.
            withdrawal.setPrice(Math.abs(withdrawal.getAmount()) * (memo.getMemoType() == 'C' ? -1 : 1));
        }
        // The stored total is unsigned, so the memo type alone carries the direction.
        memo.setAmount(Math.abs(memo.getTotalAmount()));
        super.customSave();
    }
}
