/*
 * Lists active ('A') users by code and full name, ordered by first then last name, with User as
 * the entity class.
 */
package lookup;

import entity.User;

import form.BaseForm;

import javax.persistence.EntityManager;

public class UserDialog extends LookupDialog {
    public UserDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("User List");
        query.append("SELECT user.UserCode 'Code' ");
        // IFNULL turns a null first or last name into empty text so the other part still shows,
        // e.g. only LastName X gives ' X'.
        query.append(",CONCAT(IFNULL(FirstName, ''), ' ', IFNULL(LastName, '')) 'Name' ");
        query.append("FROM user ");
        query.append("WHERE user.Status = 'A' ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY FirstName, LastName ");
        entityClass = User.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }
}
