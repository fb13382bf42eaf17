package form.transaction;

/**
 * Inventory › Inventory Adjustment: stock of a site corrected up or down. The form is
 * BeginningBalanceEntry's, with type AJ, signed quantities checked against the available stock,
 * and its own print.
 */
public class AdjustmentEntry extends BeginningBalanceEntry {

    public AdjustmentEntry() {
        // The form of BeginningBalanceEntry, run as an adjustment.
        super(FormFunction.Adjustment);
    }
}
