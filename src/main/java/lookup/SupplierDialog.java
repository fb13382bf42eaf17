/*
 * Lists active ('A') suppliers as code and name sorted by name, with Supplier as the entity class;
 * format sets widths of 80 and 200.
 */
package lookup;

import entity.Supplier;

import form.BaseForm;

import javax.persistence.EntityManager;

public class SupplierDialog extends LookupDialog {
    public SupplierDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Supplier List");
        query.append("SELECT supplier.SupplierCode 'Code' ");
        query.append(",SupplierName 'Name' ");
        query.append("FROM supplier ");
        query.append("WHERE supplier.Status = 'A' ");
        // A non-null filter is added verbatim after the status test, so it must extend the WHERE
        // clause, e.g. with AND.
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY SupplierName ");
        entityClass = Supplier.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }
}
