/*
 * Lists user groups as code and name sorted by name, with Usergroup as the entity class; format
 * sets widths of 80 and 200.
 */
package lookup;

import entity.Usergroup;

import form.BaseForm;

import javax.persistence.EntityManager;

public class UsergroupDialog extends LookupDialog {
    public UsergroupDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("User Group List");
        query.append("SELECT usergroup.GroupCode 'Code' ");
        query.append(",GroupName 'Name' ");
        query.append("FROM usergroup ");
        // Always true, so a filter appended verbatim can start with AND; null lists every group.
        query.append("WHERE 1 = 1 ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY GroupName ");
        entityClass = Usergroup.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }
}
