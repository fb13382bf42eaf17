/*
 * Lists active ('A') sites by code and name, ordered by name, optionally narrowed to a single site
 * code, with Site as the entity class.
 */
package lookup;

import entity.Site;

import form.BaseForm;

import javax.persistence.EntityManager;

public class SiteDialog extends LookupDialog {
    public SiteDialog(BaseForm parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Site List");
        query.append("SELECT site.SiteCode 'Code' ");
        query.append(",SiteName 'Name' ");
        query.append("FROM site ");
        // The filter is escaped and quoted here rather than appended as SQL; only a null value
        // skips it.
        query.append("WHERE site.Status = 'A' ");
        // The filter is a bare site code that limits the list to that one site.
        if (filter != null)
            query.append("AND site.SiteCode = '").append(filter.replace("\\", "\\\\").replace("'", "''")).append("' ");
        query.append("ORDER BY SiteName ");
        entityClass = Site.class;
    }

    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(200);
    }
}
