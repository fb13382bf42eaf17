/*
 * Builds a shared Swing form for a transaction document that has a header list and per-header
 * details, and plugs its filters, bound header fields and buttons into BaseTransaction's add,
 * edit, save and delete flow. The constructor lays out the filters, the summary table and the
 * common header fields. A form then adds its own fields, detail columns and buttons, and calls
 * finish to bind everything and set the button state. One EntityManager serves the filter query,
 * detail removal, approval and deletion. Selecting a header refills detailList from
 * details(header), and updateButtons enables Approve, Edit, Delete and Print from the header's
 * status and the user's rights.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import entity.BaseEntity;
import entity.Site;
import entity.Transactiontype;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;
import lookup.LookupDialog;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * What the return, memo and payment forms share: the filters and the header list on top, the
 * header fields, the detail table and the buttons below. Each header has a number, a customer or
 * supplier (the party), a site, a date, remarks and a status: 'N' when saved, 'A' by Approve, 'C'
 * by Delete, which first takes the details off. Rights: baseTitle + " - Approve", " - Edit",
 * " - Delete" (new records) and " - Print" (approved ones).
 */
abstract class DocumentEntry extends BaseTransaction {

    /**
     * Shared property accessors that read and write the status and siteCode properties of
     * whichever header object is passed in, whatever its class.
     */
    private static final BeanProperty<Object, Object> STATUS = BeanProperty.create("status"), SITE = BeanProperty.create("siteCode");

    /**
     * Each form gets a manager from its own factory on the "PU" unit. Every find, query, remove
     * and commit in this class goes through it, and the base class receives it too.
     */
    protected final EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
    protected final String partyTitle;
    private final BindingGroup bindingGroup = new BindingGroup();
    /**
     * Observable so that the table binding repaints summaryTable when performFilter clears and
     * refills the list.
     */
    private final List<Object> headerList = ObservableCollections.observableList(new ArrayList<Object>());
    /**
     * Mirrors details(header) of the selected header; addDetail and removeDetail change both lists
     * so they stay in step.
     */
    private final List<Object> detailList = ObservableCollections.observableList(new ArrayList<Object>());
    private final JTable summaryTable = new JTable(), detailTable = new JTable();
    private final JPanel fieldPanel = new JPanel(new GridBagLayout()), lower = new JPanel(new BorderLayout());
    private final JPanel detailButtons = new JPanel(new FlowLayout(FlowLayout.LEFT)), buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JTextField searchFilter = new JTextField(12);
    private final JDateChooser fromDateFilter = new JDateChooser(), toDateFilter = new JDateChooser();
    private final JComboBox<String> statusFilter = new JComboBox<String>(new String[]{"New", "Approved", "All"});
    private final BaseLookup siteCodeFilter, partyFilter;
    private final JButton editButton, deleteButton, approveButton;
    private final List<JButton> printButtons = new ArrayList<JButton>();
    private final Class<?> headerClass;
    /**
     * number, date and party are property names of the header class, used both in EL paths and in
     * the JPQL built by performFilter; typeCode is a Transactiontype key.
     */
    private final String number, date, party, typeCode;
    /**
     * Count of header fields placed so far; field uses it to lay out three label and component
     * pairs per row.
     */
    private int fields;

    /**
     * @param typeCode transaction type whose series numbers a new header on save
     */
    DocumentEntry(Class<?> headerClass, String number, String date, String party, String typeCode) {
        this.headerClass = headerClass;
        this.number = number;
        this.date = date;
        this.party = party;
        this.typeCode = typeCode;
        // Capitalises the property name and drops its last four characters, e.g. "customerCode"
        // becomes "C" + "ustomer" = "Customer". That title must match a LookupType constant, or
        // valueOf throws IllegalArgumentException.
        partyTitle = Character.toUpperCase(party.charAt(0)) + party.substring(1, party.length() - 4);
        BaseLookup.LookupType partyType = BaseLookup.LookupType.valueOf(partyTitle);

        JPanel filters = new JPanel(new BorderLayout()), filters1 = new JPanel(new FlowLayout(FlowLayout.LEFT)), filters2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filters.add(filters1, BorderLayout.NORTH);
        filters.add(filters2);
        siteCodeFilter = label(filters1, "Site", lookup(BaseLookup.LookupType.Site, "siteCodeFilter"));
        partyFilter = label(filters1, partyTitle, lookup(partyType, party + "Filter"));
        label(filters1, "No.", searchFilter).setName("searchFilter");
        label(filters2, "From", fromDateFilter).setName("fromDateFilter");
        label(filters2, "To", toDateFilter).setName("toDateFilter");
        label(filters2, "Status", statusFilter).setName("statusFilter");
        setBaseFilterButton(button("Load", "filterButton", filters2));
        // The site filter starts at the logged-in user's site, so the first load shows only that
        // site's headers.
        siteCodeFilter.setEntity(LoginInfo.getUser().getSiteCode());
        for (JDateChooser chooser : new JDateChooser[]{fromDateFilter, toDateFilter}) {
            setFieldProperties(chooser);
            chooser.setPreferredSize(new Dimension(120, 24));
        }

        summaryTable.setName("summaryTable");
        detailTable.setName("detailTable");
        // The summary columns are read-only; declaring status as Character lets the statusRenderer
        // installed by finish draw it.
        JTableBinding headers = table(summaryTable, headerList);
        column(headers, "No.", number, String.class, false);
        column(headers, partyTitle, party, Object.class, false);
        column(headers, "Date", date, Date.class, false);
        column(headers, "Status", "status", Character.class, false);
        // Read-only because customSave fills the number when a new header is saved.
        field("No.", number, new JTextField(), 0);
        // Party and site use mode 2, so they can be chosen while adding but are locked when
        // editing.
        field(partyTitle, party, lookup(partyType, null), 2);
        field("Site", "siteCode", lookup(BaseLookup.LookupType.Site, null), 2);
        field("Date", date, new JDateChooser(), 1);
        field("Remarks", "remarks", new JTextField(), 1);

        setBaseTable(summaryTable);
        setBaseList(headerList);
        setBaseClass(headerClass);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(button("Add", "addButton", buttons));
        setBaseEditButton(editButton = button("Edit", "editButton", buttons));
        setBaseSaveButton(button("Save", "saveButton", buttons));
        setBaseCancelButton(button("Cancel", "cancelButton", buttons));
        setBaseDeleteButton(deleteButton = button("Delete", "deleteButton", buttons));
        // Approve is not handed to the base class; it has its own listener, and only updateButtons
        // turns it on or off.
        approveButton = button("Approve", "approveButton", buttons);
        approveButton.addActionListener(e -> approve());

        detailTable.setPreferredScrollableViewportSize(new Dimension(900, 120));
        lower.add(fieldPanel, BorderLayout.NORTH);
        getContentPane().add(filters, BorderLayout.NORTH);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(summaryTable), lower);
        split.setDividerLocation(170);
        getContentPane().add(split);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(1000, 600);
    }

    /**
     * Returns the component itself, so callers can keep it in a field or name it in the same
     * expression.
     */
    private static <T extends JComponent> T label(JPanel panel, String text, T component) {
        panel.add(new JLabel(text));
        panel.add(component);
        return component;
    }

    private static BaseLookup lookup(BaseLookup.LookupType type, String name) {
        BaseLookup lookup = new BaseLookup();
        lookup.setLookupType(type);
        lookup.setName(name);
        lookup.setPreferredSize(new Dimension(220, 24));
        return lookup;
    }

    protected static BaseLookup lookup(BaseLookup.LookupType type) {
        return lookup(type, null);
    }

    private static JButton button(String text, String name, JPanel panel) {
        JButton button = new JButton(text);
        button.setName(name);
        panel.add(button);
        return button;
    }

    /**
     * The binding only joins bindingGroup here; nothing is live until finish calls bind.
     */
    private JTableBinding table(JTable table, List<Object> list) {
        JTableBinding binding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, list, table);
        bindingGroup.addBinding(binding);
        return binding;
    }

    /**
     * The path becomes an EL expression on each row, e.g. path "date" gives "${date}".
     */
    protected static void column(JTableBinding binding, String title, String path, Class<?> type, boolean editable) {
        binding.addColumnBinding(ELProperty.create("${" + path + "}")).setColumnName(title).setColumnClass(type).setEditable(editable);
    }

    /**
     * A labelled header field, named property + "Field", bound to the selected header's property.
     * mode 0: read-only; 1: editable in ADD and EDIT; 2: editable in ADD only.
     */
    protected Binding field(String label, String property, JComponent component, int mode) {
        // The name is the property plus "Field", e.g. "remarks" gives "remarksField".
        component.setName(property + "Field");
        // Picks the component property to bind by its type: a lookup binds "entity", a date
        // chooser "date", a combo "selectedItem", and anything else "text".
        String target = component instanceof BaseLookup ? "entity" : component instanceof JDateChooser ? "date"
                : component instanceof JComboBox ? "selectedItem" : "text";
        if (component instanceof JDateChooser) {
            setFieldProperties((JDateChooser) component);
        }
        // Binds to the selected row of summaryTable; mode 0 uses READ, so a read-only field never
        // writes back to the header.
        Binding binding = Bindings.createAutoBinding(mode == 0 ? UpdateStrategy.READ : UpdateStrategy.READ_WRITE, summaryTable,
                ELProperty.create("${selectedElement." + property + "}"), component, BeanProperty.create(target));
        bindingGroup.addBinding(binding);
        // The cast means a mode 0 component must be a JTextField.
        if (mode == 0) {
            ((JTextField) component).setEditable(false);
        } else if (mode == 1) {
            addBaseEditableAlways(component);
        } else {
            addBaseEditableOnAdd(component);
        }
        // Worked layout: with five fields, No. (0) goes to column 0 row 0, Site (2) to column 4
        // row 0, Date (3) to column 0 row 1 and Remarks (4) to column 2 row 1. The label takes the
        // even column and the component the next one.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = fields % 3 * 2;
        c.gridy = fields++ / 3;
        c.insets = new Insets(2, 6, 2, 6);
        c.anchor = GridBagConstraints.EAST;
        fieldPanel.add(new JLabel(label), c);
        c.gridx++;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        fieldPanel.add(component, c);
        return binding;
    }

    /** The memo type combo: 'D' Debit, 'C' Credit. */
    protected void memoTypeField() {
        // Forward, a stored 'C' shows "Credit" and any other non-null character shows "Debit";
        // reverse stores the first letter, so "Debit" becomes 'D'.
        field("Type", "memoType", new JComboBox<String>(new String[]{"Debit", "Credit"}), 1).setConverter(new Converter<Character, String>() {
            @Override
            public String convertForward(Character value) {
                return value == null ? null : value == 'C' ? "Credit" : "Debit";
            }

            @Override
            public Character convertReverse(String value) {
                return value == null ? null : value.charAt(0);
            }
        });
    }

    /** Binds the detail table to the selected header's details (see details). */
    protected JTableBinding details() {
        // The detail table follows the same form-state editability as the header fields.
        addBaseEditableAlways(detailTable);
        lower.add(new JScrollPane(detailTable));
        lower.add(detailButtons, BorderLayout.SOUTH);
        // A form adds its detail columns to the returned binding with column, and must do so
        // before finish binds the group.
        return table(detailTable, detailList);
    }

    /** A button under the details, enabled in ADD and EDIT. */
    protected void detailButton(String text, String name, Runnable action) {
        JButton button = button(text, name, detailButtons);
        addBaseEditableAlways(button);
        button.addActionListener(e -> action.run());
    }

    /** A print button, enabled for an approved header with the Print right. */
    protected void printButton(String text, String name, Consumer<Object> print) {
        JButton button = button(text, name, buttons);
        printButtons.add(button);
        // Passes the currently selected header to the print action; updateButtons allows this only
        // for status 'A'.
        button.addActionListener(e -> print.accept(fetchEntityFromList()));
    }

    /** Ends the constructor of a form: binds, sets the renderers and the button state. */
    protected void finish() {
        // Binding happens once, after every field, column and detail binding the form added, so
        // those must all be created before this call.
        bindingGroup.bind();
        for (JTable table : new JTable[]{summaryTable, detailTable}) {
            table.setDefaultRenderer(Double.class, amountRenderer);
            table.setDefaultRenderer(Date.class, dateRenderer);
            table.setDefaultRenderer(Character.class, statusRenderer);
        }
        updateButtons();
    }

    /** The detail list of a header. */
    protected List<?> details(Object header) {
        // With this default a form has no details: selection shows none and Delete removes none.
        return Collections.emptyList();
    }

    /** Undoes what a detail did elsewhere, when it is removed or its header deleted. */
    protected void unlink(Object detail) {
    }

    /** Checked and done by Approve before the status becomes 'A'; an error stops it. */
    protected String approve(Object header) {
        // An empty string means success; any other text is shown and the approval is rolled back.
        return "";
    }

    @SuppressWarnings("unchecked")
    protected void addDetail(Object detail) {
        ((List<Object>) details(fetchEntityFromList())).add(detail);
        detailList.add(detail);
    }

    /** Takes the selected detail off its header. */
    protected void removeDetail() {
        int row = detailTable.getSelectedRow();
        if (row != -1) {
            // Converts the view row to the model index so the right detail is removed even when
            // the table is sorted.
            Object detail = detailList.remove(detailTable.convertRowIndexToModel(row));
            details(fetchEntityFromList()).remove(detail);
            // unlink runs before the entity removal, so the detail's effects elsewhere are undone
            // in the same unit of work.
            unlink(detail);
            // Only a managed detail is removed from the entity manager; one that was just added
            // and never persisted is simply dropped from the lists.
            if (entityManager.contains(detail)) {
                entityManager.remove(detail);
            }
        }
    }

    /** The key of the header's party, or null after a message when it has none. */
    protected String partyCode() {
        BaseEntity header = (BaseEntity) fetchEntityFromList();
        // Reads the party property by name from the selected header; a missing party gives a
        // required-value message and a null key, which canSave treats as a refusal.
        BaseEntity value = (BaseEntity) BeanProperty.create(party).getValue(header);
        if (value == null) {
            message(header.msgValueRequired(partyTitle));
        }
        return value == null ? null : (String) value.getPrimarykey();
    }

    protected String siteCode() {
        Site site = (Site) SITE.getValue(fetchEntityFromList());
        // Null when the header has no site.
        return site == null ? null : site.getSiteCode();
    }

    /** Shows the lookup dialog and returns the keys chosen. */
    protected List<?> choose(LookupDialog dialog) {
        // Data is loaded before the dialog is shown, and the chosen keys are read once setVisible
        // returns.
        dialog.loadData();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        return dialog.getPrimaryKeyList();
    }

    protected void message(String text) {
        JOptionPane.showMessageDialog(this, text);
    }

    /** Shows a non-empty error; true when there is none. */
    protected boolean check(String error) {
        // The error must be non-null; an empty string means there is nothing to report.
        if (!error.isEmpty()) {
            message(error);
        }
        return error.isEmpty();
    }

    @Override
    protected void formLoad() {
        // The first load uses the default filters: the user's site and status New.
        performFilter(null);
    }

    @Override
    protected void performFilter(ActionEvent evt) {
        // Starting with the party IS NOT NULL condition lets every later condition simply append "
        // AND ...".
        StringBuilder query = new StringBuilder("SELECT h FROM " + headerClass.getSimpleName() + " h WHERE h." + party + " IS NOT NULL");
        Map<String, Object> param = new HashMap<String, Object>();
        where(query, param, "siteCode =", siteCodeFilter.getEntity());
        where(query, param, party + " =", partyFilter.getEntity());
        where(query, param, number + " LIKE", searchFilter.getText().isEmpty() ? null : "%" + searchFilter.getText() + "%");
        where(query, param, date + " >=", fromDateFilter.getDate());
        where(query, param, date + " <", toDateFilter.getDate() == null ? null : new Date(toDateFilter.getDate().getTime() + 86400000L));
        // Index 0 filters on status = 'N' and 1 on = 'A'; index 2 ("All") uses <> 'C', which still
        // hides deleted headers.
        int status = statusFilter.getSelectedIndex();
        where(query, param, status == 2 ? "status <>" : "status =", "NAC".charAt(status));
        // Clearing detaches previously loaded entities, so the query returns current database
        // state rather than cached objects.
        entityManager.clear();
        headerList.clear();
        headerList.addAll(getResultList(query.append(" ORDER BY h.").append(number).toString(), param));
    }

    private static void where(StringBuilder query, Map<String, Object> param, String condition, Object value) {
        if (value != null) {
            // The placeholder is named from the current map size, so accepted conditions get :p0,
            // :p1, and so on; skipped null values leave no gaps.
            query.append(" AND h.").append(condition).append(" :p").append(param.size());
            param.put("p" + param.size(), value);
        }
    }

    /** A new header starts at the user's site, dated today. */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Object header = super.performAdd(evt);
        Site site = LoginInfo.getUser().getSiteCode();
        if (site != null) {
            // Uses find so the header points at a Site managed by this form's entity manager, not
            // the instance held by the login.
            SITE.setValue(header, entityManager.find(Site.class, site.getSiteCode()));
        }
        // The date property named by the form is set to today for every new header.
        BeanProperty.create(date).setValue(header, today());
        return header;
    }

    @Override
    protected boolean canSave() {
        // Saving is refused, after a message, while the header has no party.
        return partyCode() != null;
    }

    /** A new header is numbered from its type's series and its site. */
    @Override
    protected void customSave() {
        // Only a header being added gets a number, from the series code of the typeCode
        // transaction type and the header's site; edits keep their number.
        if (formState == FormState.ADD) {
            BeanProperty.create(number).setValue(fetchEntityFromList(),
                    generateTransactionSeries(entityManager.find(Transactiontype.class, typeCode).getSeriesCode(), siteCode()));
        }
    }

    private void approve() {
        // When performEdit succeeds, each path below ends the entity manager's transaction with
        // either commit or rollback.
        if (performEdit(entityManager, summaryTable, headerList)) {
            Object header = fetchEntityFromList();
            // A header whose status is not 'N' is not passed to approve(header) and gets the
            // already-approved message.
            String error = Character.valueOf('N').equals(STATUS.getValue(header)) ? approve(header) : "This record is already approved.";
            if (error.isEmpty()) {
                STATUS.setValue(header, 'A');
                ((BaseEntity) header).update();
                entityManager.getTransaction().commit();
                // On success the same variable carries the confirmation, so one message call
                // covers both outcomes.
                error = header + " has been approved.";
            } else {
                entityManager.getTransaction().rollback();
            }
            message(error);
            // Reloads the details and the buttons, so Approve, Edit and Delete go off and Print
            // comes on after approval.
            rowSelectionChanged();
        }
    }

    /** Soft delete: the details are taken off (unlink) and the header is set to 'C'. */
    @Override
    protected void performDelete(ActionEvent evt) {
        // Nothing is changed unless the user answers Yes and performEdit succeeds.
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION && performEdit(entityManager, summaryTable, headerList)) {
            Object header = fetchEntityFromList();
            // Loops over a copy because each pass removes the detail from the header's own list.
            for (Object detail : new ArrayList<Object>(details(header))) {
                details(header).remove(detail);
                unlink(detail);
                entityManager.remove(detail);
            }
            // The header row stays with status 'C', which performFilter hides under every status
            // choice.
            STATUS.setValue(header, 'C');
            ((BaseEntity) header).update();
            entityManager.getTransaction().commit();
            rowSelectionChanged();
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        // The base state change runs first, so updateButtons reads the new formState.
        super.setFormState(formState);
        updateButtons();
    }

    @Override
    protected void rowSelectionChanged() {
        // Cleared first, so the detail table is empty when no header is selected.
        detailList.clear();
        Object header = fetchEntityFromList();
        if (header != null) {
            detailList.addAll(details(header));
        }
        updateButtons();
    }

    private void updateButtons() {
        Object header = fetchEntityFromList();
        // Outside NORMAL, or with no selection, the status counts as null, which disables Approve,
        // Edit, Delete and every print button.
        Object status = header == null || formState != FormState.NORMAL ? null : STATUS.getValue(header);
        boolean isNew = Character.valueOf('N').equals(status);
        approveButton.setEnabled(isNew && LoginInfo.hasRights(baseTitle + " - Approve"));
        editButton.setEnabled(isNew && LoginInfo.hasRights(baseTitle + " - Edit"));
        deleteButton.setEnabled(isNew && LoginInfo.hasRights(baseTitle + " - Delete"));
        for (JButton button : printButtons) {
            // Print needs status 'A' plus the Print right; new and deleted headers cannot be
            // printed.
            button.setEnabled(Character.valueOf('A').equals(status) && LoginInfo.hasRights(baseTitle + " - Print"));
        }
    }
}
