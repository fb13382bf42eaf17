/*
 * Builds the SQL for the customer pick list: active customers by code and name, sorted by name,
 * optionally narrowed to those with a withdrawal summary and by a caller-supplied filter; a
 * selected row maps to the Customer entity.
 */
package lookup;

import entity.Customer;

import form.BaseForm;

import javax.persistence.EntityManager;

public class CustomerDialog extends LookupDialog {
    public CustomerDialog(BaseForm parent, String filter,EntityManager entityManager) {
        this(parent, filter, false,entityManager);
    }
    public CustomerDialog(BaseForm parent, String filter, boolean hasTransaction, EntityManager entityManager) {
         super(parent, entityManager);
        setTitle("Customer List");
        // DISTINCT matters once the withdrawal summary join is added, since a customer with three
        // summaries would otherwise be listed three times.
        query.append("SELECT DISTINCT customer.CustomerCode 'Code' ");
        query.append(",CustomerName 'Name' ");
        query.append("FROM customer ");
        
        if(hasTransaction) {
            query.append("JOIN withdrawalsummary ");
            query.append("ON withdrawalsummary.CustomerCode = customer.CustomerCode ");
        }
        
        query.append("WHERE customer.Status = 'A' ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY CustomerName "); 
        entityClass = Customer.class;
    }

    protected void format() {        
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }
    
}
