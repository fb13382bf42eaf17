/*
 * Offers project areas as code and name rows ordered by name, tied to the Projectarea entity;
 * format gives the code 80 and the name 200 preferred pixels.
 */
package lookup;

import entity.Projectarea;

import form.BaseForm;

import javax.persistence.EntityManager;

public class ProjectAreaDialog extends LookupDialog {
    public ProjectAreaDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Project Area List");
        query.append("SELECT projectarea.ProjectAreaCode 'Code' ");
        query.append(",ProjectAreaName 'Name' ");
        query.append("FROM projectarea ");
        // A constant true condition so a caller's filter, added verbatim, can join on with AND; a
        // null filter leaves all project areas listed.
        query.append("WHERE 1 = 1 ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY ProjectAreaName ");
        entityClass = Projectarea.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }
}
