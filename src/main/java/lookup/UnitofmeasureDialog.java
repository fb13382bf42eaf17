/*
 * Lists unit of measure codes alone, one column ordered by code, with Unitofmeasure as the entity
 * class.
 */
package lookup;

import entity.Unitofmeasure;

import form.BaseForm;

import javax.persistence.EntityManager;

public class UnitofmeasureDialog extends LookupDialog {
    public UnitofmeasureDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Unit of Measure List");
        query.append("SELECT unitofmeasure.UnitOfMeasureCode 'Code' ");
        query.append("FROM unitofmeasure ");
        // Always true so a filter appended as is can begin with AND.
        query.append("WHERE 1 = 1 ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY UnitOfMeasureCode ");
        entityClass = Unitofmeasure.class;
    }

    protected void format() {
        // The single column gets 150 since there is no name column.
        table.getColumnModel().getColumn(0).setPreferredWidth(150);
    }
}
