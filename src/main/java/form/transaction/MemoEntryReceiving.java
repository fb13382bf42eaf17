package form.transaction;

import entity.Memo;

import javax.swing.JTextField;

import report.ReportLoader;

/**
 * Financials › Supplier Memo: a debit or credit memo of a supplier, one amount (Memo.amount), as
 * Supplier Transactions lists it.
 */
public class MemoEntryReceiving extends DocumentEntry {

    public MemoEntryReceiving() {
        super(Memo.class, "memoNo", "memoDate", "supplierCode", "SM");
        memoTypeField();
        field("Amount", "amount", new JTextField(), 1);
        printButton("Print", "printButton", header -> ReportLoader.showMemoReceiving(header.toString(), entityManager));
        finish();
    }

    @Override
    protected boolean canSave() {
        Memo memo = (Memo) fetchEntityFromList();
        // Null, zero and negative amounts are all refused, so only a positive amount saves.
        return super.canSave() && check(memo.getAmount() == null || memo.getAmount() <= 0 ? memo.msgValueCannotBeZero("Amount") : "");
    }
}
