/*
 * Builds a Swing form by hand on BaseTransaction. The constructor registers the form's table,
 * list, entity manager, binding group and buttons with the base, which runs the shared record flow
 * and calls back the overridden methods here. The upper table shows the headers found by
 * performFilter; the lower table shows purchasingList, which rowSelectionChanged refills from the
 * selected header's lines. The header fields are bound to the upper table's selected element. Line
 * additions and deletions update both purchasingList and the header's own list, so the shown rows,
 * the saved lines and the bound total stay in step. Approve and soft delete change the header
 * through performEdit and end with a commit or a rollback.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.DoubleEditor;

import entity.Item;
import entity.Purchasing;
import entity.Purchasingsummary;
import entity.Request;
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
 * Entry form for purchase orders (Purchases › Purchase Order): a Purchasingsummary for a supplier
 * and a site with its Purchasing lines. Once approved, Receiving Report › Add PO receives against
 * the open lines (PurchasingDialog lists approved POs), and each receipt raises the line's
 * received quantity. A PO itself moves no stock.
 */
public class PurchaseEntry extends BaseTransaction {

    /**
     * initComponents must run first, because the registration calls below hand over the components
     * it creates.
     */
    public PurchaseEntry() {
        initComponents();

        // These register the form's pieces with BaseTransaction, whose shared add, edit, save,
        // delete and cancel flow then works on them; the remaining buttons get their own listeners
        // in initComponents.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(purchasingsummaryList);
        setBaseClass(Purchasingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseDeleteButton(deleteButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);

        // The site can only be set when a record is added, because the number comes from it.
        addBaseEditableOnAdd(siteCodeField);
        // These stay changeable on edit as well as on add, unlike the site field registered just
        // above.
        addBaseEditableAlways(supplierCodeField);
        addBaseEditableAlways(termCodeField);
        addBaseEditableAlways(purchaseDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteDetailButton);

        // The same date-chooser setup is applied to the header date and to both filter dates.
        setFieldProperties(purchaseDateField);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // The site filter starts at the logged-in user's site, so the first Load lists that site's
        // orders unless the user clears it.
        siteCodeFilter.setEntity(LoginInfo.getUser().getSiteCode());
        // Run once so the buttons already match an empty list with no selection before anything is
        // loaded.
        updateButtonState();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // Outside design time, each form opens its own entity manager on the PU unit. Every query,
        // find, persist and commit of this form goes through it.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The 0 = 1 queries return no rows, so both lists start empty; they are wrapped as
        // observable lists so the table bindings see later additions and removals.
        purchasingsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Purchasingsummary p WHERE 0 = 1");
        purchasingsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(purchasingsummaryQuery.getResultList());
        purchasingQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT p FROM Purchasing p WHERE 0 = 1");
        purchasingList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(purchasingQuery.getResultList());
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
        purchasingNoField = new JTextField();
        jLabel2 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        supplierCodeField = new BaseLookup();
        jLabel4 = new JLabel();
        remarksField = new JTextField();
        jLabel5 = new JLabel();
        purchaseDateField = new JDateChooser();
        jLabel6 = new JLabel();
        termCodeField = new BaseLookup();
        jLabel7 = new JLabel();
        statusField = new JTextField();
        jLabel8 = new JLabel();
        totalAmountField = new JFormattedTextField();
        jScrollPane2 = new JScrollPane();
        purchasingTable = new JTable();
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
        // performFilter maps these choices to status 'N', status 'A' or both; headers with status
        // 'C' are never listed.
        statusFilter.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "New", "Approved", "All" }));
        statusFilter.setName("statusFilter"); // NOI18N
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Filter row: each label sits beside its control, the lookups and search box stretch, and
        // the date choosers and status box keep their preferred widths.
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
        // The table is bound to the observable header list, so clearing and refilling that list in
        // performFilter redraws the rows; every column below is read-only.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, purchasingsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${purchasingNo}"));
        columnBinding.setColumnName("PO No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(entity.Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${purchaseDate}"));
        columnBinding.setColumnName("PO Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // Column indexes follow the binding order above: 2 is PO Date and 3 is Status. They are
        // set here, before the user can reorder columns.
        summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);

        jLabel1.setText("PO No.:");
        purchasingNoField.setEnabled(false);
        purchasingNoField.setName("purchasingNoField"); // NOI18N
        // The header fields below follow the selected element of summaryTable. READ bindings such
        // as this number only display the value, while READ_WRITE bindings write edits back into
        // the selected Purchasingsummary. With no selection the source is unreadable and the field
        // shows empty.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.purchasingNo}"), purchasingNoField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Site:");
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N
        // The site writes back like the other lookups, but only while adding, because the
        // constructor marks it editable on add only.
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

        jLabel5.setText("PO Date:");
        purchaseDateField.setName("purchaseDateField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.purchaseDate}"), purchaseDateField, BeanProperty.create("date"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Terms:");
        termCodeField.setLookupType(BaseLookup.LookupType.Terms);
        termCodeField.setName("termCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.termCode}"), termCodeField, BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setText("Status:");
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.status}"), statusField, BeanProperty.create("text"));
        // The status is a single character, and the converter turns it into display text.
        binding.setConverter(new converter.TransactionStatusConverter());
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel8.setText("Total Amount:");
        // Shows the total with grouping and two decimals, so 12345.5 appears as 12,345.50. It only
        // displays the value, because the binding is READ and the field is disabled.
        totalAmountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        totalAmountField.setEnabled(false);
        totalAmountField.setName("totalAmountField"); // NOI18N
        // Reread whenever the selected header fires a totalAmount change, as the line deletion
        // does.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.totalAmount}"), totalAmountField, BeanProperty.create("value"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        purchasingTable.setAutoCreateRowSorter(true);
        purchasingTable.setName("purchasingTable"); // NOI18N
        // The lines table is bound to purchasingList, not to the header's own list. That is why
        // rowSelectionChanged copies the lines across and why adding or deleting a line touches
        // both lists.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, purchasingList, purchasingTable, "purchasingTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(Item.class);
        columnBinding.setEditable(false);
        // Order and Price are the only columns left editable by the binding, and updateButtonState
        // turns them off by name outside add and edit.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${orderQuantity}"));
        columnBinding.setColumnName("Order");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("Received");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(purchasingTable);
        purchasingTable.getColumnModel().getColumn(1).setPreferredWidth(250);
        // Indexes 2 and 3 are Order and Price in binding order: quantities are edited with up to
        // two decimals and prices with exactly two.
        purchasingTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0.##"));
        purchasingTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
        purchasingTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
        // Index 5 is the Amount column, shown with the same renderer as Price.
        purchasingTable.getColumnModel().getColumn(5).setCellRenderer(amountRenderer);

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
        // Approve, the line buttons and print get listeners here; add, edit, save, delete and
        // cancel get none, because they were handed to the base in the constructor.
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
        // Header fields in two label-and-field columns above the lines table. The line buttons sit
        // at the left, and a stretching gap after Delete Item pushes the record buttons to the
        // right.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3).addComponent(jLabel4))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(purchasingNoField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                        .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                        .addComponent(supplierCodeField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                        .addComponent(remarksField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel5).addComponent(jLabel6).addComponent(jLabel7).addComponent(jLabel8))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(purchaseDateField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                                        .addComponent(termCodeField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                                        .addComponent(statusField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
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
                        .addComponent(jLabel1).addComponent(purchasingNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5).addComponent(purchaseDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel2).addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6).addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel3).addComponent(supplierCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel7).addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel4).addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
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
        // Only the filter row is held at its preferred height; the header table and the detail
        // panel share any extra height.
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        // All bindings take effect here at once, after every one has been added to the group; pack
        // then sizes the window to the layout's preferred sizes.
        bindingGroup.bind();
        pack();
    }

    @SuppressWarnings("unchecked")
    private void addItemButtonActionPerformed(ActionEvent evt) {
        // Lines are added to the selected header, which must already have a site because the item
        // choice is made per site.
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();

        if (purchasingsummary.getSiteCode() == null) {
            JOptionPane.showMessageDialog(this, "No Site selected.");
            return;
        }

        // Built from the lines shown for this header, including unsaved ones, and passed to
        // chooseItems together with the site and the extra SQL condition.
        List<Item> onDocument = new ArrayList<Item>();
        for (Purchasing purchasing : purchasingList) {
            onDocument.add(purchasing.getItemCode());
        }

        // A line's price starts at its item's cost, so only items with a cost are listed.
        for (Item item : chooseItems(purchasingsummary.getSiteCode().getSiteCode(), " AND Inventory = 1 AND Cost IS NOT NULL ", onDocument, addItemButton)) {
            Purchasing purchasing = new Purchasing();
            // The PO comes before the price, which recomputes the amount and the PO's total.
            purchasing.setPurchasingNo(purchasingsummary);
            purchasing.setItemCode(item);
            purchasingsummary.getPurchasingList().add(purchasing);
            purchasing.setPrice(item.getCost());
            // The line also goes into the shown list, and then the new last row is selected.
            purchasingList.add(purchasing);
            selectRow(purchasingTable, purchasingList.size() - 1);
        }
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // Selected view rows are mapped to model indexes because the row sorter can reorder the
        // view. They are collected before any removal so that removing one does not shift the
        // others.
        List<Purchasing> list = new ArrayList<Purchasing>();
        for (int row : purchasingTable.getSelectedRows()) {
            list.add(purchasingList.get(purchasingTable.convertRowIndexToModel(row)));
        }

        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        for (Purchasing purchasing : list) {
            // A line already received stays, so its receipts keep their PO line.
            if (purchasing.getReceivedQuantity() > 0) {
                JOptionPane.showMessageDialog(this, "Cannot delete " + purchasing.getItemCode() + " due to receivings.");
                continue;
            }
            // The old total is read before the removal so that the property event carries both the
            // old and the new value, and the bound Total field refreshes.
            Double oldTotalAmount = purchasingsummary.getTotalAmount();
            purchasingList.remove(purchasing);
            purchasingsummary.getPurchasingList().remove(purchasing);
            // Removed from the shown list, the header's list and the persistence context; a line
            // that is already stored is deleted from the database at the next commit.
            entityManager.remove(purchasing);
            purchasingsummary.firePropertyChange("totalAmount", oldTotalAmount, purchasingsummary.getTotalAmount());
        }
    }

    private void approveButtonActionPerformed(ActionEvent evt) {
        // performEdit leaves a transaction open that every branch below commits or rolls back.
        if (performEdit(entityManager, summaryTable, purchasingsummaryList)) {
            Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();

            // Only 'N' orders move to 'A'. Any other status is refused and the transaction is
            // rolled back, so nothing changes.
            if (purchasingsummary.getStatus() == 'N') {
                purchasingsummary.setStatus('A');
                purchasingsummary.update();
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, purchasingsummary.getPurchasingNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // Reloads the lines and buttons so that they reflect the new status.
            rowSelectionChanged();
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        ReportLoader.showPurchaseOrder(((Purchasingsummary) fetchEntityFromList()).getPurchasingNo(), entityManager);
    }

    /**
     * Every line must pass the Purchasing entity's own rules (an order quantity above zero and not
     * below what was received, a price not negative).
     */
    @Override
    protected boolean canSave() {
        for (Purchasing purchasing : purchasingList) {
            // The loop stops at the first failing line and names its item; an empty error string
            // means the line passes.
            String error = purchasing.getSaveError();
            if (!error.isEmpty()) {
                JOptionPane.showMessageDialog(this, purchasing.getItemCode() + ": " + error);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void rowSelectionChanged() {
        // A fresh row sorter drops any sort left over from the previously selected header before
        // the rows are replaced.
        purchasingTable.setRowSorter(new TableRowSorter<>(purchasingTable.getModel()));
        // The shown lines are rebuilt from the selected header's own list each time; with no
        // selection the table stays empty.
        purchasingList.clear();
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        if (purchasingsummary != null) {
            purchasingList.addAll(purchasingsummary.getPurchasingList());
        }
        updateButtonState();
        // The base runs after the lines and buttons are already set for the new selection.
        super.rowSelectionChanged();
    }

    /**
     * Buttons by status and the rights named after baseTitle; lines are editable only while
     * adding or editing.
     */
    private void updateButtonState() {
        // Approve and print start disabled and are enabled again only for a selected header
        // outside add and edit. During add or edit, this method leaves the edit and delete buttons
        // as the base set them.
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        boolean editing = formState != FormState.NORMAL;
        enableColumn(purchasingTable, "Order", editing);
        enableColumn(purchasingTable, "Price", editing);

        Purchasingsummary p = (Purchasingsummary) fetchEntityFromList();
        if (p != null && !editing) {
            // Right names are built from the form's title: for a title T, approving needs the
            // right "T - Approve".
            approveButton.setEnabled(p.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"));
            printButton.setEnabled(p.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Print"));
            // An approved order can still be edited with a separate right; a cancelled order with
            // status 'C' allows no edit, delete or print.
            editButton.setEnabled(p.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")
                    || p.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved"));
            deleteButton.setEnabled(p.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"));
        } else if (!editing) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void performFilter(ActionEvent evt) {
        // DISTINCT over the join with the lines lets the search match an item code on any line
        // while each header appears only once. Because the join is inner, a header with no lines
        // is never found.
        purchasingsummaryList.clear();

        Map<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();
        query.append(" SELECT DISTINCT purchasingsummary ");
        query.append("   FROM Purchasing purchasing ");
        query.append("   JOIN purchasing.purchasingNo purchasingsummary ");
        query.append("  WHERE 1 = 1 ");

        if (statusFilter.getSelectedItem().equals("Approved")) {
            query.append(" AND purchasingsummary.status = 'A' ");
        } else if (statusFilter.getSelectedItem().equals("New")) {
            query.append(" AND purchasingsummary.status = 'N' ");
        } else {
            query.append(" AND purchasingsummary.status IN ('N', 'A') ");
        }
        if (siteCodeFilter.getEntity() != null) {
            query.append(" AND purchasingsummary.siteCode = :site ");
            param.put("site", siteCodeFilter.getEntity());
        }
        if (supplierCodeFilter.getEntity() != null) {
            query.append(" AND purchasingsummary.supplierCode = :supplier ");
            param.put("supplier", supplierCodeFilter.getEntity());
        }
        if (!documentNoFilter.getText().isEmpty()) {
            query.append(" AND (purchasingsummary.purchasingNo LIKE :filter OR purchasing.itemCode.itemCode LIKE :filter) ");
            // The search text is wrapped in % so it matches anywhere in the PO number or an item
            // code: "ABC" becomes "%ABC%".
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            // Both date bounds are inclusive and are compared with the dates exactly as chosen and
            // stored.
            query.append(" AND purchasingsummary.purchaseDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append(" AND purchasingsummary.purchaseDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        query.append(" ORDER BY purchasingsummary.purchasingNo ");

        // The parameters collected above are bound by name when the base runs the query.
        purchasingsummaryList.addAll(getResultList(query.toString(), param));
        updateButtonState();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base creates the new header. It starts dated today, and focus goes to the site, the
        // one field that cannot be set after adding.
        Purchasingsummary purchasingsummary = (Purchasingsummary) super.performAdd(evt);
        purchasingsummary.setPurchaseDate(today());
        siteCodeField.requestFocusInWindow();
        return purchasingsummary;
    }

    /**
     * Soft delete: refused once a line was received; otherwise the lines go and the header stays
     * with status 'C', which PurchasingDialog no longer lists.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        // Any received line blocks the whole delete before the user is even asked, and the open
        // transaction is rolled back.
        if (performEdit(entityManager, summaryTable, purchasingsummaryList)) {
            Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();

            for (Purchasing purchasing : purchasingsummary.getPurchasingList()) {
                if (purchasing.getReceivedQuantity() > 0) {
                    JOptionPane.showMessageDialog(this, "Cannot delete " + purchasingsummary.getPurchasingNo() + " due to receivings.");
                    entityManager.getTransaction().rollback();
                    return;
                }
            }

            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // Iterates over a copy because the loop removes lines from the header's own list.
                for (Purchasing purchasing : new ArrayList<Purchasing>(purchasingsummary.getPurchasingList())) {
                    purchasingsummary.getPurchasingList().remove(purchasing);
                    entityManager.remove(purchasing);
                }
                purchasingsummary.update();
                purchasingsummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
            // Reloads the lines, now empty after a delete, and the buttons for the new status.
            rowSelectionChanged();
        }
    }

    /**
     * A new PO is numbered from the PO type's series and its site. Every Purchasing needs a
     * Request (RequestID is NOT NULL): the PO gets one of its own, numbered like the PO, shared by
     * all its lines, including lines added on a later edit.
     */
    @Override
    protected void customSave() {
        Purchasingsummary purchasingsummary = (Purchasingsummary) fetchEntityFromList();
        // A number is assigned only on add, from the PO transaction type's series and the header's
        // site; an edit keeps the existing number.
        if (formState == FormState.ADD) {
            Transactiontype type = entityManager.find(Transactiontype.class, "PO");
            purchasingsummary.setPurchasingNo(generateTransactionSeries(type.getSeriesCode(), purchasingsummary.getSiteCode().getSiteCode()));
        }

        Request request = null;
        // Looks for a Request already used by any line; if several lines carry one, the last found
        // is used.
        for (Purchasing purchasing : purchasingList) {
            if (purchasing.getRequestID() != null) {
                request = purchasing.getRequestID();
            }
        }
        // A new Request is persisted only when no line has one. It takes the PO number, which is
        // why the number is generated first on add.
        if (request == null) {
            request = new Request();
            request.setRequestNo(purchasingsummary.getPurchasingNo());
            entityManager.persist(request);
        }
        for (Purchasing purchasing : purchasingList) {
            // Lines that already carry a Request keep it; only the ones without a Request are
            // given the shared one.
            if (purchasing.getRequestID() == null) {
                purchasing.setRequestID(request);
            }
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        // After the base applies the new state, the buttons and the editable line columns are
        // recomputed for it.
        super.setFormState(formState);
        updateButtonState();
    }

    private JButton addButton;
    private JButton addItemButton;
    private JButton approveButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton deleteDetailButton;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * Owned by this form; the queries, the finds and every commit of the form use this one
     * manager.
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
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton printButton;
    private JDateChooser purchaseDateField;
    /**
     * The rows of the lower table, kept in step by hand with the selected header's own list of
     * lines.
     */
    private List<Purchasing> purchasingList;
    private JTextField purchasingNoField;
    private Query purchasingQuery;
    private JTable purchasingTable;
    /**
     * Headers found by the last Load, registered with the base as its list; the selected row is
     * read from it.
     */
    private List<Purchasingsummary> purchasingsummaryList;
    private Query purchasingsummaryQuery;
    private JTextField remarksField;
    private JButton saveButton;
    private BaseLookup siteCodeField;
    private BaseLookup siteCodeFilter;
    private JTextField statusField;
    private JComboBox<String> statusFilter;
    private JTable summaryTable;
    private BaseLookup supplierCodeField;
    private BaseLookup supplierCodeFilter;
    private BaseLookup termCodeField;
    private JDateChooser toDateFilter;
    private JFormattedTextField totalAmountField;
    /**
     * Holds every binding created in initComponents and is handed to the base in the constructor.
     */
    private BindingGroup bindingGroup;
}
