/*
 * Lists series by code, name and LastNumber, ordered by code rather than name, with Series as the
 * entity class; format sizes the three columns.
 */
package lookup;

import entity.Series;

import form.BaseForm;

import javax.persistence.EntityManager;

public class SeriesDialog extends LookupDialog {
    public SeriesDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Series List");
        query.append("SELECT series.SeriesCode 'Code' ");
        query.append(",SeriesName 'Name' ");
        query.append(",LastNumber 'Last Number' ");
        query.append("FROM series ");
        // Always true, letting an appended filter start with AND; null adds nothing.
        query.append("WHERE 1 = 1 ");
        if (filter != null)
            query.append(filter).append(" ");
        query.append("ORDER BY SeriesCode ");
        entityClass = Series.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
        table.getColumnModel().getColumn(2).setPreferredWidth(100);
    }
}
