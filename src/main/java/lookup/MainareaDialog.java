/*
 * Lists main areas by code and name, sorted by name, and sets Mainarea as the entity class; format
 * widens the name column to 200 and the code column to 80.
 */
package lookup;

import entity.Mainarea;

import form.BaseForm;

import javax.persistence.EntityManager;

public class MainareaDialog extends LookupDialog {
    public MainareaDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Main Area List");
        query.append("SELECT mainarea.MainAreaCode 'Code' ");
        query.append(",MainAreaName 'Name' ");
        query.append("FROM mainarea ");
        // The always-true condition lets the caller's filter, appended as is, continue the WHERE
        // clause starting with AND; a null filter lists every main area.
        query.append("WHERE 1 = 1 ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY MainAreaName ");
        entityClass = Mainarea.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }
}
