package form.transaction;

import entity.Withdrawal;
import entity.Withdrawalreturn;
import entity.Withdrawalreturndetail;

import java.util.List;

import lookup.WithdrawalDialog;

import org.jdesktop.swingbinding.JTableBinding;

import report.ReportLoader;

/**
 * Sales › Return: goods a customer returns from approved sales (Withdrawalreturn with its
 * Withdrawalreturndetail lines). Each sale line keeps the sum of its returns as returnQuantity,
 * which lowers its received quantity and amount (Withdrawal.setReturnQuantity); the stock queries
 * count the returned quantity back in at the return's site.
 */
public class ReturnEntry extends DocumentEntry {

    public ReturnEntry() {
        // RT is passed alongside the number, date and customer property names.
        super(Withdrawalreturn.class, "returnNo", "returnDate", "customerCode", "RT");
        JTableBinding binding = details();
        column(binding, "DR No", "withdrawalID.withdrawalNo.withdrawalNo", String.class, false);
        column(binding, "Code", "withdrawalID.itemCode.itemCode", String.class, false);
        column(binding, "Item", "withdrawalID.itemDesc", String.class, false);
        column(binding, "Sold", "withdrawalID.releasedQuantity", Double.class, false);
        column(binding, "Price", "withdrawalID.price", Double.class, false);
        column(binding, "Quantity", "quantity", Double.class, true);
        column(binding, "Sale Amount", "withdrawalID.amount", Double.class, false);
        detailButton("Add Item", "addItemButton", this::addItems);
        detailButton("Remove", "removeDetailButton", this::removeDetail);
        printButton("Print", "printButton", header -> ReportLoader.showReturnForm(header.toString(), ((Withdrawalreturn) header).getSiteCode(), entityManager));
        finish();
    }

    @Override
    protected List<?> details(Object header) {
        return ((Withdrawalreturn) header).getWithdrawalreturndetailList();
    }

    /** Lines (not memo lines) of the customer's approved sales at the site, not yet on this return. */
    private void addItems() {
        String customer = partyCode();
        if (customer == null) {
            return;
        }
        Withdrawalreturn header = (Withdrawalreturn) fetchEntityFromList();
        // Memo lines are left out of the list. Each sale line already on this return is then
        // excluded by its ID, so the same sale line cannot be added twice. With no lines yet, only
        // the memo condition applies.
        StringBuilder filter = new StringBuilder(" AND withdrawal.MemoNo IS NULL");
        for (Withdrawalreturndetail detail : header.getWithdrawalreturndetailList()) {
            filter.append(" AND withdrawal.WithdrawalID <> ").append(detail.getWithdrawalID().getWithdrawalID());
        }
        for (Object id : choose(new WithdrawalDialog(this, customer, false, siteCode(), filter.toString(), entityManager))) {
            Withdrawalreturndetail detail = new Withdrawalreturndetail();
            detail.setReturnNo(header);
            detail.setWithdrawalID(entityManager.find(Withdrawal.class, id));
            // The detail joins the sale line's own return list at once, so recomputeReturnQuantity
            // counts it before anything is saved.
            detail.getWithdrawalID().getWithdrawalreturndetailList().add(detail);
            addDetail(detail);
        }
    }

    @Override
    protected void unlink(Object detail) {
        Withdrawal withdrawal = ((Withdrawalreturndetail) detail).getWithdrawalID();
        // The detail leaves the sale line's list first, so the recompute that follows no longer
        // counts it. The receipt is recomputed last because it reads the sale line's new return
        // quantity.
        withdrawal.getWithdrawalreturndetailList().remove(detail);
        withdrawal.recomputeReturnQuantity();
        recomputeReceiving(withdrawal);
    }

    /** The receipt the sale line drew from takes the line's returns off what it issued. */
    private static void recomputeReceiving(Withdrawal withdrawal) {
        if (withdrawal.getReceivingID() != null) {
            withdrawal.getReceivingID().recomputeIssuedQuantity();
        }
    }

    /**
     * Recomputes each sale line from all its returns, and its receipt; none may exceed the quantity
     * sold.
     */
    @Override
    protected boolean canSave() {
        Withdrawalreturn header = (Withdrawalreturn) fetchEntityFromList();
        // An empty return fails with the required-item message. Otherwise an empty string means no
        // error so far.
        String error = header.getWithdrawalreturndetailList().isEmpty() ? header.msgValueRequired("Item") : "";
        for (Withdrawalreturndetail detail : header.getWithdrawalreturndetailList()) {
            Withdrawal withdrawal = detail.getWithdrawalID();
            // Every line is recomputed, even after an error is found, so all sale lines reflect
            // the current returns.
            withdrawal.recomputeReturnQuantity();
            recomputeReceiving(withdrawal);
            // Only the first error is kept and reported.
            if (error.isEmpty()) {
                error = detail.getSaveError();
            }
            // The return quantity covers all returns of the sale line. Sold 10, with 4 on an
            // earlier return and 7 here, gives 11 > 10 and is refused.
            if (error.isEmpty() && withdrawal.getReturnQuantity() > withdrawal.getReleasedQuantity()) {
                error = "Cannot return more than the " + withdrawal.getReleasedQuantity() + " sold of " + withdrawal.getItemDesc() + " on " + withdrawal + ".";
            }
        }
        // check(error) runs only when super.canSave() passes.
        return super.canSave() && check(error);
    }
}
