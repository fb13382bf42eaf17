package form.master;

import entity.Bank;

import panel.BankPanel;

/**
 * Masters › Bank: the banks of the checks received and issued.
 */
public class BankMaster extends MasterForm {

    public BankMaster() {
        super(Bank.class, new BankPanel(), "bankCode", "Code", "bankName", "Name");
        // A bank named on a sale or payment header cannot be deleted.
        setUsedIn("withdrawalsummary.BankCode", "paymentsummary.BankCode");
    }
}
