/*
 * Lists customers ordered by code, with name, terms and credit limit. A customer still referenced
 * by sales, sales orders, returns, memos or payments cannot be deleted.
 */
package form.master;

import entity.Customer;

import panel.CustomerPanel;

/**
 * Masters › Customer.
 */
public class CustomerMaster extends MasterForm {

    public CustomerMaster() {
        super(Customer.class, new CustomerPanel(), "customerCode", "Code", "customerName", "Name", "termCode", "Terms", "creditLimit", "Credit Limit");
        setUsedIn("withdrawalsummary.CustomerCode", "salesordersummary.CustomerCode", "withdrawalreturn.CustomerCode", "memo.CustomerCode", "paymentsummary.CustomerCode");
    }
}
