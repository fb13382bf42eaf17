/*
 * Swing form that lists, edits, approves, deletes and prints receiving headers of one transaction
 * type, together with their item lines. The filter bar loads matching headers into
 * receivingsummaryList. Selecting a header in the summary table shows its fields through bindings
 * and copies its lines into receivingList for the lower table. The add, edit, save and cancel
 * cycle runs in the base class, which the constructor wires to these widgets; the overrides set a
 * new record's type and date, record an adjustment's saved quantities on edit, check lines and
 * stock before saving, and number a new record. Approve and delete run inside a transaction opened
 * by the base performEdit, and every path through them ends in a commit or a rollback. One entity
 * manager serves every query and change in the form.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.DoubleEditor;

import entity.Item;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Transactiontype;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import report.ReportLoader;

/**
 * Entry form for the opening stock of a site (Inventory › Beginning Balance) and, opened as
 * AdjustmentEntry, for stock corrected up or down (Inventory › Inventory Adjustment).
 *
 * Both are receivings of their own type (BB or AJ, numbered from that type's series, so never
 * "RR…"): the inventory SQL counts their ReceivedQuantity at the header's site like any receiving
 * that is not cancelled, and ReceivingEntry, which lists only "RR%", leaves them alone. An
 * adjustment's lines carry a signed quantity, negative for stock taken off. Neither has a
 * supplier, so neither is payable.
 */
public class BeginningBalanceEntry extends BaseTransaction {

    /**
     * Selects between opening stock and adjustments: the type, the sign rule and the print.
     */
    public enum FormFunction {
        BeginningBalance, Adjustment
    }

    /**
     * Set once by the constructor and never changed; typeCode, canSave, performEdit and printing
     * all branch on it.
     */
    private final FormFunction formFunction;

    /**
     * Quantity per item saved on the adjustment being edited, so the stock check does not count
     * it twice (the available quantity already holds it).
     */
    private final Map<Item, Double> savedQuantity = new HashMap<Item, Double>();

    /**
     * With no argument the form works on opening stock.
     */
    public BeginningBalanceEntry() {
        this(FormFunction.BeginningBalance);
    }

    /**
     * A subclass passes Adjustment here. initComponents must run first, because every widget, list
     * and the entity manager handed to the base class below is null until it has run.
     */
    protected BeginningBalanceEntry(FormFunction formFunction) {
        this.formFunction = formFunction;
        initComponents();

        // Gives the base class the widgets, list, entity class, entity manager and bindings it
        // uses to drive loading, adding, editing, saving, deleting and cancelling for this form.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(receivingsummaryList);
        setBaseClass(Receivingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseDeleteButton(deleteButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);

        // The site can only be set when a record is added, because the number comes from it.
        addBaseEditableOnAdd(siteCodeField);
        // Date, remarks and both line buttons stay editable when adding and when editing an
        // existing record.
        addBaseEditableAlways(receivedDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteDetailButton);

        // The base helper prepares the three date choosers; the approved date is formatted
        // separately in initComponents because it is never edited.
        setFieldProperties(receivedDateField);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // The filter starts at the logged-in user's site, so the first Load lists that site only
        // until the user changes or clears it.
        siteCodeFilter.setEntity(LoginInfo.getUser().getSiteCode());
        // Approve and Print start disabled; with no row selected and the form not editing, Edit
        // and Delete are disabled too.
        updateButtonState();
    }

    /**
     * Builds the filter bar, the summary table, the header fields, the line table and the buttons,
     * creates every binding, and lays them out in three stacked parts.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // Each form opens its own entity manager from the "PU" unit. At design time it stays null,
        // and so do the queries built on it.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 never matches, so both lists start empty. They are still observable
        // lists that the table bindings track, so performFilter and rowSelectionChanged can fill
        // them later.
        receivingsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingsummary r WHERE 0 = 1");
        receivingsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(receivingsummaryQuery.getResultList());
        receivingQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receiving r WHERE 0 = 1");
        receivingList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(receivingQuery.getResultList());
        jPanel2 = new JPanel();
        jLabel10 = new JLabel();
        siteCodeFilter = new BaseLookup();
        jLabel11 = new JLabel();
        documentNoFilter = new JTextField();
        jLabel12 = new JLabel();
        fromDateFilter = new JDateChooser();
        jLabel13 = new JLabel();
        toDateFilter = new JDateChooser();
        jLabel14 = new JLabel();
        statusFilter = new JComboBox<String>();
        filterButton = new JButton();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        receivingNoField = new JTextField();
        jLabel2 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        remarksField = new JTextField();
        jLabel4 = new JLabel();
        numberOfItemsField = new JFormattedTextField();
        jLabel5 = new JLabel();
        receivedDateField = new JDateChooser();
        jLabel6 = new JLabel();
        approvedByField = new BaseLookup();
        jLabel7 = new JLabel();
        approvedDateField = new JDateChooser();
        jLabel8 = new JLabel();
        totalAmountField = new JFormattedTextField();
        jScrollPane2 = new JScrollPane();
        receivingTable = new JTable();
        addItemButton = new JButton();
        deleteDetailButton = new JButton();
        approveButton = new JButton();
        addButton = new JButton();
        editButton = new JButton();
        saveButton = new JButton();
        deleteButton = new JButton();
        cancelButton = new JButton();
        printButton = new JButton();

        jLabel10.setText("Site:");
        siteCodeFilter.setLookupType(BaseLookup.LookupType.Site);
        siteCodeFilter.setName("siteCodeFilter"); // NOI18N
        jLabel11.setText("Search:");
        documentNoFilter.setName("documentNoFilter"); // NOI18N
        jLabel12.setText("From:");
        fromDateFilter.setName("fromDateFilter"); // NOI18N
        jLabel13.setText("To:");
        toDateFilter.setName("toDateFilter"); // NOI18N
        jLabel14.setText("Status:");
        // performFilter compares these exact strings, so they must not be renamed on their own. A
        // DefaultComboBoxModel built from an array selects its first entry, which makes "New" the
        // starting filter.
        statusFilter.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "New", "Approved", "All" }));
        statusFilter.setName("statusFilter"); // NOI18N
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel10).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(siteCodeFilter, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel11).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(documentNoFilter, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel12).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel13).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel14).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(filterButton)
                .addContainerGap());
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel10).addComponent(siteCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel11).addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel12).addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel13).addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel14).addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(filterButton))
                .addContainerGap());

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N
        // The table follows receivingsummaryList. All four columns are read-only, so header values
        // are changed only through the fields below.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingNo}"));
        columnBinding.setColumnName("No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${siteCode}"));
        columnBinding.setColumnName("Site");
        columnBinding.setColumnClass(entity.Site.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${actualReceivedDate}"));
        columnBinding.setColumnName("Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The indices follow the binding order No., Site, Date, Status. Adding or moving a column
        // binding would put these renderers on the wrong column.
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);

        jLabel1.setText("No.:");
        receivingNoField.setEnabled(false);
        receivingNoField.setName("receivingNoField"); // NOI18N
        // Every header field binds to the selected row of the summary table. READ bindings only
        // display values; READ_WRITE bindings write what the user enters back into the selected
        // entity. The null and unreadable values blank a field when no row is selected.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.receivingNo}"), receivingNoField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Site:");
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N
        // The site goes through the lookup's entity property. The constructor lets the user change
        // it only while adding.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Remarks:");
        remarksField.setName("remarksField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("No. of Items:");
        numberOfItemsField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0"))));
        numberOfItemsField.setEnabled(false);
        numberOfItemsField.setName("numberOfItemsField"); // NOI18N
        // This count and the total amount are display-only and come from the header. The line
        // buttons fire property changes on the header so that these fields refresh.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.numberOfItems}"), numberOfItemsField, BeanProperty.create("value"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setText("Date:");
        receivedDateField.setName("receivedDateField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.actualReceivedDate}"), receivedDateField, BeanProperty.create("date"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Approved By:");
        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.approvedBy}"), approvedByField, BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setText("Approved Date:");
        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, BeanProperty.create("date"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel8.setText("Total Amount:");
        totalAmountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalAmountField.setEnabled(false);
        totalAmountField.setName("totalAmountField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.totalAmount}"), totalAmountField, BeanProperty.create("value"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        receivingTable.setAutoCreateRowSorter(true);
        receivingTable.setName("receivingTable"); // NOI18N
        // The line table follows receivingList, which rowSelectionChanged refills from the
        // selected header.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingList, receivingTable, "receivingTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(Item.class);
        columnBinding.setEditable(false);
        // Quantity and Cost carry no setEditable(false). updateButtonState turns them on or off by
        // these column names, so renaming a column here also means changing the name used there.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Cost");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(receivingTable);
        // The indices follow the order #, Code, Item, Quantity, Cost, Amount. Quantity is edited
        // with up to two decimals and Cost with exactly two.
        receivingTable.getColumnModel().getColumn(0).setMaxWidth(40);
        receivingTable.getColumnModel().getColumn(2).setPreferredWidth(250);
        receivingTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.##"));
        receivingTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
        receivingTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
        receivingTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);

        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton"); // NOI18N
        addItemButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addItemButtonActionPerformed(evt);
            }
        });
        deleteDetailButton.setText("Delete Item");
        deleteDetailButton.setName("deleteDetailButton"); // NOI18N
        deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3).addComponent(jLabel4))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(receivingNoField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                        .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                        .addComponent(remarksField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                        .addComponent(numberOfItemsField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel5).addComponent(jLabel6).addComponent(jLabel7).addComponent(jLabel8))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(receivedDateField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                                        .addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                                        .addComponent(approvedDateField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                                        .addComponent(totalAmountField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)))
                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(addItemButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteDetailButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(approveButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(addButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(editButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(saveButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cancelButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(printButton)))
                .addContainerGap());
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel1).addComponent(receivingNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5).addComponent(receivedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel2).addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6).addComponent(approvedByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel3).addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel7).addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel4).addComponent(numberOfItemsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel8).addComponent(totalAmountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(addItemButton).addComponent(deleteDetailButton).addComponent(approveButton).addComponent(addButton)
                        .addComponent(editButton).addComponent(saveButton).addComponent(deleteButton).addComponent(cancelButton).addComponent(printButton))
                .addContainerGap());

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jScrollPane1)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        // Binds every binding at once, after all of them have been added, then sizes the window to
        // its preferred layout.
        bindingGroup.bind();
        pack();
    }

    @SuppressWarnings("unchecked")
    private void addItemButtonActionPerformed(ActionEvent evt) {
        // The header is the row currently selected in the summary table.
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

        // The item list shows the stock of the header's site, so a site comes first.
        if (receivingsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
            return;
        }

        // The items already on the document go to chooseItems alongside the site code.
        List<Item> onDocument = new ArrayList<Item>();
        for (Receiving receiving : receivingList) {
            onDocument.add(receiving.getItemCode());
        }

        // chooseItems gets the site code, an extra condition on the Inventory column, the items
        // already on the document and the button. Each item it returns becomes one new line.
        for (Item item : chooseItems(receivingsummary.getSiteCode().getSiteCode(), " AND Inventory = 1 ", onDocument, addItemButton)) {
            Receiving receiving = new Receiving();
            receiving.setReceivingNo(receivingsummary);
            // The old count is read before the line is added, so the property change carries
            // different old and new values and the bound No. of Items field updates.
            int oldNumberOfItems = receivingsummary.getNumberOfItems();
            receivingsummary.getReceivingList().add(receiving);
            receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());

            receiving.setItemCode(item);
            // The stock is valued at the item's cost unless the user enters another.
            receiving.setPrice(item.getCost() == null ? 0d : item.getCost());
            // The sequence is the line count plus one, read before the add. With two lines already
            // present, the new line gets 3.
            receiving.setSeq(receivingList.size() + 1);
            // receivingList is the table's copy of the header's lines. It has to change together
            // with the header's own list, as it does here and in
            // deleteDetailButtonActionPerformed.
            receivingList.add(receiving);
            selectRow(receivingTable, receivingList.size() - 1);
        }
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        List<Receiving> list = new ArrayList<Receiving>();
        for (int row : receivingTable.getSelectedRows()) {
            // The selected rows are first collected as entities in model order, because the table
            // may be sorted and removing rows changes the indices of the rows after them.
            list.add(receivingList.get(receivingTable.convertRowIndexToModel(row)));
        }

        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        for (Receiving receiving : list) {
            // The old count and total are captured before each removal so that the two property
            // changes below refresh the bound fields.
            int oldNumberOfItems = receivingsummary.getNumberOfItems();
            Double oldTotalAmount = receivingsummary.getTotalAmount();
            receivingList.remove(receiving);
            receivingsummary.getReceivingList().remove(receiving);
            // The line leaves both lists and is also passed to entityManager.remove, so a line
            // that is already stored is removed from the database as well as from the form.
            entityManager.remove(receiving);
            receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
            receivingsummary.firePropertyChange("totalAmount", oldTotalAmount, receivingsummary.getTotalAmount());
        }
    }

    private void approveButtonActionPerformed(ActionEvent evt) {
        // performEdit leaves a transaction open that every branch below commits or rolls back.
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

            // 'N' is new and 'A' is approved. Only a new record changes; any other status leaves
            // the record as it is and rolls back.
            if (receivingsummary.getStatus() == 'N') {
                receivingsummary.setStatus('A');
                // merge returns the managed instance of the logged-in user, and that instance is
                // what gets stored as the approver.
                receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
                receivingsummary.setApprovedDate(new java.util.Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // Reloads the lines and button states, so Approve turns off once the status is 'A'.
            rowSelectionChanged();
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            // The report follows the form's function. Any exception from reading the record or
            // from the report is shown as a message instead of being passed on.
            String receivingNo = ((Receivingsummary) fetchEntityFromList()).getReceivingNo();
            if (formFunction == FormFunction.BeginningBalance) {
                ReportLoader.showBeginningBalanceReport(receivingNo, entityManager);
            } else {
                ReportLoader.showAdjustment(receivingNo, entityManager);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * Checks the lines. Opening stock takes a receiving line's own rules (quantity above zero,
     * cost not negative). An adjustment's quantity is signed but not zero, and what it takes off,
     * net per item, must be in stock.
     */
    @Override
    protected boolean canSave() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        // The header's own rules are checked by the save that follows.
        if (!receivingsummary.getSaveError().isEmpty()) {
            return true;
        }

        // saved - new quantity per item: what the adjustment takes off the stock the database
        // holds now, which already counts the saved quantities.
        Map<Item, Double> takenOff = new HashMap<Item, Double>(savedQuantity);
        for (Receiving receiving : receivingList) {
            // Opening stock uses the line's own save check. Adjustments use getAdjustmentError,
            // which accepts negative quantities. The first line that fails stops the save and
            // names its item.
            String error = formFunction == FormFunction.BeginningBalance ? receiving.getSaveError() : getAdjustmentError(receiving);
            if (!error.isEmpty()) {
                JOptionPane.showMessageDialog(this, receiving.getItemCode() + ": " + error);
                return false;
            }
            if (formFunction == FormFunction.Adjustment) {
                // Quantities are negated and summed per item on top of the saved amounts. If the
                // saved adjustment took 5 off (-5) and the line now reads -8, the result is -5 + 8
                // = 3, so 3 more units must be in stock. A null quantity never reaches this point,
                // because getAdjustmentError reports it first.
                takenOff.merge(receiving.getItemCode(), -receiving.getReceivedQuantity(), Double::sum);
            }
        }

        // Only a net removal needs stock. If the line above reads +2, the result is -5 - 2 = -7,
        // which is dropped here. For opening stock the map is empty, because savedQuantity is
        // filled only for adjustments.
        takenOff.values().removeIf(quantity -> quantity <= 0);
        // Passes the remaining per-item amounts and the header's site code to the base stock
        // check; its result decides the save.
        return checkAvailable(takenOff, receivingsummary.getSiteCode().getSiteCode());
    }

    /**
     * The checks run in order and the first failure is returned. Null is tested before zero, so
     * the comparison never unboxes a null. A line with quantity -4 and cost 10 passes; quantity 0
     * is reported.
     */
    private String getAdjustmentError(Receiving receiving) {
        if (receiving.getReceivedQuantity() == null) {
            return receiving.msgValueRequired("Quantity");
        } else if (receiving.getReceivedQuantity() == 0) {
            return receiving.msgValueCannotBeZero("Quantity");
        } else if (receiving.getPrice() == null) {
            return receiving.msgValueRequired("Cost");
        } else if (receiving.getPrice() < 0) {
            return receiving.msgValueCannotBeNegative("Cost");
        }
        return receiving.msgNoError();
    }

    @Override
    protected void rowSelectionChanged() {
        // A fresh sorter drops any sort order that was left from the previous document's lines.
        receivingTable.setRowSorter(new TableRowSorter<>(receivingTable.getModel()));
        // Clears and refills the line list from the selected header. With no selection the table
        // stays empty.
        receivingList.clear();
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        if (receivingsummary != null) {
            receivingList.addAll(receivingsummary.getReceivingList());
        }
        // Buttons are updated before the base handler runs for the new selection.
        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * Buttons by status and the rights named after baseTitle; lines are editable only while
     * adding or editing.
     */
    private void updateButtonState() {
        // Approve and Print are switched off first and turned back on only when a record is
        // selected and the form is not adding or editing.
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        boolean editing = formState != FormState.NORMAL;
        // Quantity and Cost can be edited only while adding or editing.
        enableColumn(receivingTable, "Quantity", editing);
        enableColumn(receivingTable, "Cost", editing);

        Receivingsummary r = (Receivingsummary) fetchEntityFromList();
        if (r != null && !editing) {
            // Each right is named after baseTitle: with a title T, the check for Approve is "T -
            // Approve". Approve needs status 'N'; Print and Delete need any status other than 'C'.
            approveButton.setEnabled(r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"));
            printButton.setEnabled(r.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Print"));
            // && binds tighter than ||, so Edit is allowed for a new record with the Edit right or
            // for an approved record with the Edit Approved right. A cancelled record matches
            // neither.
            editButton.setEnabled(r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")
                    || r.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved"));
            deleteButton.setEnabled(r.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"));
        } else if (!editing) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void performFilter(ActionEvent evt) {
        // Clears the previous results first, so a query that matches nothing leaves the table
        // empty.
        receivingsummaryList.clear();

        Map<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();
        // The query starts from the lines and joins their header, so a header with no lines never
        // appears. DISTINCT collapses the one row per line into one row per header.
        query.append(" SELECT DISTINCT receivingsummary ");
        query.append("   FROM Receiving receiving ");
        query.append("   JOIN receiving.receivingNo receivingsummary ");
        query.append("  WHERE receivingsummary.typeCode.typeCode = :type ");
        // Only headers of this form's type are listed, BB or AJ.
        param.put("type", typeCode());

        // "All" still means only 'N' and 'A', so a cancelled record ('C') is never listed.
        if (statusFilter.getSelectedItem().equals("Approved")) {
            query.append(" AND receivingsummary.status = 'A' ");
        } else if (statusFilter.getSelectedItem().equals("New")) {
            query.append(" AND receivingsummary.status = 'N' ");
        } else {
            query.append(" AND receivingsummary.status IN ('N', 'A') ");
        }
        if (siteCodeFilter.getEntity() != null) {
            query.append(" AND receivingsummary.siteCode = :site ");
            param.put("site", siteCodeFilter.getEntity());
        }
        if (!documentNoFilter.getText().isEmpty()) {
            // The text is matched anywhere in the document number or in any line's item code.
            // Typing 123 becomes %123% and matches 00123 as well as an item code that contains
            // 123.
            query.append(" AND (receivingsummary.receivingNo LIKE :filter OR receiving.itemCode.itemCode LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        // Both date bounds are inclusive, and either one can be left empty.
        if (fromDateFilter.getDate() != null) {
            query.append(" AND receivingsummary.actualReceivedDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append(" AND receivingsummary.actualReceivedDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        query.append(" ORDER BY receivingsummary.receivingNo ");

        // The base class runs the JPQL with the collected named parameters; a parameter is added
        // only when its clause is.
        receivingsummaryList.addAll(getResultList(query.toString(), param));
        updateButtonState();
    }

    /**
     * The same code is the Transactiontype key looked up in performAdd and the type parameter in
     * performFilter.
     */
    private String typeCode() {
        return formFunction == FormFunction.BeginningBalance ? "BB" : "AJ";
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // Clears the quantities from an earlier edit so that canSave does not credit them to the
        // new record.
        savedQuantity.clear();
        Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);
        // The transaction type comes from the type code; customSave reads its series code to
        // number the record.
        receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, typeCode()));
        receivingsummary.setActualReceivedDate(today());
        // Focus goes to the site, the one field that can be set only now.
        siteCodeField.requestFocusInWindow();
        return receivingsummary;
    }

    @Override
    protected void performEdit(ActionEvent evt) {
        super.performEdit(evt);
        // Cleared after the base edit. The map is refilled only for an adjustment and only when
        // the base call actually left the form in EDIT.
        savedQuantity.clear();
        if (formState == FormState.EDIT && formFunction == FormFunction.Adjustment) {
            for (Receiving receiving : receivingList) {
                // Sums per item across lines, so lines of -3 and -2 for one item are stored as -5.
                // canSave starts from these amounts.
                savedQuantity.merge(receiving.getItemCode(), receiving.getReceivedQuantity(), Double::sum);
            }
        }
    }

    /**
     * Soft delete as in ReceivingEntry: refused once stock of it was sold; otherwise the lines go
     * and the header stays with status 'C', so no inventory SQL counts it any more.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        // The base performEdit opens the transaction; each exit below commits or rolls it back.
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

            for (Receiving receiving : receivingsummary.getReceivingList()) {
                // A line that withdrawals refer to blocks the whole delete. The rollback closes
                // the transaction before the method returns.
                if (!receiving.getWithdrawalList().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "Cannot delete " + receivingsummary.getReceivingNo() + " due to issuances.");
                    entityManager.getTransaction().rollback();
                    return;
                }
            }

            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // Iterates over a copy, because the loop removes entries from the very list it
                // would otherwise be walking.
                for (Receiving receiving : new ArrayList<Receiving>(receivingsummary.getReceivingList())) {
                    receivingsummary.getReceivingList().remove(receiving);
                    entityManager.remove(receiving);
                }
                // update runs on the header after its lines are gone and before its status
                // changes.
                receivingsummary.update();
                // The header is kept with status 'C', which performFilter never lists and which
                // disables Print, Edit and Delete for the record.
                receivingsummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
            // Refreshes the now empty line table and the button states.
            rowSelectionChanged();
        }
    }

    @Override
    protected void customSave() {
        // The number comes from the type's series and the site, for new records only.
        if (formState == FormState.ADD) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            // The number is built from the type's series code and the header's site code. It is
            // only done while adding, which is also the only time the site can change.
            receivingsummary.setReceivingNo(generateTransactionSeries(receivingsummary.getTypeCode().getSeriesCode(), receivingsummary.getSiteCode().getSiteCode()));
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        super.setFormState(formState);
        // Runs on every state change, so the line columns lock and unlock and the buttons follow
        // the current state.
        updateButtonState();
    }

    private JButton addButton;
    private JButton addItemButton;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * Shared by every query, merge, remove and transaction in this form.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JFormattedTextField numberOfItemsField;
    private JButton printButton;
    private JDateChooser receivedDateField;
    /**
     * Lines of the selected header shown in the line table; rebuilt on each selection change.
     */
    private List<Receiving> receivingList;
    private JTextField receivingNoField;
    /**
     * Used only to produce the empty starting list.
     */
    private Query receivingQuery;
    private JTable receivingTable;
    /**
     * Headers from the last Load; the summary table is bound to this list.
     */
    private List<Receivingsummary> receivingsummaryList;
    private Query receivingsummaryQuery;
    private JTextField remarksField;
    private JButton saveButton;
    private BaseLookup siteCodeField;
    private BaseLookup siteCodeFilter;
    private JComboBox<String> statusFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private JFormattedTextField totalAmountField;
    /**
     * Holds every binding created in initComponents, so they are bound together and can be handed
     * to the base class.
     */
    private BindingGroup bindingGroup;
}
