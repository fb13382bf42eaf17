package form.master;

import entity.Terms;

import panel.TermsPanel;

/**
 * Masters › Terms: the payment terms of customers and transactions.
 */
public class TermsMaster extends MasterForm {

    public TermsMaster() {
        // Only two columns are shown, code and name.
        super(Terms.class, new TermsPanel(), "termCode", "Code", "termName", "Name");
        // The columns in other tables that hold a term code, given as table.column.
        setUsedIn("customer.TermCode", "withdrawalsummary.TermCode", "receivingsummary.TermCode", "purchasingsummary.TermCode");
    }
}
