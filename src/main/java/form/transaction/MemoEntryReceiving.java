package form.transaction;

import form.BaseForm;

/** Placeholder until the transaction forms are written. */
public class MemoEntryReceiving extends BaseForm {
}
