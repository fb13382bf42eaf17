package form.master;

import common.LoginInfo;

import entity.BaseEntity;

import form.transaction.BaseTransaction;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.BasePanel;

/**
 * Form of a master file (Masters menu): the list of every record of one entity on the left, the
 * entity's panel on the right, a search field over the list and the Add, Edit, Save, Cancel and
 * Delete buttons. The buttons run BaseTransaction's flow (the save checks the entity's
 * getSaveError); Edit and Delete need the rights "<baseTitle> - Edit" and "<baseTitle> - Delete".
 * A subclass names its entity, panel and list columns, and the tables that refer to its records.
 */
public abstract class MasterForm extends BaseTransaction {

    /**
     * Each master form has its own factory, closed by BaseForm when the form closes.
     */
    protected final EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
    /**
     * Observable, so the table binding follows every clear and add.
     */
    protected final List<Object> list = ObservableCollections.observableList(new ArrayList<Object>());
    protected final BasePanel panel;
    protected final JTable table = new JTable();
    protected final JTextField filterField = new JTextField(20);
    protected final JButton filterButton = new JButton("Load");
    protected final JButton addButton = new JButton("Add");
    protected final JButton editButton = new JButton("Edit");
    protected final JButton saveButton = new JButton("Save");
    protected final JButton cancelButton = new JButton("Cancel");
    protected final JButton deleteButton = new JButton("Delete");
    /**
     * Row of buttons under the list and panel; a subclass may add its own.
     */
    protected final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

    private final Class entityClass;
    private final String orderBy;
    private String[] usedIn = {};

    /**
     * @param columns pairs of list column: property path of the entity, then the column header,
     * for example "siteCode", "Code", "siteName", "Name". The list is ordered by the first one.
     */
    protected MasterForm(Class entityClass, BasePanel panel, String... columns) {
        this.entityClass = entityClass;
        this.panel = panel;
        // Columns come in pairs; an odd count fails on the missing header, and at least one pair
        // is needed for the ordering.
        orderBy = columns[0];

        // READ only: the table never writes back to the entities.
        JTableBinding binding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, list, table);
        for (int i = 0; i < columns.length; i += 2) {
            binding.addColumnBinding(ELProperty.create("${" + columns[i] + "}")).setColumnName(columns[i + 1]).setEditable(false);
        }
        binding.bind();
        // performFilter and performAdd cast the auto-created sorter to TableRowSorter.
        table.setAutoCreateRowSorter(true);
        // Enter in the search field works like the Load button.
        filterField.addActionListener(e -> filterButton.doClick());

        JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filterPanel.add(new JLabel("Search:"));
        filterPanel.add(filterField);
        filterPanel.add(filterButton);
        buttonPanel.add(addButton);
        buttonPanel.add(editButton);
        buttonPanel.add(saveButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(deleteButton);
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(table), new JScrollPane(panel));
        getContentPane().add(filterPanel, BorderLayout.NORTH);
        getContentPane().add(splitPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
        // Room for the scroll bars of the panel.
        setSize(getWidth() + 30, getHeight() + 30);

        // baseTitle is still null here, but no row is selected yet, so Edit and Delete start
        // disabled.
        setBaseEntityManager(entityManager);
        setBaseTable(table);
        setBaseList(list);
        setBaseClass(entityClass);
        setBaseFilterButton(filterButton);
        setBaseAddButton(addButton);
        setBaseEditButton(editButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setFormState(FormState.NORMAL);
    }

    /**
     * Columns that hold this entity's key, as "table.Column"; a record found in any of them is
     * not deleted.
     */
    protected void setUsedIn(String... tableColumns) {
        usedIn = tableColumns;
    }

    @Override
    protected void formLoad() {
        super.formLoad();
        performFilter(null);
    }

    /**
     * Reloads every record of the entity, then shows those with the search text in any column.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        list.clear();
        // The entity name in the query is the class's simple name. The refresh hint makes a reload
        // show current database values instead of cached ones.
        list.addAll(entityManager.createQuery("SELECT e FROM " + entityClass.getSimpleName() + " e ORDER BY e." + orderBy)
                .setHint("eclipselink.refresh", "true").getResultList());
        String text = filterField.getText().trim();
        ((TableRowSorter) table.getRowSorter()).setRowFilter(text.isEmpty() ? null : RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
    }

    /**
     * The search is cleared first so that the new record's row is shown and selected.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        filterField.setText("");
        ((TableRowSorter) table.getRowSorter()).setRowFilter(null);
        return super.performAdd(evt);
    }

    @Override
    protected boolean canDelete() {
        // Table and column names from setUsedIn go into the SQL text as given; only the key is
        // bound. The check stops at the first table that uses the record.
        Object key = ((BaseEntity) fetchEntityFromList()).getPrimarykey();
        for (String tableColumn : usedIn) {
            String[] name = tableColumn.split("\\.");
            Number count = (Number) entityManager.createNativeQuery("SELECT COUNT(*) FROM `" + name[0] + "` WHERE " + name[1] + " = ?")
                    .setParameter(1, key).getSingleResult();
            if (count.intValue() > 0) {
                JOptionPane.showMessageDialog(this, "This record is used in " + name[0] + " and cannot be deleted.");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void rowSelectionChanged() {
        super.rowSelectionChanged();
        // The panel follows the selection and gets null when no row is selected.
        panel.setEntity(fetchEntityFromList());
        updateButtons();
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        panel.setFormState(formState);
        updateButtons();
    }

    private void updateButtons() {
        // Edit and Delete need browsing, a selected row and the matching right.
        boolean browsing = formState == FormState.NORMAL && fetchEntityFromList() != null;
        editButton.setEnabled(browsing && LoginInfo.hasRights(baseTitle + " - Edit"));
        deleteButton.setEnabled(browsing && LoginInfo.hasRights(baseTitle + " - Delete"));
    }
}
