/*
 * Lists terms as code and name ordered by name, with Terms as the entity class; format sizes the
 * two columns.
 */
package lookup;

import entity.Terms;

import form.BaseForm;

import javax.persistence.EntityManager;

public class TermsDialog extends LookupDialog {
    public TermsDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Terms List");
        query.append("SELECT terms.TermCode 'Code' ");
        query.append(",TermName 'Name' ");
        query.append("FROM terms ");
        // Always-true condition so a verbatim filter can start with AND; null lists all terms.
        query.append("WHERE 1 = 1 ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY TermName ");
        entityClass = Terms.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }
}
