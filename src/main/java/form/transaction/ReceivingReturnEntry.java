/*
 * Lets a user list, add, edit, approve, print and soft-delete returns of received goods to a
 * supplier, each a header whose lines each point at one received line. One EntityManager built in
 * initComponents loads and holds every entity: the summary table is bound to the header list, the
 * fields to its selected element, and the line table to a list refilled from the selected header
 * on each selection change. Lines come in through ReceivingDialog and leave through the delete
 * handlers, and each removal recomputes the received line's returned quantity. canSave recomputes
 * it for every line and checks it against what is available. The overrides hook the base class's
 * filter, add, save, delete and state handling, and approve and delete commit or roll back only
 * after performEdit returns true.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.DoubleEditor;

import entity.Receiving;
import entity.Receivingreturn;
import entity.Receivingreturndetail;
import entity.Transactiontype;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.table.TableRowSorter;

import lookup.BaseLookup;
import lookup.ReceivingDialog;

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
 * Entry form for returns to a supplier (Inventory › Return to Supplier, type RZ): a
 * Receivingreturn for a supplier and a site whose Receivingreturndetail lines each return a
 * quantity of one received line. The received line's ReturnQuantity becomes the sum of its return
 * lines; the inventory SQL reads it (DayInventory's Return to Supplier column) or the return lines
 * themselves (InventoryDialog), and it counts as issued, so sales no longer draw on it.
 */
public class ReceivingReturnEntry extends BaseTransaction {

    /**
     * The type the returns are made and listed under; its series numbers them.
     */
    private final Transactiontype typeCode;

    /**
     * Opens the form for type RZ.
     */
    public ReceivingReturnEntry() {
        this(null);
    }

    /**
     * Takes the type to work under, and null falls back to the type with code RZ. Either way the
     * entity is looked up again by code through this form's own EntityManager, so typeCode belongs
     * to the same manager that later uses it as a query parameter and sets it on new returns.
     */
    public ReceivingReturnEntry(Transactiontype typeCode) {
        // initComponents has to run first: it creates entityManager, which the lookup on the next
        // line needs, and it builds the buttons and tables handed to the base class below.
        initComponents();
        this.typeCode = entityManager.find(Transactiontype.class, typeCode == null ? "RZ" : typeCode.getTypeCode());

        // Registers this form's table, list, entity class, manager, bindings and action buttons
        // with BaseTransaction; the overrides further down (performFilter, performAdd, canSave and
        // the rest) work on what is handed over here.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(receivingreturnList);
        setBaseClass(Receivingreturn.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseDeleteButton(deleteButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);

        // The site can only be set when a record is added, because the number comes from it.
        addBaseEditableOnAdd(siteCodeField);
        // The supplier, date, remarks and the two line buttons are registered as editable always,
        // unlike the site. The supplier also scopes the ReceivingDialog call, so it has to be set
        // before lines can be added.
        addBaseEditableAlways(supplierCodeField);
        addBaseEditableAlways(returnDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addReceivingButton);
        addBaseEditableAlways(deleteDetailButton);

        setFieldProperties(returnDateField);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // Presets the site filter to the logged-in user's site, so a first Load lists only that
        // site's returns unless the user clears the filter.
        siteCodeFilter.setEntity(LoginInfo.getUser().getSiteCode());
        // No row is selected yet, so this turns approve and print off, and also edit and delete
        // unless the form is already in an editing state.
        updateButtonState();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // At design time the managers are null and the lists empty. At run time every find, query,
        // lock and commit in the form goes through this one EntityManager of the persistence unit
        // PU.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no rows, so both lists start empty. They are wrapped as
        // observable lists so the table bindings repaint when performFilter or rowSelectionChanged
        // later fills them.
        receivingreturnQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingreturn r WHERE 0 = 1");
        receivingreturnList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(receivingreturnQuery.getResultList());
        receivingreturndetailQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingreturndetail r WHERE 0 = 1");
        receivingreturndetailList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(receivingreturndetailQuery.getResultList());
        jPanel2 = new JPanel();
        jLabel10 = new JLabel();
        siteCodeFilter = new BaseLookup();
        jLabel15 = new JLabel();
        supplierCodeFilter = new BaseLookup();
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
        returnNoField = new JTextField();
        jLabel2 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        supplierCodeField = new BaseLookup();
        jLabel4 = new JLabel();
        remarksField = new JTextField();
        jLabel5 = new JLabel();
        returnDateField = new JDateChooser();
        jLabel7 = new JLabel();
        statusField = new JTextField();
        jScrollPane2 = new JScrollPane();
        receivingreturndetailTable = new JTable();
        addReceivingButton = new JButton();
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
        jLabel15.setText("Supplier:");
        supplierCodeFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeFilter.setName("supplierCodeFilter"); // NOI18N
        jLabel11.setText("Search:");
        documentNoFilter.setName("documentNoFilter"); // NOI18N
        jLabel12.setText("From:");
        fromDateFilter.setName("fromDateFilter"); // NOI18N
        jLabel13.setText("To:");
        toDateFilter.setName("toDateFilter"); // NOI18N
        jLabel14.setText("Status:");
        // performFilter compares the selected item with the literal strings "Approved" and "New"
        // and treats anything else as all, so these labels and those checks must change together.
        statusFilter.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "New", "Approved", "All" }));
        statusFilter.setName("statusFilter"); // NOI18N
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel10).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(siteCodeFilter, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel15).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(supplierCodeFilter, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel11).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(documentNoFilter, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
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
                        .addComponent(jLabel15).addComponent(supplierCodeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel11).addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel12).addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel13).addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel14).addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(filterButton))
                .addContainerGap());

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N
        // Each row is one Receivingreturn in receivingreturnList. Every column is read-only;
        // header edits go through the fields below, which are bound to the table's selected
        // element.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingreturnList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${returnNo}"));
        columnBinding.setColumnName("Return No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(entity.Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${returnDate}"));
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
        // Renderers are set by column index: 2 is Date and 3 is Status, in the order the bindings
        // above add them. Reordering the column bindings means moving these indexes too.
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);

        jLabel1.setText("Return No.:");
        returnNoField.setEnabled(false);
        returnNoField.setName("returnNoField"); // NOI18N
        // The binding is READ only and the field is disabled, because customSave assigns the
        // number when a new return is saved rather than the user typing it.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.returnNo}"), returnNoField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Site:");
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N
        // READ_WRITE bindings write a picked lookup entity straight into the selected
        // Receivingreturn, so while adding or editing the header entity changes as the user picks,
        // before any save.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Supplier:");
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.supplierCode}"), supplierCodeField, BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Remarks:");
        remarksField.setName("remarksField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Date:");
        returnDateField.setName("returnDateField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.returnDate}"), returnDateField, BeanProperty.create("date"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setText("Status:");
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        // Status is a character ('N', 'A' or 'C' in the code below) shown through
        // TransactionStatusConverter. The binding is READ only because the status changes only
        // through approve and delete.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.status}"), statusField, BeanProperty.create("text"));
        binding.setConverter(new converter.TransactionStatusConverter());
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        receivingreturndetailTable.setAutoCreateRowSorter(true);
        receivingreturndetailTable.setName("receivingreturndetailTable"); // NOI18N
        // Columns by index are 0 RR No, 1 Code, 2 Item, 3 Received, 4 Quantity and 5 Cost. All but
        // Quantity are read from the received line through receivingID and are read-only.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingreturndetailList, receivingreturndetailTable, "receivingreturndetailTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingID.receivingNo.receivingNo}"));
        columnBinding.setColumnName("RR No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingID.itemCode.itemCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingID.itemCode}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(entity.Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingID.receivedQuantity}"));
        columnBinding.setColumnName("Received");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // Quantity is the only column the binding leaves editable. updateButtonState also switches
        // it on or off by its name "Quantity", so renaming the column means changing that call
        // too.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingID.price}"));
        columnBinding.setColumnName("Cost");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(receivingreturndetailTable);
        receivingreturndetailTable.getColumnModel().getColumn(2).setPreferredWidth(250);
        // Index 4 is Quantity and index 5 is Cost, following the binding order above, so adding or
        // moving a column binding shifts which column gets this editor and renderer.
        receivingreturndetailTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.##"));
        receivingreturndetailTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);

        addReceivingButton.setText("Add Receiving");
        addReceivingButton.setName("addReceivingButton"); // NOI18N
        addReceivingButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addReceivingButtonActionPerformed(evt);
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
                                        .addComponent(returnNoField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                        .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                        .addComponent(supplierCodeField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                        .addComponent(remarksField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel5).addComponent(jLabel7))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(returnDateField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                                        .addComponent(statusField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)))
                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(addReceivingButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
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
                        .addComponent(jLabel1).addComponent(returnNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5).addComponent(returnDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel2).addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel7).addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel3).addComponent(supplierCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel4).addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(addReceivingButton).addComponent(deleteDetailButton).addComponent(approveButton).addComponent(addButton)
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

        // Binding the group makes every binding above live at once; pack then sizes the window to
        // the layouts' preferred sizes.
        bindingGroup.bind();
        pack();
    }

    @SuppressWarnings("unchecked")
    private void addReceivingButtonActionPerformed(ActionEvent evt) {
        // Lines are added to the return currently selected in the summary table, normally the one
        // being added or edited.
        Receivingreturn receivingreturn = (Receivingreturn) fetchEntityFromList();

        // The receiving list is scoped to the supplier and the site, so both come first.
        if (receivingreturn.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "No supplier selected.");
            return;
        }
        if (receivingreturn.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
            return;
        }

        // The dialog gets the supplier and site codes and this form's EntityManager. The keys it
        // hands back are looked up below through that same manager.
        ReceivingDialog receivingDialog = new ReceivingDialog(this, receivingreturn.getSupplierCode().getSupplierCode(), receivingreturn.getSiteCode().getSiteCode(), entityManager);
        Point p = addReceivingButton.getLocationOnScreen();
        // Places the dialog so its right edge lines up with the button's right edge and its bottom
        // sits 5 pixels above the button. For example, a button at (800, 700) that is 120 wide and
        // a 600 by 400 dialog give the point (320, 295).
        p.move(p.x - receivingDialog.getWidth() + addReceivingButton.getWidth(), p.y - receivingDialog.getHeight() - 5);
        receivingDialog.setLocation(p);
        // Data is loaded before the dialog is shown, and the key list read below comes from the
        // dialog after setVisible(true) returns.
        receivingDialog.loadData();
        receivingDialog.setVisible(true);

        for (Object key : receivingDialog.getPrimaryKeyList()) {
            // The receiving line is locked while its returned quantity changes with this return.
            Receiving receiving = entityManager.find(Receiving.class, key, LockModeType.PESSIMISTIC_READ);
            // Scans every line already in the table with equals on the Receiving entities, so a
            // received line already on this return is skipped. Picking three lines, one of them
            // already listed, therefore adds two.
            boolean onDocument = false;
            for (Receivingreturndetail detail : receivingreturndetailList) {
                onDocument |= detail.getReceivingID().equals(receiving);
            }
            if (onDocument) {
                continue;
            }

            // The new line is linked on both sides, to the return and to the received line, and is
            // also added to the table list, so the entities and the table agree before any save.
            // Its quantity is not set here, so the user has to enter one before canSave accepts
            // the line.
            Receivingreturndetail detail = new Receivingreturndetail();
            detail.setReturnNo(receivingreturn);
            detail.setReceivingID(receiving);
            receiving.getReceivingreturndetailList().add(detail);
            receivingreturn.getReceivingreturndetailList().add(detail);
            receivingreturndetailList.add(detail);
            // Selects the last row, the line just appended, so the user can type its quantity
            // next.
            selectRow(receivingreturndetailTable, receivingreturndetailList.size() - 1);
        }
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // Selected view rows are converted to model indexes because the table may be sorted. All
        // of them are collected first so that removing one line does not shift the indexes of the
        // rest.
        List<Receivingreturndetail> list = new ArrayList<Receivingreturndetail>();
        for (int row : receivingreturndetailTable.getSelectedRows()) {
            list.add(receivingreturndetailList.get(receivingreturndetailTable.convertRowIndexToModel(row)));
        }

        Receivingreturn receivingreturn = (Receivingreturn) fetchEntityFromList();
        // Each line is unlinked from the table list, its return and its received line before the
        // received line's returned quantity is recomputed, so the new sum leaves that line out.
        // entityManager.remove then schedules the line for deletion.
        for (Receivingreturndetail detail : list) {
            receivingreturndetailList.remove(detail);
            receivingreturn.getReceivingreturndetailList().remove(detail);
            detail.getReceivingID().getReceivingreturndetailList().remove(detail);
            detail.getReceivingID().recomputeReturnQuantity();
            entityManager.remove(detail);
        }
    }

    private void approveButtonActionPerformed(ActionEvent evt) {
        // performEdit leaves a transaction open that every branch below commits or rolls back.
        if (performEdit(entityManager, summaryTable, receivingreturnList)) {
            Receivingreturn receivingreturn = (Receivingreturn) fetchEntityFromList();

            // Only a new ('N') return can be approved. Approving sets 'A', calls update() and
            // commits, while an already approved return only rolls the open transaction back.
            if (receivingreturn.getStatus() == 'N') {
                receivingreturn.setStatus('A');
                receivingreturn.update();
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingreturn.getReturnNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // Refreshes the line table and the button state for the selected return after the
            // commit or rollback.
            rowSelectionChanged();
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        // The button is enabled only when updateButtonState allowed it: a selected return not in
        // status 'C', for a user holding the Print right.
        ReportLoader.showReturnToSupplier(((Receivingreturn) fetchEntityFromList()).getReturnNo(), entityManager);
    }

    /**
     * Every line must pass its entity's rules (a quantity above zero). The quantity returned of
     * each receiving line becomes the sum of its return lines (ReturnQuantity, which also counts
     * as issued), and it may not take the line past what is left of it: received less issued.
     */
    @Override
    protected boolean canSave() {
        Receivingreturn receivingreturn = (Receivingreturn) fetchEntityFromList();
        // The header's own rules are checked by the save that follows.
        if (!receivingreturn.getSaveError().isEmpty()) {
            return true;
        }

        // First pass: the first line whose own rules fail stops the save, and the message names
        // that line's item.
        for (Receivingreturndetail detail : receivingreturndetailList) {
            String error = detail.getSaveError();
            if (!error.isEmpty()) {
                JOptionPane.showMessageDialog(this, detail.getReceivingID().getItemCode() + ": " + error);
                return false;
            }
        }
        // Second pass recomputes each received line's returned quantity as the sum of all its
        // return lines, this line's current quantity included, and refuses the save when available
        // drops below zero. With 100 received, 60 already issued and 50 on this line, available is
        // 100 - 110 = -10, and the message shows -10 + 50 = 40 available and 50 needed.
        for (Receivingreturndetail detail : receivingreturndetailList) {
            Receiving receiving = detail.getReceivingID();
            receiving.recomputeReturnQuantity();
            if (receiving.getAvailable() < 0) {
                JOptionPane.showMessageDialog(this, "Not enough available quantity of " + receiving.getItemCode() + " on " + receiving.getReceivingNo() + ": "
                        + (receiving.getAvailable() + detail.getQuantity()) + " available, " + detail.getQuantity() + " needed.");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void rowSelectionChanged() {
        // A fresh sorter drops any sort order left from the previous return before the rows
        // change.
        receivingreturndetailTable.setRowSorter(new TableRowSorter<>(receivingreturndetailTable.getModel()));
        // The table list is rebuilt from the selected return's own line list, and with nothing
        // selected it stays empty. The two lists are separate objects, which is why the add and
        // delete handlers update both.
        receivingreturndetailList.clear();
        Receivingreturn receivingreturn = (Receivingreturn) fetchEntityFromList();
        if (receivingreturn != null) {
            receivingreturndetailList.addAll(receivingreturn.getReceivingreturndetailList());
        }
        // Buttons are updated before the base class handles the selection change.
        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * Buttons by status and the rights named after baseTitle; lines are editable only while
     * adding or editing.
     */
    private void updateButtonState() {
        // Approve and print start off, and are turned on only for a selected return while the form
        // is not editing.
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        // Any state other than NORMAL counts as editing, and only then can Quantity cells be typed
        // in.
        boolean editing = formState != FormState.NORMAL;
        enableColumn(receivingreturndetailTable, "Quantity", editing);

        Receivingreturn r = (Receivingreturn) fetchEntityFromList();
        if (r != null && !editing) {
            // Rights are looked up by name: baseTitle followed by " - Approve", " - Print", " -
            // Edit", " - Edit Approved" or " - Delete". A return in status 'C' can be neither
            // printed nor deleted again.
            approveButton.setEnabled(r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"));
            printButton.setEnabled(r.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Print"));
            // && binds tighter than ||, so edit is allowed for a new return with the Edit right or
            // for an approved return with the Edit Approved right, and never for a 'C' return.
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
        // The list is cleared first so that each Load replaces the rows rather than appending to
        // them.
        receivingreturnList.clear();

        Map<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();
        // The query runs over detail rows joined to their header, so a return with no lines never
        // appears. DISTINCT turns the one row per matching line back into one row per return.
        query.append(" SELECT DISTINCT receivingreturn ");
        query.append("   FROM Receivingreturndetail detail ");
        query.append("   JOIN detail.returnNo receivingreturn ");
        query.append("  WHERE receivingreturn.typeCode = :type ");
        // Restricted to this form's type, so a form opened with another Transactiontype lists only
        // returns of that type.
        param.put("type", typeCode);

        if (statusFilter.getSelectedItem().equals("Approved")) {
            query.append(" AND receivingreturn.status = 'A' ");
        } else if (statusFilter.getSelectedItem().equals("New")) {
            query.append(" AND receivingreturn.status = 'N' ");
        } else {
            // "All" still means N or A, so deleted returns in status 'C' are never listed.
            query.append(" AND receivingreturn.status IN ('N', 'A') ");
        }
        if (siteCodeFilter.getEntity() != null) {
            query.append(" AND receivingreturn.siteCode = :site ");
            param.put("site", siteCodeFilter.getEntity());
        }
        if (supplierCodeFilter.getEntity() != null) {
            query.append(" AND receivingreturn.supplierCode = :supplier ");
            param.put("supplier", supplierCodeFilter.getEntity());
        }
        if (!documentNoFilter.getText().isEmpty()) {
            // The same text is matched as a substring of the return number, a received line's RR
            // number or a line's item code. Typing 123 binds %123% and lists every return that has
            // a line whose RR number or item code contains 123.
            query.append(" AND (receivingreturn.returnNo LIKE :filter OR detail.receivingID.receivingNo.receivingNo LIKE :filter OR detail.receivingID.itemCode.itemCode LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        // Both date bounds are inclusive, and each applies only when set, so either end can stay
        // open.
        if (fromDateFilter.getDate() != null) {
            query.append(" AND receivingreturn.returnDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append(" AND receivingreturn.returnDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        query.append(" ORDER BY receivingreturn.returnNo ");

        // The named parameters collected in param match the placeholders appended above. The
        // button state is refreshed because the earlier selection may be gone.
        receivingreturnList.addAll(getResultList(query.toString(), param));
        updateButtonState();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base class creates the new return. Setting its type makes performFilter's type
        // condition find it and ties its number to that type's series, and the date defaults to
        // today.
        Receivingreturn receivingreturn = (Receivingreturn) super.performAdd(evt);
        receivingreturn.setTypeCode(typeCode);
        receivingreturn.setReturnDate(today());
        // Focus goes to the site first, because customSave builds the number from it and
        // addReceivingButton refuses to add lines without it.
        siteCodeField.requestFocusInWindow();
        return receivingreturn;
    }

    /**
     * Soft delete: the lines go, each receiving line gets its returned quantity back, and the
     * header stays with status 'C'.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, receivingreturnList)) {
            Receivingreturn receivingreturn = (Receivingreturn) fetchEntityFromList();

            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // Iterates over a copy because the loop removes each line from the very list it
                // would otherwise be walking.
                for (Receivingreturndetail detail : new ArrayList<Receivingreturndetail>(receivingreturn.getReceivingreturndetailList())) {
                    receivingreturn.getReceivingreturndetailList().remove(detail);
                    detail.getReceivingID().getReceivingreturndetailList().remove(detail);
                    // Recomputing after unlinking gives each received line its returned quantity
                    // back without this line. The header is then marked 'C', and the line removals
                    // and the status change are committed together.
                    detail.getReceivingID().recomputeReturnQuantity();
                    entityManager.remove(detail);
                }
                receivingreturn.update();
                receivingreturn.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                // Declining rolls back the transaction performEdit opened, leaving the return and
                // its lines unchanged.
                entityManager.getTransaction().rollback();
            }
            rowSelectionChanged();
        }
    }

    @Override
    protected void customSave() {
        // The number comes from the type's series and the site, for new records only.
        if (formState == FormState.ADD) {
            Receivingreturn receivingreturn = (Receivingreturn) fetchEntityFromList();
            // Runs only on ADD, so a saved return keeps its number on later edits. The number is
            // generated from the type's series code and the return's site code, so the site has to
            // be set before saving.
            receivingreturn.setReturnNo(generateTransactionSeries(typeCode.getSeriesCode(), receivingreturn.getSiteCode().getSiteCode()));
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        // Runs the base state change first so that updateButtonState sees the new formState when
        // it sets the buttons and the Quantity column.
        super.setFormState(formState);
        updateButtonState();
    }

    private JButton addButton;
    private JButton addReceivingButton;
    private JButton approveButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * The one manager shared by every query, lookup, lock, dialog and report call of this form.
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
    private JLabel jLabel15;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton printButton;
    /**
     * Rows of the line table: a separate list holding the selected return's lines, refilled in
     * rowSelectionChanged and kept in step by the add and delete handlers.
     */
    private List<Receivingreturndetail> receivingreturndetailList;
    private Query receivingreturndetailQuery;
    private JTable receivingreturndetailTable;
    /**
     * Rows of the summary table, refilled from the query by performFilter.
     */
    private List<Receivingreturn> receivingreturnList;
    private Query receivingreturnQuery;
    private JDateChooser returnDateField;
    private JTextField returnNoField;
    private JTextField remarksField;
    private JButton saveButton;
    private BaseLookup siteCodeField;
    private BaseLookup siteCodeFilter;
    private JTextField statusField;
    private JComboBox<String> statusFilter;
    private JTable summaryTable;
    private BaseLookup supplierCodeField;
    private BaseLookup supplierCodeFilter;
    private JDateChooser toDateFilter;
    private BindingGroup bindingGroup;
}
