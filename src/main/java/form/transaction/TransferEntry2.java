/*
 * Maintains stock transfers between two sites: the top panel filters and loads transfer headers
 * into summaryTable, and choosing a row copies that header's lines into transferList, which the
 * lower table shows and edits. New lines come from the From site's inventory items, with the item
 * cost as price. Saving checks the two sites differ, that every line is valid and that the From
 * site has the summed quantity of each item, then numbers new records from the TR series. All work
 * runs through one EntityManager shared with BaseTransaction, and approving or deleting first
 * calls performEdit, then commits or rolls back before refreshing the selected row. Status 'N' is
 * new, 'A' approved and 'C' deleted; only 'N' and 'A' headers are ever loaded.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import editor.DoubleEditor;

import entity.Item;
import entity.Transactiontype;
import entity.Transfer;
import entity.Transfersummary;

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
 * Entry form for stock transfers (Inventory › Transfer): a Transfersummary from siteCode1 to
 * siteCode2 with its Transfer lines. The inventory SQL counts the lines out of the From site
 * (Trans Out) as soon as they are saved; the To site counts them once it receives them through
 * Receiving Report › Add Transfer (TransferDialog lists approved transfers not fully received),
 * as receiving lines that point back to the transfer line.
 */
public class TransferEntry2 extends BaseTransaction {

    public TransferEntry2() {
        initComponents();

        // Hands the shared buttons, tables, list, entity class, EntityManager and binding group to
        // BaseTransaction, which drives add, edit, save, delete and cancel with them; this must
        // run after initComponents has created every one of them.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(transfersummaryList);
        setBaseClass(Transfersummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseDeleteButton(deleteButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);

        // The From site can only be set when a record is added, because the number comes from it.
        addBaseEditableOnAdd(siteCode1Field);
        // The To site, date, remarks and both line buttons use addBaseEditableAlways rather than
        // the on-add list, so they stay open when an existing transfer is edited too.
        addBaseEditableAlways(siteCode2Field);
        addBaseEditableAlways(transferDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(addItemButton);
        addBaseEditableAlways(deleteDetailButton);

        // The record date and both filter dates get the shared date-field settings from the base
        // class.
        setFieldProperties(transferDateField);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // The site filter starts at the logged-in user's site, so the first Load shows only
        // transfers into or out of that site.
        siteCodeFilter.setEntity(LoginInfo.getUser().getSiteCode());
        // No row is selected yet, so this leaves approve, print, edit and delete disabled until a
        // filter loads rows.
        updateButtonState();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        // All bindings below are collected in one group and bound together near the end, once
        // every component exists.
        bindingGroup = new BindingGroup();

        // The design-time checks let a GUI builder draw the form without a database. At run time a
        // single EntityManager serves the whole form, and both queries use "WHERE 0 = 1", so both
        // lists start empty and are filled only by performFilter and rowSelectionChanged.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        transfersummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT t FROM Transfersummary t WHERE 0 = 1");
        // The lists are wrapped as observable lists so the table bindings redraw the tables
        // whenever rows are added or cleared.
        transfersummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(transfersummaryQuery.getResultList());
        transferQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT t FROM Transfer t WHERE 0 = 1");
        transferList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : ObservableCollections.observableList(transferQuery.getResultList());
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
        transferNoField = new JTextField();
        jLabel2 = new JLabel();
        siteCode1Field = new BaseLookup();
        jLabel3 = new JLabel();
        siteCode2Field = new BaseLookup();
        jLabel4 = new JLabel();
        remarksField = new JTextField();
        jLabel5 = new JLabel();
        transferDateField = new JDateChooser();
        jLabel7 = new JLabel();
        statusField = new JTextField();
        jScrollPane2 = new JScrollPane();
        transferTable = new JTable();
        addItemButton = new JButton();
        deleteDetailButton = new JButton();
        approveButton = new JButton();
        addButton = new JButton();
        editButton = new JButton();
        saveButton = new JButton();
        deleteButton = new JButton();
        cancelButton = new JButton();
        printButton = new JButton();
        intransitButton = new JButton();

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
        // The three choices are matched as literal strings in performFilter, so renaming one here
        // changes which statuses that query selects.
        statusFilter.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "New", "Approved", "All" }));
        statusFilter.setName("statusFilter"); // NOI18N
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        // Filter bar: one row of label and field pairs, with the site and search fields taking the
        // spare width and the date fields kept at a fixed 120.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel10).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(siteCodeFilter, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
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
                        .addComponent(jLabel11).addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel12).addComponent(fromDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel13).addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel14).addComponent(statusFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(filterButton))
                .addContainerGap());

        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N
        // The summary table is bound READ_WRITE to transfersummaryList, but every column is
        // non-editable; headers are changed only through the detail fields below.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, transfersummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${transferNo}"));
        columnBinding.setColumnName("Transfer No.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${siteCode1}"));
        columnBinding.setColumnName("From");
        columnBinding.setColumnClass(entity.Site.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${siteCode2}"));
        columnBinding.setColumnName("To");
        columnBinding.setColumnClass(entity.Site.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${transferDate}"));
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
        // Columns 3 and 4 are Date and Status in the binding order above, so they get the shared
        // date and status renderers; adding a column before them would shift these indexes.
        summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
        summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);

        jLabel1.setText("Transfer No.:");
        transferNoField.setEnabled(false);
        transferNoField.setName("transferNoField"); // NOI18N
        // Transfer number and status are bound READ only, because they are set by customSave and
        // the approve or delete actions, not typed in.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.transferNo}"), transferNoField, BeanProperty.create("text"));
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("From Site:");
        siteCode1Field.setLookupType(BaseLookup.LookupType.Site);
        siteCode1Field.setName("siteCode1Field"); // NOI18N
        // The sites, remarks and date are bound READ_WRITE to the selected header, so what is
        // typed lands directly on that Transfersummary. An empty source shows as null for the
        // lookups and dates, and as "" for text fields.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode1}"), siteCode1Field, BeanProperty.create("entity"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("To Site:");
        siteCode2Field.setLookupType(BaseLookup.LookupType.Site);
        siteCode2Field.setName("siteCode2Field"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode2}"), siteCode2Field, BeanProperty.create("entity"));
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
        transferDateField.setName("transferDateField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.transferDate}"), transferDateField, BeanProperty.create("date"));
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setText("Status:");
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.status}"), statusField, BeanProperty.create("text"));
        // The converter turns the stored status character into the text shown in the disabled
        // status field.
        binding.setConverter(new converter.TransactionStatusConverter());
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        transferTable.setAutoCreateRowSorter(true);
        transferTable.setName("transferTable"); // NOI18N
        // Line table: Code and Item are fixed once an item is chosen; Quantity and Price have no
        // setEditable call here, and updateButtonState switches them on only while adding or
        // editing.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, transferList, transferTable, "transferTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Item");
        columnBinding.setColumnClass(Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${quantity}"));
        columnBinding.setColumnName("Quantity");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane2.setViewportView(transferTable);
        // Index 1 is Item, 2 Quantity and 3 Price. Quantity accepts up to two decimals while Price
        // is edited and shown as an amount with two decimals.
        transferTable.getColumnModel().getColumn(1).setPreferredWidth(250);
        transferTable.getColumnModel().getColumn(2).setCellEditor(new DoubleEditor("#,##0.##"));
        transferTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
        transferTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);

        addItemButton.setText("Add Item");
        addItemButton.setName("addItemButton"); // NOI18N
        // Add, edit, save, delete and cancel get no listeners here; the base class wires those
        // through the setBase calls in the constructor. Only the line buttons, approve, print and
        // In Transit are handled in this class.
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
        intransitButton.setText("In Transit");
        intransitButton.setName("intransitButton"); // NOI18N
        intransitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                intransitButtonActionPerformed(evt);
            }
        });

        // Detail panel: labels and fields for number, sites and remarks on the left, date and
        // status on the right, the line table, then the button row; the stretchable gap after
        // Delete Item pushes the record buttons to the right edge.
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
                                        .addComponent(transferNoField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                        .addComponent(siteCode1Field, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                        .addComponent(siteCode2Field, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                        .addComponent(remarksField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel5).addComponent(jLabel7))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(transferDateField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                                        .addComponent(statusField, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)))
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
                                .addComponent(printButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(intransitButton)))
                .addContainerGap());
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel1).addComponent(transferNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5).addComponent(transferDateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel2).addComponent(siteCode1Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel7).addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel3).addComponent(siteCode2Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jLabel4).addComponent(remarksField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(addItemButton).addComponent(deleteDetailButton).addComponent(approveButton).addComponent(addButton)
                        .addComponent(editButton).addComponent(saveButton).addComponent(deleteButton).addComponent(cancelButton).addComponent(printButton).addComponent(intransitButton))
                .addContainerGap());

        // The window stacks the filter bar, the summary table (preferred height 150) and the
        // detail panel, all growing with the window width.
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

        // Binding runs last so every binding registered above is live before the window is packed.
        bindingGroup.bind();
        pack();
    }

    @SuppressWarnings("unchecked")
    private void addItemButtonActionPerformed(ActionEvent evt) {
        // Works on the header chosen in summaryTable, which during add is the new record the base
        // class put in the list.
        Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();

        // The item list shows the stock of the From site, so that site comes first.
        if (transfersummary.getSiteCode1() == null) {
            JOptionPane.showMessageDialog(this, "No From Site selected.");
            return;
        }

        // Items already on the document's lines are handed to chooseItems, along with the From
        // site code and the extra filter limiting the choice to inventory items.
        List<Item> onDocument = new ArrayList<Item>();
        for (Transfer transfer : transferList) {
            onDocument.add(transfer.getItemCode());
        }

        // Each chosen item becomes one new line, linked to the header both ways and shown in the
        // table. The last one added is selected, so after picking three items the third row is
        // selected, ready for a quantity.
        for (Item item : chooseItems(transfersummary.getSiteCode1().getSiteCode(), " AND Inventory = 1 ", onDocument, addItemButton)) {
            Transfer transfer = new Transfer();
            transfer.setTransferNo(transfersummary);
            transfer.setItemCode(item);
            // The receiving at the To site takes this price as its cost.
            transfer.setPrice(item.getCost() == null ? 0d : item.getCost());
            // The header's own list is what gets saved, while transferList only feeds the table,
            // so both must get the line.
            transfersummary.getTransferList().add(transfer);
            transferList.add(transfer);
            selectRow(transferTable, transferList.size() - 1);
        }
    }

    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        // Selected lines are gathered first and removed afterwards, because removing while walking
        // the selected rows would shift the model indexes of the rows still to be read.
        // convertRowIndexToModel is needed because sorting can make view order differ from list
        // order.
        List<Transfer> list = new ArrayList<Transfer>();
        for (int row : transferTable.getSelectedRows()) {
            list.add(transferList.get(transferTable.convertRowIndexToModel(row)));
        }

        Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
        for (Transfer transfer : list) {
            // A line already received stays, so its receipts keep their transfer line.
            if (!transfer.getReceivingList().isEmpty()) {
                JOptionPane.showMessageDialog(this, "Cannot delete " + transfer.getItemCode() + " due to receivings.");
                continue;
            }
            // A deletable line leaves the table, the header's list and the persistence context
            // together, so neither the screen nor the save keeps it.
            transferList.remove(transfer);
            transfersummary.getTransferList().remove(transfer);
            entityManager.remove(transfer);
        }
    }

    private void approveButtonActionPerformed(ActionEvent evt) {
        // performEdit leaves a transaction open that every branch below commits or rolls back.
        if (performEdit(entityManager, summaryTable, transfersummaryList)) {
            Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();

            // Only a new ('N') transfer can be approved; for any other status the open transaction
            // is rolled back without changes.
            if (transfersummary.getStatus() == 'N') {
                transfersummary.setStatus('A');
                transfersummary.update();
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, transfersummary.getTransferNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // Refreshing after commit or rollback reloads the lines and re-evaluates the buttons
            // for the new status.
            rowSelectionChanged();
        }
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            // Prints the selected transfer by its number; any failure from the report is shown to
            // the user as its message instead of propagating.
            ReportLoader.showTransfers(((Transfersummary) fetchEntityFromList()).getTransferNo(), entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * Prints the transfer lines dated within the From and To filter dates that are not fully
     * received yet.
     */
    private void intransitButtonActionPerformed(ActionEvent evt) {
        // The report depends on the filter dates rather than the selected record, so both must be
        // chosen first.
        if (fromDateFilter.getDate() == null || toDateFilter.getDate() == null) {
            JOptionPane.showMessageDialog(this, "Please select the From and To dates.");
            return;
        }
        try {
            ReportLoader.showIntransit(fromDateFilter.getDate(), toDateFilter.getDate(), entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * The two sites must differ, every line must pass the Transfer entity's rules (an item and a
     * quantity above zero), and the quantity of each item must be in stock.
     */
    @Override
    protected boolean canSave() {
        // Runs before the base class saves. Returning false stops the save after showing its
        // reason, and checks stop at the first failure found.
        Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
        // The header's own rules are checked by the save that follows.
        if (!transfersummary.getSaveError().isEmpty()) {
            return true;
        }
        // Compares the two Site entities with equals, so picking the same site in both lookups is
        // refused.
        if (transfersummary.getSiteCode1().equals(transfersummary.getSiteCode2())) {
            JOptionPane.showMessageDialog(this, "The To Site must differ from the From Site.");
            return false;
        }

        // Quantities are summed per item before the stock check, so two lines of one item with 5
        // and 3 are checked as 8 against the From site's stock, not as 5 and 3 separately.
        Map<Item, Double> quantities = new HashMap<Item, Double>();
        for (Transfer transfer : transferList) {
            // An empty error string means the line passes its entity rules; the first failing line
            // is reported with its item and ends the check.
            String error = transfer.getSaveError();
            if (!error.isEmpty()) {
                JOptionPane.showMessageDialog(this, transfer.getItemCode() + ": " + error);
                return false;
            }
            quantities.merge(transfer.getItemCode(), transfer.getQuantity(), Double::sum);
        }
        // The summed quantities are checked against the From site, where the lines are counted out
        // on save.
        return checkAvailable(quantities, transfersummary.getSiteCode1().getSiteCode());
    }

    @Override
    protected void rowSelectionChanged() {
        // A fresh row sorter drops any sort order left from the previous header before its lines
        // are replaced.
        transferTable.setRowSorter(new TableRowSorter<>(transferTable.getModel()));
        // transferList is cleared and refilled from the selected header's lines, so it always
        // mirrors the current selection. With no selection the line table stays empty.
        transferList.clear();
        Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
        if (transfersummary != null) {
            transferList.addAll(transfersummary.getTransferList());
        }
        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * Buttons by status and the rights named after baseTitle; lines are editable only while
     * adding or editing.
     */
    private void updateButtonState() {
        // Approve and print start disabled and are switched on below only for a selected record
        // while not adding or editing.
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        // In Transit works from the filter dates, so it needs no selection, only the normal mode
        // and the print right.
        intransitButton.setEnabled(formState == FormState.NORMAL && LoginInfo.hasRights(baseTitle + " - Print"));
        boolean editing = formState != FormState.NORMAL;
        enableColumn(transferTable, "Quantity", editing);
        enableColumn(transferTable, "Price", editing);

        // Example: a transfer in status 'A' can be edited only by a user with the "Edit Approved"
        // right, while one in 'N' needs "Edit"; approve is offered only for 'N', and a 'C' record
        // can be neither printed nor deleted.
        Transfersummary t = (Transfersummary) fetchEntityFromList();
        if (t != null && !editing) {
            approveButton.setEnabled(t.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve"));
            printButton.setEnabled(t.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Print"));
            editButton.setEnabled(t.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Edit")
                    || t.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved"));
            deleteButton.setEnabled(t.getStatus() != 'C' && LoginInfo.hasRights(baseTitle + " - Delete"));
        } else if (!editing) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void performFilter(ActionEvent evt) {
        // The old rows are cleared first, so each Load replaces the list rather than adding to it.
        transfersummaryList.clear();

        Map<String, Object> param = new HashMap<String, Object>();
        StringBuilder query = new StringBuilder();
        // The query walks from Transfer lines to their header so the search text can match an item
        // code on any line. DISTINCT keeps a header with several lines to one row, and a header
        // with no lines is never returned.
        query.append(" SELECT DISTINCT transfersummary ");
        query.append("   FROM Transfer transfer ");
        query.append("   JOIN transfer.transferNo transfersummary ");
        query.append("  WHERE 1 = 1 ");

        // "All" still means only 'N' and 'A', so deleted ('C') transfers are never loaded.
        if (statusFilter.getSelectedItem().equals("Approved")) {
            query.append(" AND transfersummary.status = 'A' ");
        } else if (statusFilter.getSelectedItem().equals("New")) {
            query.append(" AND transfersummary.status = 'N' ");
        } else {
            query.append(" AND transfersummary.status IN ('N', 'A') ");
        }
        // The site filter finds transfers out of and into the site.
        if (siteCodeFilter.getEntity() != null) {
            query.append(" AND (transfersummary.siteCode1 = :site OR transfersummary.siteCode2 = :site) ");
            // The parameter is the Site entity itself, matched against both site fields.
            param.put("site", siteCodeFilter.getEntity());
        }
        if (!documentNoFilter.getText().isEmpty()) {
            query.append(" AND (transfersummary.transferNo LIKE :filter OR transfer.itemCode.itemCode LIKE :filter) ");
            // The text is wrapped in % on both sides, so typing 12 finds any transfer whose
            // number, or any of whose item codes, contains 12.
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        // Both date bounds are inclusive and each applies on its own, so leaving one empty leaves
        // that side open.
        if (fromDateFilter.getDate() != null) {
            query.append(" AND transfersummary.transferDate >= :fromDate ");
            param.put("fromDate", fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append(" AND transfersummary.transferDate <= :toDate ");
            param.put("toDate", toDateFilter.getDate());
        }
        query.append(" ORDER BY transfersummary.transferNo ");

        transfersummaryList.addAll(getResultList(query.toString(), param));
        updateButtonState();
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        // The base class creates and lists the new header; this sets its date to today and moves
        // focus to the From site, which the item list and the number both need.
        Transfersummary transfersummary = (Transfersummary) super.performAdd(evt);
        transfersummary.setTransferDate(today());
        siteCode1Field.requestFocusInWindow();
        return transfersummary;
    }

    /**
     * Soft delete: refused once a line was received at the To site; otherwise the lines go, so no
     * inventory SQL counts them (it reads transfer lines whatever their header's status), and the
     * header stays with status 'C'.
     */
    @Override
    protected void performDelete(ActionEvent evt) {
        // performEdit opens the transaction used below, and every branch ends it before the row is
        // refreshed.
        if (performEdit(entityManager, summaryTable, transfersummaryList)) {
            Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();

            // One received line is enough to refuse the whole delete, and the transaction is
            // rolled back with nothing changed.
            for (Transfer transfer : transfersummary.getTransferList()) {
                if (!transfer.getReceivingList().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "Cannot delete " + transfersummary.getTransferNo() + " due to receivings.");
                    entityManager.getTransaction().rollback();
                    return;
                }
            }

            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                // Iterates over a copy, because the loop removes lines from the very list it would
                // otherwise be walking.
                for (Transfer transfer : new ArrayList<Transfer>(transfersummary.getTransferList())) {
                    transfersummary.getTransferList().remove(transfer);
                    entityManager.remove(transfer);
                }
                transfersummary.update();
                transfersummary.setStatus('C');
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, "Record deleted.");
            } else {
                entityManager.getTransaction().rollback();
            }
            // Reloads the lines, now empty after a confirmed delete, and recomputes the buttons
            // for status 'C'.
            rowSelectionChanged();
        }
    }

    @Override
    protected void customSave() {
        // The number comes from the TR type's series and the From site, for new records only.
        if (formState == FormState.ADD) {
            Transfersummary transfersummary = (Transfersummary) fetchEntityFromList();
            Transactiontype type = entityManager.find(Transactiontype.class, "TR");
            transfersummary.setTransferNo(generateTransactionSeries(type.getSeriesCode(), transfersummary.getSiteCode1().getSiteCode()));
        }
    }

    @Override
    protected void setFormState(FormState formState) {
        // The base class changes the mode first, then buttons and the editability of the Quantity
        // and Price columns are recomputed for it.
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
     * The one persistence context behind every query, edit, delete and transaction on this form.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JButton intransitButton;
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
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton printButton;
    private JTextField remarksField;
    private JButton saveButton;
    private BaseLookup siteCode1Field;
    private BaseLookup siteCode2Field;
    private BaseLookup siteCodeFilter;
    private JTextField statusField;
    private JComboBox<String> statusFilter;
    private JTable summaryTable;
    private JDateChooser toDateFilter;
    private JDateChooser transferDateField;
    /**
     * Mirror of the selected header's lines that the line table is bound to; it is rebuilt on each
     * selection change.
     */
    private List<Transfer> transferList;
    private JTextField transferNoField;
    private Query transferQuery;
    private JTable transferTable;
    /**
     * Headers loaded by the last filter; the summary table is bound to it and the base class reads
     * the selected record from it.
     */
    private List<Transfersummary> transfersummaryList;
    private Query transfersummaryQuery;
    private BindingGroup bindingGroup;
}
