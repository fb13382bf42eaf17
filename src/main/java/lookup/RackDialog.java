/*
 * Lists racks as code and name sorted by name, with Rack as the entity class; format sets
 * preferred widths of 80 and 200.
 */
package lookup;

import entity.Rack;

import form.BaseForm;

import javax.persistence.EntityManager;

public class RackDialog extends LookupDialog {
    public RackDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Rack List");
        query.append("SELECT rack.RackCode 'Code' ");
        query.append(",RackName 'Name' ");
        query.append("FROM rack ");
        // True placeholder so an appended filter can begin with AND.
        query.append("WHERE 1 = 1 ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY RackName ");
        entityClass = Rack.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }
}
