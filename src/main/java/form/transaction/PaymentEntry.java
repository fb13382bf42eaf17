package form.transaction;

import form.BaseForm;

/** Placeholder until the transaction forms are written. */
public class PaymentEntry extends BaseForm {

    public enum FormFunction { RECEIVABLE, PAYABLE }

    public PaymentEntry(PaymentEntry.FormFunction formFunction) {
    }
}
