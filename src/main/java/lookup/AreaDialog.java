/*
 * Builds the native query for an area pick list, code then name ordered by name, which
 * LookupDialog.loadData runs before calling format.
 */
package lookup;

import entity.Area;

import form.BaseForm;

import javax.persistence.EntityManager;

public class AreaDialog extends LookupDialog {
    public AreaDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Area List");
        query.append("SELECT area.AreaCode 'Code' ");
        query.append(",AreaName 'Name' ");
        query.append("FROM area ");
        // The always-true condition lets a caller's filter, appended verbatim, continue the WHERE
        // clause before ORDER BY.
        query.append("WHERE 1 = 1 ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY AreaName ");
        entityClass = Area.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }
}
