package form.transaction;

import common.Inventory;

import entity.BaseEntity;
import entity.Item;
import entity.Series;

import form.BaseForm;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import lookup.ItemDialog;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.swingbinding.JTableBinding;

/**
 * Superclass of the header/detail entry forms. It runs the Add, Edit, Save, Cancel and Delete
 * buttons over the header list bound to baseTable, and switches the registered fields with the
 * form state.
 *
 * A transaction is open on the base entity manager for the whole of ADD and EDIT: performAdd and
 * performEdit begin it, Save commits it and Cancel rolls it back.
 */
public class BaseTransaction extends BaseForm {

    /**
     * EclipseLink property. performSave turns it off while canSave runs for a new header and back
     * on right after.
     */
    private static final String PERSIST_ON_COMMIT = "eclipselink.persistence-context.persist-on-commit";
    private List baseList;
    private Class baseClass;
    private BindingGroup baseBindingGroup;
    private JButton addButton;
    private JButton saveButton;
    private JButton cancelButton;
    private JButton editButton;
    private JButton deleteButton;
    private JButton filterButton;
    /**
     * setFormState switches these lists; addBaseEditableAlways and addBaseEditableOnAdd fill them.
     */
    private final List<Component> editableAlways = new ArrayList<Component>();
    private final List<Component> editableOnAdd = new ArrayList<Component>();

    /**
     * The header list shown in baseTable.
     */
    protected void setBaseList(List baseList) {
        this.baseList = baseList;
    }

    /**
     * Header class; performAdd creates its instances with the no-arg constructor.
     */
    protected void setBaseClass(Class baseClass) {
        this.baseClass = baseClass;
    }

    /**
     * The form's bindings; enableColumn finds the table bindings in it.
     */
    protected void setBaseBindingGroup(BindingGroup baseBindingGroup) {
        this.baseBindingGroup = baseBindingGroup;
    }

    /**
     * A selection change in the header table runs rowSelectionChanged.
     */
    @Override
    protected void setBaseTable(JTable baseTable) {
        super.setBaseTable(baseTable);
        baseTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events while a selection is being dragged, so
                // rowSelectionChanged runs once per settled selection.
                if (!e.getValueIsAdjusting()) {
                    rowSelectionChanged();
                }
            }
        });
    }

    @Override
    protected void setBaseFilterButton(JButton filterButton) {
        super.setBaseFilterButton(filterButton);
        this.filterButton = filterButton;
    }

    protected void setBaseAddButton(JButton button) {
        addButton = button;
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performAdd(evt);
            }
        });
    }

    protected void setBaseEditButton(JButton button) {
        editButton = button;
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performEdit(evt);
            }
        });
    }

    protected void setBaseDeleteButton(JButton button) {
        deleteButton = button;
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performDelete(evt);
            }
        });
    }

    protected void setBaseSaveButton(JButton button) {
        saveButton = button;
        // The button starts out matching the state the form has when it is registered.
        button.setEnabled(formState != FormState.NORMAL);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performSave();
            }
        });
    }

    protected void setBaseCancelButton(JButton button) {
        cancelButton = button;
        button.setEnabled(formState != FormState.NORMAL);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performCancel();
            }
        });
    }

    /**
     * The component is enabled in ADD and EDIT and disabled in NORMAL.
     */
    protected void addBaseEditableAlways(Component component) {
        editableAlways.add(component);
        component.setEnabled(formState != FormState.NORMAL);
    }

    /**
     * The component is enabled in ADD only.
     */
    protected void addBaseEditableOnAdd(Component component) {
        editableOnAdd.add(component);
        component.setEnabled(formState == FormState.ADD);
    }

    /**
     * Applies the state to the registered components and buttons. While adding or editing, the
     * header table and the filter button are disabled so the edited header stays selected.
     */
    protected void setFormState(FormState formState) {
        this.formState = formState;
        boolean editing = formState != FormState.NORMAL;
        for (Component component : editableAlways) {
            component.setEnabled(editing);
        }
        for (Component component : editableOnAdd) {
            component.setEnabled(formState == FormState.ADD);
        }
        // Buttons a form never registered are null; enable skips them.
        enable(addButton, !editing);
        enable(editButton, !editing);
        enable(deleteButton, !editing);
        enable(filterButton, !editing);
        enable(baseTable, !editing);
        enable(saveButton, editing);
        enable(cancelButton, editing);
    }

    private static void enable(Component component, boolean enabled) {
        if (component != null) {
            component.setEnabled(enabled);
        }
    }

    /**
     * Creates a header, adds it to the list and selects it, in ADD state with a transaction open.
     */
    protected Object performAdd(ActionEvent evt) {
        Object entity;
        try {
            // baseClass needs an accessible no-arg constructor; a failure surfaces as
            // IllegalStateException.
            entity = baseClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        EntityTransaction transaction = getBaseEntityManager().getTransaction();
        // begin on an active transaction throws IllegalStateException, so an open one is reused.
        if (!transaction.isActive()) {
            transaction.begin();
        }
        // The state changes before the new row is selected, so the selection handlers already
        // see ADD and skip the status checks of a saved header.
        setFormState(FormState.ADD);
        baseList.add(entity);
        // The new element's model index; selectRow converts it to the view row, so a sorted table
        // still selects it.
        selectRow(baseTable, baseList.size() - 1);
        return entity;
    }

    /**
     * Locks and reloads the selected header (performEdit below), reloads its details and enters
     * EDIT.
     */
    protected void performEdit(ActionEvent evt) {
        if (performEdit(getBaseEntityManager(), baseTable, baseList)) {
            // Runs after the header is reloaded, so the details shown are those of the locked
            // instance.
            rowSelectionChanged();
            setFormState(FormState.EDIT);
        }
    }

    /**
     * Begins a transaction and locks the selected record of the table, reloaded from the database.
     * The managed instance replaces the list element at the same index. Returns true with the
     * transaction open; the caller commits or rolls it back. Returns false with no transaction
     * open when nothing is selected or the record cannot be locked.
     */
    protected boolean performEdit(EntityManager em, JTable table, List list) {
        if (table.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected.");
            return false;
        }
        // The list is in model order and the table may be sorted, so the view row is converted.
        int index = table.convertRowIndexToModel(table.getSelectedRow());
        EntityTransaction transaction = em.getTransaction();
        if (!transaction.isActive()) {
            transaction.begin();
        }
        try {
            // merge gives the managed instance; it is the same object unless an earlier rollback
            // detached it.
            Object entity = em.merge(list.get(index));
            // Timeout 0 (NOWAIT): a record locked by another user fails at once instead of
            // blocking the form until the database lock wait times out.
            em.refresh(entity, LockModeType.PESSIMISTIC_WRITE, Collections.singletonMap("javax.persistence.lock.timeout", (Object) 0));
            // The list element is replaced only when merge returned another object.
            if (entity != list.get(index)) {
                list.set(index, entity);
            }
            return true;
        } catch (RuntimeException e) {
            // Any failure rolls back, so false always means no open transaction.
            if (transaction.isActive()) {
                transaction.rollback();
            }
            JOptionPane.showMessageDialog(this, "This record is currently being used by another user. Please try again.");
            return false;
        }
    }

    /**
     * Removes the selected header after canDelete and a confirmation.
     */
    protected void performDelete(ActionEvent evt) {
        if (fetchEntityFromList() == null) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }
        // canDelete comes first; when it refuses, no question is asked.
        if (!canDelete() || JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        EntityManager em = getBaseEntityManager();
        // Locks and reloads the record first; if it cannot be locked, nothing is removed.
        if (performEdit(em, baseTable, baseList)) {
            // performEdit may have swapped in the managed instance at this index, and em.remove
            // needs that managed one.
            int index = selectedIndex();
            try {
                em.remove(baseList.get(index));
                em.getTransaction().commit();
                // The row leaves the list only after the commit succeeds; on failure it stays.
                baseList.remove(index);
            } catch (RuntimeException e) {
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
        }
    }

    /**
     * Save: canSave, the header's getSaveError, customSave, then persist (new header) and commit.
     * On failure the transaction is rolled back and begun again, so the user can correct and save
     * again or cancel.
     */
    private void performSave() {
        EntityManager em = getBaseEntityManager();
        EntityTransaction transaction = em.getTransaction();
        try {
            if (!transaction.isActive()) {
                transaction.begin();
            }
            // A new header gets its number and is persisted only after canSave. Until then the
            // flush before a query in canSave (stock of SalesEntry1) must not look for the new
            // lines that canSave links to stored rows: they cannot be stored before their header.
            em.setProperty(PERSIST_ON_COMMIT, String.valueOf(formState != FormState.ADD));
            try {
                if (!canSave()) {
                    // Returning leaves the transaction open and the state unchanged, so the user
                    // can correct the entry and save again.
                    return;
                }
            } finally {
                // Reset even when canSave returns false or throws.
                em.setProperty(PERSIST_ON_COMMIT, "true");
            }
            // The selected row is the edited header; setFormState disables the table while editing
            // so it cannot move.
            BaseEntity entity = (BaseEntity) fetchEntityFromList();
            String error = entity.getSaveError();
            // A null or empty error means the header may be saved.
            if (error != null && !error.isEmpty()) {
                JOptionPane.showMessageDialog(this, error);
                return;
            }
            // Runs inside the open transaction; an exception from it rolls back like a failed
            // commit.
            customSave();
            if (formState == FormState.ADD) {
                em.persist(entity);
                // The new lines that canSave's flush met were kept as stored rows without their
                // generated keys; reading the header and its lines back gives them their stored
                // state, so the next save in this form does not take the keys for changed ones.
                // It is read inside the transaction, into this form only: read after the commit,
                // it went through the shared cache, whose lists then reloaded in every other form
                // that read them, dropping what that form had added.
                em.flush();
                em.refresh(entity);
            } else {
                entity.update();
                if (!em.contains(entity)) {
                    // Detached by a rollback during the edit: its managed copy is saved and shown.
                    baseList.set(selectedIndex(), em.merge(entity));
                }
            }
            transaction.commit();
            // NORMAL only after a successful commit; every failure above keeps ADD or EDIT.
            setFormState(FormState.NORMAL);
        } catch (RuntimeException e) {
            if (transaction.isActive()) {
                // A rollback detaches the managed instances, which is why the EDIT branch and
                // performEdit merge.
                transaction.rollback();
            }
            // Begun again so the form is back where performAdd or performEdit left it: still
            // editing, with a transaction open.
            transaction.begin();
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * Cancel: rolls back, drops an unsaved new header, reloads an edited one from the database.
     */
    private void performCancel() {
        EntityManager em = getBaseEntityManager();
        // Read before the rollback and the list changes below.
        int index = selectedIndex();
        if (em.getTransaction().isActive()) {
            em.getTransaction().rollback();
        }
        if (index != -1) {
            if (formState == FormState.ADD) {
                // Never persisted, so the new header is only dropped from the list.
                baseList.remove(index);
            } else {
                Object entity = em.find(baseClass, ((BaseEntity) baseList.get(index)).getPrimarykey());
                // The record was deleted meanwhile, so it leaves the list too.
                if (entity == null) {
                    baseList.remove(index);
                } else {
                    // find may return the instance still in the context with the discarded edits;
                    // refresh restores the stored values.
                    em.refresh(entity);
                    baseList.set(index, entity);
                }
            }
        }
        setFormState(FormState.NORMAL);
        // Reloads the details for whatever row is now selected.
        rowSelectionChanged();
    }

    /**
     * Checked before saving; false stops the save.
     */
    protected boolean canSave() {
        return true;
    }

    /**
     * Checked before deleting; false stops the delete.
     */
    protected boolean canDelete() {
        return true;
    }

    /**
     * Runs inside the save, before the commit, while formState is still ADD or EDIT.
     */
    protected void customSave() {
    }

    /**
     * Runs when the selection of baseTable changes.
     */
    protected void rowSelectionChanged() {
    }

    private int selectedIndex() {
        int row = baseTable.getSelectedRow();
        // Converts the view row to the model index of baseList.
        return row == -1 ? -1 : baseTable.convertRowIndexToModel(row);
    }

    /**
     * The baseList element of the selected row of baseTable, or null when nothing is selected.
     */
    protected Object fetchEntityFromList() {
        int index = selectedIndex();
        return index == -1 ? null : baseList.get(index);
    }

    /**
     * Selects and shows the row at the given list (model) index. An index outside the table, such
     * as -1, is ignored.
     */
    protected void selectRow(JTable table, int index) {
        // The bounds are checked against the model, since the index is a model index.
        if (index < 0 || index >= table.getModel().getRowCount()) {
            return;
        }
        int row = table.convertRowIndexToView(index);
        // -1 when the table's row filter hides the row.
        if (row != -1) {
            table.setRowSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        }
    }

    /**
     * Removes the column with this header from the view. Unknown names are ignored.
     */
    protected void hideColumn(JTable table, String columnName) {
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            // Only the first column with a matching header is removed.
            if (columnName.equals(column.getHeaderValue())) {
                // Removed from the column model only; the model keeps the data and its column
                // indexes.
                table.removeColumn(column);
                return;
            }
        }
    }

    /**
     * Makes the cells of the named column editable or read-only, through the column binding of
     * the table in the base binding group. Unknown names are ignored.
     */
    protected void enableColumn(JTable table, String columnName, boolean enabled) {
        if (baseBindingGroup == null) {
            return;
        }
        for (Binding binding : baseBindingGroup.getBindings()) {
            // Compared by identity with the given table.
            if (binding instanceof JTableBinding && ((JTableBinding) binding).getTargetObject() == table) {
                for (Object object : ((JTableBinding) binding).getColumnBindings()) {
                    JTableBinding.ColumnBinding columnBinding = (JTableBinding.ColumnBinding) object;
                    if (columnName.equals(columnBinding.getColumnName())) {
                        columnBinding.setEditable(enabled);
                    }
                }
            }
        }
    }

    /**
     * Next document number of the series: series code + site code + "-" + six digits, for
     * example "DR01-000042". The series row is locked until the open transaction ends, and its
     * last number is saved with that transaction.
     */
    protected String generateTransactionSeries(Series series, String siteCode) {
        // PESSIMISTIC_WRITE needs an active transaction. Another form asking for the same series
        // waits here until this transaction ends, so no number is handed out twice.
        Series locked = getBaseEntityManager().find(Series.class, series.getSeriesCode(), LockModeType.PESSIMISTIC_WRITE);
        // A series with no last number starts at 1.
        int next = (locked.getLastNumber() == null ? 0 : locked.getLastNumber()) + 1;
        locked.setLastNumber(next);
        // %06d pads but never cuts: 42 gives "000042", and 1000000 gives seven digits.
        return locked.getSeriesCode() + siteCode + "-" + String.format("%06d", next);
    }

    /**
     * Runs a JPQL query with its named parameters: the Load of the stock and purchase forms.
     */
    protected List getResultList(String query, Map<String, Object> param) {
        Query q = getBaseEntityManager().createQuery(query);
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            q.setParameter(entry.getKey(), entry.getValue());
        }
        return q.getResultList();
    }

    /**
     * Today at midnight, the date a new document starts with. DayInventory counts receipts and
     * sales up to its date's midnight (ActualReceivedDate <= 'yyyy-MM-dd'), so a document dated
     * later in the day would be left out of that day's Ending.
     */
    protected Date today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Milliseconds are cleared too, so the value equals the plain date.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Shows the item list of the site (ItemDialog, with its Available column) above the button,
     * without the items already on the document, and returns the chosen items read in the base
     * entity manager; none when the list is closed without a choice.
     */
    protected List<Item> chooseItems(String siteCode, String filter, Collection<Item> exclude, JButton button) {
        // filter is SQL condition text for ItemDialog; each excluded item adds one more AND
        // clause.
        StringBuilder sb = new StringBuilder(filter);
        for (Item item : exclude) {
            // Quotes are doubled so a code with ' stays inside the literal; for example O'B
            // becomes 'O''B'.
            sb.append(" AND ItemCode != '").append(item.getItemCode().replace("'", "''")).append("' ");
        }
        ItemDialog itemDialog = new ItemDialog(this, siteCode, sb.toString(), "NORMAL", getBaseEntityManager());
        Point p = button.getLocationOnScreen();
        // Aligns the dialog's right edge with the button's and puts its bottom 5 pixels above the
        // button.
        p.move(p.x - itemDialog.getWidth() + button.getWidth(), p.y - itemDialog.getHeight() - 5);
        itemDialog.setLocation(p);
        itemDialog.loadData();
        itemDialog.setVisible(true);

        List<Item> items = new ArrayList<Item>();
        for (Object key : itemDialog.getPrimaryKeyList()) {
            // Each item is re-read by key, so the returned items belong to the form's own
            // persistence context.
            items.add(getBaseEntityManager().find(Item.class, key));
        }
        return items;
    }

    /**
     * True when no quantity is more than the available stock of its item, as
     * common.Inventory.getAvailableQuantity gives it (received less released; its query does not
     * use the site, so every site's stock counts); otherwise the first shortage is shown.
     */
    protected boolean checkAvailable(Map<Item, Double> quantities, String siteCode) {
        for (Map.Entry<Item, Double> entry : quantities.entrySet()) {
            Double available = Inventory.getAvailableQuantity(entry.getKey().getItemCode(), siteCode, getBaseEntityManager());
            // Both values are unboxed, so neither may be null. A quantity equal to the available
            // stock passes.
            if (entry.getValue() > available) {
                JOptionPane.showMessageDialog(this, "Not enough available quantity of " + entry.getKey() + ": " + available + " available, "
                        + entry.getValue() + " needed.");
                return false;
            }
        }
        return true;
    }
}
