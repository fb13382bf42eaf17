/*
 * Lists shippers as code and name ordered by name, with Shipper as the entity class; format sets
 * preferred widths of 80 and 200.
 */
package lookup;

import entity.Shipper;

import form.BaseForm;

import javax.persistence.EntityManager;

public class ShipperDialog extends LookupDialog {
    public ShipperDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Shipper List");
        query.append("SELECT shipper.ShipperCode 'Code' ");
        query.append(",ShipperName 'Name' ");
        query.append("FROM shipper ");
        // Placeholder condition so the caller's filter text, appended verbatim, may begin with
        // AND.
        query.append("WHERE 1 = 1 ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY ShipperName ");
        entityClass = Shipper.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }
}
