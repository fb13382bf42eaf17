/*
 * Lists salesmen as code and name sorted by name, with Salesman as the entity class; format gives
 * the columns preferred widths of 80 and 200.
 */
package lookup;

import entity.Salesman;

import form.BaseForm;

import javax.persistence.EntityManager;

public class SalesmanDialog extends LookupDialog {
    public SalesmanDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Salesman List");
        query.append("SELECT salesman.SalesmanCode 'Code' ");
        query.append(",SalesmanName 'Name' ");
        query.append("FROM salesman ");
        // Always true, so the filter appended after it can open with AND; null leaves every
        // salesman listed.
        query.append("WHERE 1 = 1 ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY SalesmanName ");
        entityClass = Salesman.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }
}
