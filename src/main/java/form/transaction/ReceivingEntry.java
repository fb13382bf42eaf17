/*
 * Swing form that lists receiving summaries matching a set of filters and lets the user add, edit,
 * approve, unapprove and delete one summary together with its detail lines, in either receiving or
 * expense-voucher mode as chosen by formFunction. Selecting a summary row leads to
 * rowSelectionChanged, which copies that summary's lines into receivingList for the detail table.
 * Lines are added from an item lookup, from purchase order lines or from transfers, and each add
 * keeps the summary's own list, receivingList and the bound count field in step. Approve,
 * unapprove and header delete call performEdit first and then end the entity manager's transaction
 * themselves with commit or rollback. updateButtonState recomputes which buttons and detail
 * columns are usable from the form state, the record's status and type and the user's rights, and
 * it runs after filtering, selection changes and form state changes.
 */
package form.transaction;

import common.LoginInfo;

import editor.DoubleEditor;

import entity.Item;
import entity.Purchasing;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Transactiontype;
import entity.Transfer;
import entity.Uploadimage;

import form.BaseForm;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.LockModeType;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import lookup.BaseDialog;
import lookup.BaseLookup;
import lookup.ItemDialog;
import lookup.PurchasingDialog;
import lookup.TransferDialog;

import report.ReportLoader;

/**
 * Entry form for warehouse receiving reports and expense vouchers.
 * 
 * Receiving details can be added from Purchase Orders, transfers or directly
 * from items. Expense vouchers use the EXPENSES transaction type and only
 * accept items of the EXPENSES item group.
 */
public class ReceivingEntry extends BaseTransaction {

	/**
	 * Mode switch for the form: Receiving handles receiving reports and Voucher handles expense
	 * vouchers. The value changes which columns and buttons are shown in the constructor, which
	 * items the item lookup offers, which transaction type a new record gets in performAdd, and
	 * which summaries performFilter loads. It is passed once to the constructor and never changed
	 * afterwards.
	 */
	public enum FormFunction {
		Receiving, Voucher
	}

	/**
	 * Read by the constructor, addItemButtonActionPerformed, updateButtonState, performFilter and
	 * performAdd to branch between the two modes; no method reassigns it after the constructor.
	 */
	private FormFunction formFunction;

	/**
	 * Creates the receiving form.
	 * 
	 * @param formFunction
	 *            whether the form handles receiving reports or expense vouchers
	 */
	public ReceivingEntry(FormFunction formFunction) {

		// Stored before anything else so that the mode checks at the end of the constructor, and
		// every handler that branches on the mode later, see the value passed in.
		this.formFunction = formFunction;
		initComponents();

		// These registrations hand the base class the filter button, the summary table, its list,
		// the entity class, the entity manager and the binding group. They can only come after
		// initComponents, because before it runs every one of these fields is still null.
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

		// Of all the header fields and detail buttons registered here, only siteCodeField goes
		// through addBaseEditableOnAdd; every other one is registered with addBaseEditableAlways.
		addBaseEditableAlways(updateCostButton);
		addBaseEditableAlways(supplierCodeField);
		addBaseEditableOnAdd(siteCodeField);
		addBaseEditableAlways(receiptNoField);
		addBaseEditableAlways(termCodeField);
		addBaseEditableAlways(receivedDateField);
		addBaseEditableAlways(remarksField);
		addBaseEditableAlways(addItemButton);
		addBaseEditableAlways(addPOButton);
		addBaseEditableAlways(addTransferButton);
		addBaseEditableAlways(deleteDetailButton);
		addBaseEditableAlways(uploadContractButton);

		// Both date filters get the base form's shared field setup before the form is shown.
		setFieldProperties(fromDateFilter);
		setFieldProperties(toDateFilter);

		// Hidden from the start; updateButtonState later shows it only in Voucher mode, for a
		// record in status A whose user holds the approve right, and keeps it hidden in Receiving
		// mode.
		unapproveButton.setVisible(false);

		// Voucher mode drops the purchase-order parts of the form: the Add PO button and the PO #
		// and Damaged detail columns. Voucher lines therefore come only from the item lookup or
		// from transfers.
		if (formFunction == FormFunction.Voucher) {

			addPOButton.setVisible(false);
			hideColumn(receivingTable, "PO #");
			hideColumn(receivingTable, "Damaged");

			if (LoginInfo.hasRights("Expenses - Approve")) {
			}
		}

		else {
			// Receiving mode hides the detail Remarks column, so that column is only ever visible
			// for vouchers.
			hideColumn(receivingTable, "Remarks");

			// Do not show cost if user has no rights to it.
			if (!LoginInfo.hasRights("Receiving Report - Show Cost")) {
				hideColumn(receivingTable, "Cost");
			}
		}
	}

	/**
	 * Initializes the form components, their bindings and the layout.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// One binding group collects every property and table binding built below, and all of them
		// are activated together by the bind call near the end of this method.
		bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

		// The entity manager comes from the persistence unit named PU. At design time in a GUI
		// builder the entity manager and queries stay null and the lists stay empty, so the form
		// can be drawn without a database.
		entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
		// The condition 0 = 1 never holds, so both starting queries return no rows and both lists
		// start empty. They are wrapped as observable lists so the table bindings see later
		// changes when performFilter and rowSelectionChanged fill them.
		receivingsummaryQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingsummary r WHERE 0 = 1");
		receivingsummaryList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections
				.observableList(receivingsummaryQuery.getResultList());
		receivingQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receiving r WHERE 0 = 1");
		receivingList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections
				.observableList(receivingQuery.getResultList());
		fileChooser = new javax.swing.JFileChooser();
		entityContainer = new panel.EntityContainer();
		jScrollPane1 = new javax.swing.JScrollPane();
		summaryTable = new javax.swing.JTable();
		jPanel1 = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		saveButton = new javax.swing.JButton();
		jLabel5 = new javax.swing.JLabel();
		preparedByField = new lookup.BaseLookup();
		addItemButton = new javax.swing.JButton();
		receivingNoField = new javax.swing.JTextField();
		documentDateField = new com.toedter.calendar.JDateChooser();
		approvedDateField = new com.toedter.calendar.JDateChooser();
		editButton = new javax.swing.JButton();
		addButton = new javax.swing.JButton();
		jLabel1 = new javax.swing.JLabel();
		jScrollPane2 = new javax.swing.JScrollPane();
		receivingTable = new javax.swing.JTable();
		deleteDetailButton = new javax.swing.JButton();
		approveButton = new javax.swing.JButton();
		approvedByField = new lookup.BaseLookup();
		jLabel11 = new javax.swing.JLabel();
		supplierCodeField = new lookup.BaseLookup();
		jLabel12 = new javax.swing.JLabel();
		printButton = new javax.swing.JButton();
		receivedDateField = new com.toedter.calendar.JDateChooser();
		jLabel13 = new javax.swing.JLabel();
		receiptNoField = new javax.swing.JTextField();
		jLabel6 = new javax.swing.JLabel();
		numberOfItemsField = new javax.swing.JFormattedTextField();
		jLabel8 = new javax.swing.JLabel();
		jLabel9 = new javax.swing.JLabel();
		cancelButton = new javax.swing.JButton();
		totalAmountField = new javax.swing.JFormattedTextField();
		jLabel7 = new javax.swing.JLabel();
		viewTotalsButton = new javax.swing.JButton();
		updateCostButton = new javax.swing.JButton();
		deleteButton = new javax.swing.JButton();
		siteCodeField = new lookup.BaseLookup();
		jLabel3 = new javax.swing.JLabel();
		addPOButton = new javax.swing.JButton();
		typeCodeField = new lookup.BaseLookup();
		jLabel14 = new javax.swing.JLabel();
		termCodeField = new lookup.BaseLookup();
		jLabel20 = new javax.swing.JLabel();
		remarksField = new javax.swing.JTextField();
		jLabel21 = new javax.swing.JLabel();
		unapproveButton = new javax.swing.JButton();
		uploadContractButton = new javax.swing.JButton();
		viewContractButton = new javax.swing.JButton();
		addTransferButton = new javax.swing.JButton();
		jPanel2 = new javax.swing.JPanel();
		itemPurchasingLabel = new javax.swing.JLabel();
		toDateFilter = new com.toedter.calendar.JDateChooser();
		jLabel15 = new javax.swing.JLabel();
		siteCodeFilter = new lookup.BaseLookup();
		supplierCodeFilter = new lookup.BaseLookup();
		jLabel16 = new javax.swing.JLabel();
		jLabel18 = new javax.swing.JLabel();
		fromDateFilter = new com.toedter.calendar.JDateChooser();
		purchasingFilter = new lookup.BaseLookup();
		jLabel19 = new javax.swing.JLabel();
		itemFilter = new lookup.BaseLookup();
		itemPurchasingLabel1 = new javax.swing.JLabel();
		jLabel17 = new javax.swing.JLabel();
		documentNoFilter = new javax.swing.JTextField();
		statusField = new javax.swing.JComboBox<>();
		jLabel22 = new javax.swing.JLabel();
		filterButton = new javax.swing.JButton();

		fileChooser.setCurrentDirectory(new java.io.File("C:\\Users\\jdoe\\Pictures"));
		fileChooser.setName(""); // NOI18N

		jScrollPane1.setName("jScrollPane1"); // NOI18N

		// The auto-created sorter lets the user sort by any column, so the order of rows in the
		// view can differ from the order of receivingsummaryList.
		summaryTable.setAutoCreateRowSorter(true);
		summaryTable.setName("summaryTable"); // NOI18N

		// Binds receivingsummaryList to the summary table with four read-only columns in this
		// order: index 0 RR No, 1 Supplier Code, 2 Received Date and 3 Status. The width and
		// renderer settings after bind depend on this order, so reordering the column bindings
		// means updating those indices too.
		org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, receivingsummaryList, summaryTable, "summaryTableElements");
		org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivingNo}"));
		columnBinding.setColumnName("RR No");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${supplierCode}"));
		columnBinding.setColumnName("Supplier Code");
		columnBinding.setColumnClass(entity.Supplier.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${actualReceivedDate}"));
		columnBinding.setColumnName("Received Date");
		columnBinding.setColumnClass(java.util.Date.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
		columnBinding.setColumnName("Status");
		columnBinding.setColumnClass(Character.class);
		columnBinding.setEditable(false);
		bindingGroup.addBinding(jTableBinding);

		jTableBinding.bind();
		jScrollPane1.setViewportView(summaryTable);
		// Runs only once bind has created columns. Index 2, the received date, gets the shared
		// date renderer, and index 3, the one-letter status, gets the status renderer and an
		// 80-pixel cap.
		if (summaryTable.getColumnModel().getColumnCount() > 0) {
			summaryTable.getColumnModel().getColumn(0).setPreferredWidth(10);
			summaryTable.getColumnModel().getColumn(2).setPreferredWidth(10);
			summaryTable.getColumnModel().getColumn(2).setCellRenderer(dateRenderer);
			summaryTable.getColumnModel().getColumn(3).setMaxWidth(80);
			summaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
		}

		jPanel1.setName("jPanel1"); // NOI18N
		jPanel1.setPreferredSize(new java.awt.Dimension(723, 500));

		jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel2.setText("Supplier:"); // NOI18N
		jLabel2.setName("jLabel2"); // NOI18N

		saveButton.setMnemonic('S');
		saveButton.setText("Save"); // NOI18N
		saveButton.setName("saveButton"); // NOI18N
		saveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveButtonActionPerformed(evt);
			}
		});

		jLabel5.setText("Approved Date:"); // NOI18N
		jLabel5.setName("jLabel5"); // NOI18N

		preparedByField.setEnabled(false);
		preparedByField.setLookupType(lookup.BaseLookup.LookupType.User);
		preparedByField.setName("preparedByField"); // NOI18N

		// Each header field below is bound to a property of the summary table's selected element,
		// so choosing a row fills the field, and for READ_WRITE bindings an edit in the field is
		// written back into that Receivingsummary. When no row is selected the source is
		// unreadable and the field shows null.
		org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
				org.jdesktop.beansbinding.ELProperty.create("${selectedElement.preparedBy}"), preparedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"),
				"preparedByFieldEntity");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		addItemButton.setMnemonic('t');
		addItemButton.setText("Add Item"); // NOI18N
		addItemButton.setName("addItemButton"); // NOI18N
		addItemButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addItemButtonActionPerformed(evt);
			}
		});

		receivingNoField.setEnabled(false);
		receivingNoField.setName("receivingNoField"); // NOI18N

		// Text fields use an empty string for a null or unreadable source, so clearing the
		// selection blanks the field rather than showing the word null.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
				org.jdesktop.beansbinding.ELProperty.create("${selectedElement.receivingNo}"), receivingNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "receivingNoFieldText");
		binding.setSourceNullValue("");
		binding.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding);

		documentDateField.setDateFormatString(dateFormat);
		documentDateField.setEnabled(false);
		documentDateField.setName("documentDateField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
				org.jdesktop.beansbinding.ELProperty.create("${selectedElement.documentDate}"), documentDateField, org.jdesktop.beansbinding.BeanProperty.create("date"),
				"documentDateFieldDate");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		approvedDateField.setDateFormatString(dateFormat);
		approvedDateField.setEnabled(false);
		approvedDateField.setName("approvedDateField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
				org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"), "approvedDateFieldDate");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		editButton.setMnemonic('E');
		editButton.setText("Edit"); // NOI18N
		editButton.setName("editButton"); // NOI18N
		editButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editButtonActionPerformed(evt);
			}
		});

		addButton.setMnemonic('A');
		addButton.setText("Add"); // NOI18N
		addButton.setName("addButton"); // NOI18N
		addButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});

		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel1.setText("Receiving No:"); // NOI18N
		jLabel1.setName("jLabel1"); // NOI18N

		jScrollPane2.setName("jScrollPane2"); // NOI18N

		receivingTable.setAutoCreateRowSorter(true);
		receivingTable.setName("receivingTable"); // NOI18N

		// Binds the detail list with ten columns whose view indices, before any are hidden, are 0
		// #, 1 PO #, 2 Transfer #, 3 Item, 4 Specs, 5 Order, 6 Received, 7 Cost, 8 Amount and 9
		// Remarks. Nested paths such as purchasingID.orderQuantity are unreadable for a line not
		// linked to a purchase order, so Order stays empty for item and transfer lines.
		jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(
				org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, receivingList, receivingTable, "receivingTableElements");
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seq}"));
		columnBinding.setColumnName("#");
		columnBinding.setColumnClass(Integer.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${purchasingID.purchasingNo}"));
		columnBinding.setColumnName("PO #");
		columnBinding.setColumnClass(entity.Purchasingsummary.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${transferID.transferNo.transferNo}"));
		columnBinding.setColumnName("Transfer #");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode}"));
		columnBinding.setColumnName("Item");
		columnBinding.setColumnClass(entity.Item.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${itemCode.itemSpecs}"));
		columnBinding.setColumnName("Specs");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${purchasingID.orderQuantity}"));
		columnBinding.setColumnName("Order");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${receivedQuantity}"));
		columnBinding.setColumnName("Received");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
		columnBinding.setColumnName("Cost");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${amount}"));
		columnBinding.setColumnName("Amount");
		columnBinding.setColumnClass(Double.class);
		columnBinding.setEditable(false);
		columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${memo}"));
		columnBinding.setColumnName("Remarks");
		columnBinding.setColumnClass(String.class);
		columnBinding.setEditable(false);
		bindingGroup.addBinding(jTableBinding);

		jTableBinding.bind();
		jScrollPane2.setViewportView(receivingTable);
		// Index 6, Received, gets a whole-number editor and index 7, Cost, a two-decimal editor,
		// while 7 and 8 share amountRenderer. These indices follow the binding order above, so
		// adding or moving a column binding means updating them.
		if (receivingTable.getColumnModel().getColumnCount() > 0) {
			receivingTable.getColumnModel().getColumn(3).setPreferredWidth(250);
			receivingTable.getColumnModel().getColumn(4).setPreferredWidth(200);
			receivingTable.getColumnModel().getColumn(6).setCellEditor(new DoubleEditor("#,##0"));
			receivingTable.getColumnModel().getColumn(7).setCellEditor(new DoubleEditor("#,##0.00"));
			receivingTable.getColumnModel().getColumn(7).setCellRenderer(amountRenderer);
			receivingTable.getColumnModel().getColumn(8).setCellRenderer(amountRenderer);
			receivingTable.getColumnModel().getColumn(9).setPreferredWidth(350);
		}

		deleteDetailButton.setText("Delete"); // NOI18N
		deleteDetailButton.setName("deleteDetailButton"); // NOI18N
		deleteDetailButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteDetailButtonActionPerformed(evt);
			}
		});

		approveButton.setMnemonic('v');
		approveButton.setText("Approve"); // NOI18N
		approveButton.setName("approveButton"); // NOI18N
		approveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				approveButtonActionPerformed(evt);
			}
		});

		approvedByField.setEnabled(false);
		approvedByField.setLookupType(lookup.BaseLookup.LookupType.User);
		approvedByField.setName("approvedByField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
				org.jdesktop.beansbinding.ELProperty.create("${selectedElement.approvedBy}"), approvedByField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "approvedByFieldEntity");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel11.setText("Received Date:"); // NOI18N
		jLabel11.setName("jLabel11"); // NOI18N

		supplierCodeField.setEnabled(false);
		supplierCodeField.setFilter("");
		supplierCodeField.setLookupType(lookup.BaseLookup.LookupType.Supplier);
		supplierCodeField.setName("supplierCodeField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
				org.jdesktop.beansbinding.ELProperty.create("${selectedElement.supplierCode}"), supplierCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "supplierCodeFieldEntity");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel12.setText("Document Date:"); // NOI18N
		jLabel12.setName("jLabel12"); // NOI18N

		printButton.setMnemonic('P');
		printButton.setText("Print"); // NOI18N
		printButton.setName("printButton"); // NOI18N
		printButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printButtonActionPerformed(evt);
			}
		});

		receivedDateField.setDateFormatString(dateFormat);
		receivedDateField.setEnabled(false);
		receivedDateField.setName("receivedDateField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
				org.jdesktop.beansbinding.ELProperty.create("${selectedElement.actualReceivedDate}"), receivedDateField, org.jdesktop.beansbinding.BeanProperty.create("date"),
				"receivedDateFieldDate");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel13.setText("Prepared By:"); // NOI18N
		jLabel13.setName("jLabel13"); // NOI18N

		receiptNoField.setEnabled(false);
		receiptNoField.setName("receiptNoField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
				org.jdesktop.beansbinding.ELProperty.create("${selectedElement.receiptNo}"), receiptNoField, org.jdesktop.beansbinding.BeanProperty.create("text"), "receiptNoFieldText");
		binding.setSourceNullValue("");
		binding.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding);

		jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel6.setText("Receipt No.:"); // NOI18N
		jLabel6.setName("jLabel6"); // NOI18N

		numberOfItemsField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(
				new java.text.DecimalFormat("#,##0"))));
		numberOfItemsField.setEnabled(false);
		numberOfItemsField.setName("numberOfItemsField"); // NOI18N

		// Bound READ only. The add and delete handlers read numberOfItems before and after they
		// change the summary's detail list and fire the property change themselves, which is what
		// makes this field refresh.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, summaryTable,
				org.jdesktop.beansbinding.ELProperty.create("${selectedElement.numberOfItems}"), numberOfItemsField, org.jdesktop.beansbinding.BeanProperty.create("value"), "numberOfItemsFieldValue");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel8.setText("No. of Items:"); // NOI18N
		jLabel8.setName("jLabel8"); // NOI18N

		jLabel9.setText("Total Amount:"); // NOI18N
		jLabel9.setName("jLabel9"); // NOI18N

		cancelButton.setText("Cancel"); // NOI18N
		cancelButton.setName("cancelButton"); // NOI18N

		totalAmountField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(
				new java.text.DecimalFormat("#,##0.00"))));
		totalAmountField.setEnabled(false);
		totalAmountField.setName("totalAmountField"); // NOI18N

		// Shows the summary total with two decimals; deleteDetailButtonActionPerformed fires a
		// totalAmount change after removing a line so this field follows the remaining lines.
		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
				org.jdesktop.beansbinding.ELProperty.create("${selectedElement.totalAmount}"), totalAmountField, org.jdesktop.beansbinding.BeanProperty.create("value"), "totalAmountFieldValue");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel7.setText("Approved By:"); // NOI18N
		jLabel7.setName("jLabel7"); // NOI18N

		viewTotalsButton.setText("View Totals"); // NOI18N
		viewTotalsButton.setName("viewTotalsButton"); // NOI18N
		viewTotalsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				viewTotalsButtonActionPerformed(evt);
			}
		});

		updateCostButton.setText("Update Cost"); // NOI18N
		updateCostButton.setName("updateCostButton"); // NOI18N
		updateCostButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				updateCostButtonActionPerformed(evt);
			}
		});

		deleteButton.setText("Delete"); // NOI18N
		deleteButton.setName("deleteButton"); // NOI18N
		deleteButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteButtonActionPerformed(evt);
			}
		});

		siteCodeField.setEnabled(false);
		// Users in the ACCOUNTING or INVENTORY group who have a site get that site as the lookup
		// filter. For those groups without a site, and for every other group, the filter is null.
		// siteCodeFilter uses the same expression further down.
		siteCodeField
				.setFilter(("ACCOUNTING".equals(LoginInfo.getUser().getGroupCode().getGroupCode()) || "INVENTORY".equals(LoginInfo.getUser().getGroupCode().getGroupCode())) ? LoginInfo.getUser()
						.getSiteCode() == null ? null : LoginInfo.getUser().getSiteCode().getSiteCode() : null);
		siteCodeField.setLookupType(lookup.BaseLookup.LookupType.Site);
		siteCodeField.setName("siteCodeField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
				org.jdesktop.beansbinding.ELProperty.create("${selectedElement.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "siteCodeFieldEntity");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel3.setText("Site:"); // NOI18N
		jLabel3.setName("jLabel3"); // NOI18N

		addPOButton.setText("Add PO"); // NOI18N
		addPOButton.setName("addPOButton"); // NOI18N
		addPOButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addPOButtonActionPerformed(evt);
			}
		});

		typeCodeField.setEnabled(false);
		typeCodeField.setLookupType(lookup.BaseLookup.LookupType.ReceivingType);
		typeCodeField.setName("typeCodeField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
				org.jdesktop.beansbinding.ELProperty.create("${selectedElement.typeCode}"), typeCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "typeCodeFieldEntity");
		binding.setSourceNullValue(null);
		binding.setSourceUnreadableValue(null);
		bindingGroup.addBinding(binding);

		jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel14.setText("Type Code:"); // NOI18N
		jLabel14.setName("jLabel14"); // NOI18N

		termCodeField.setEnabled(false);
		termCodeField.setLookupType(lookup.BaseLookup.LookupType.Terms);
		termCodeField.setName("termCodeField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
				org.jdesktop.beansbinding.ELProperty.create("${selectedElement.termCode}"), termCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "termCodeFieldEntity");
		bindingGroup.addBinding(binding);

		jLabel20.setText("Terms:"); // NOI18N
		jLabel20.setName("jLabel20"); // NOI18N

		remarksField.setEnabled(false);
		remarksField.setName("remarksField"); // NOI18N

		binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, summaryTable,
				org.jdesktop.beansbinding.ELProperty.create("${selectedElement.remarks}"), remarksField, org.jdesktop.beansbinding.BeanProperty.create("text"), "remarksField");
		binding.setSourceNullValue("");
		binding.setSourceUnreadableValue("");
		bindingGroup.addBinding(binding);

		jLabel21.setText("Remarks:"); // NOI18N
		jLabel21.setName("jLabel21"); // NOI18N

		unapproveButton.setMnemonic('v');
		unapproveButton.setText("Unapprove"); // NOI18N
		unapproveButton.setName("unapproveButton"); // NOI18N
		unapproveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				unapproveButtonActionPerformed(evt);
			}
		});

		uploadContractButton.setText("Upload"); // NOI18N
		uploadContractButton.setName("uploadContractButton"); // NOI18N
		uploadContractButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				uploadContractButtonActionPerformed(evt);
			}
		});

		viewContractButton.setText("View Upload"); // NOI18N
		viewContractButton.setName("viewContractButton"); // NOI18N
		viewContractButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				viewContractButtonActionPerformed(evt);
			}
		});

		addTransferButton.setText("Add Transfer"); // NOI18N
		addTransferButton.setName("addTransferButton"); // NOI18N
		addTransferButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addTransferButtonActionPerformed(evt);
			}
		});

		// Lays out the detail panel: the header labels and fields in two label and field columns,
		// the main action buttons in a row above the detail table, and the detail buttons in a row
		// below it.
		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																javax.swing.GroupLayout.Alignment.TRAILING,
																jPanel1Layout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																						.addGroup(
																								javax.swing.GroupLayout.Alignment.TRAILING,
																								jPanel1Layout
																										.createSequentialGroup()
																										.addComponent(
																												viewTotalsButton)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												viewContractButton)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												uploadContractButton)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED,
																												javax.swing.GroupLayout.DEFAULT_SIZE,
																												Short.MAX_VALUE)
																										.addComponent(
																												addItemButton)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												addTransferButton)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												addPOButton)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												deleteDetailButton))
																						.addGroup(
																								javax.swing.GroupLayout.Alignment.TRAILING,
																								jPanel1Layout
																										.createSequentialGroup()
																										.addGap(0,
																												271,
																												Short.MAX_VALUE)
																										.addComponent(
																												updateCostButton)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												unapproveButton)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												approveButton)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												addButton)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												editButton)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												saveButton)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												deleteButton)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												cancelButton)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												printButton))
																						.addGroup(
																javax.swing.GroupLayout.Alignment.TRAILING,
																jPanel1Layout
																		.createSequentialGroup()
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																						.addGroup(
																								jPanel1Layout
																										.createSequentialGroup()
																										.addGroup(
																												jPanel1Layout
																														.createParallelGroup(
																																javax.swing.GroupLayout.Alignment.LEADING,
																																false)
																														.addComponent(
																																jLabel3,
																																javax.swing.GroupLayout.Alignment.TRAILING)
																														.addComponent(
																																jLabel1,
																																javax.swing.GroupLayout.DEFAULT_SIZE,
																																javax.swing.GroupLayout.DEFAULT_SIZE,
																																Short.MAX_VALUE)
																														.addComponent(
																																jLabel2,
																																javax.swing.GroupLayout.Alignment.TRAILING,
																																javax.swing.GroupLayout.PREFERRED_SIZE,
																																81,
																																javax.swing.GroupLayout.PREFERRED_SIZE)
																														.addComponent(
																																jLabel21,
																																javax.swing.GroupLayout.Alignment.TRAILING)
																														.addComponent(
																																jLabel13,
																																javax.swing.GroupLayout.DEFAULT_SIZE,
																																javax.swing.GroupLayout.DEFAULT_SIZE,
																																Short.MAX_VALUE)
																														.addComponent(
																																jLabel7,
																																javax.swing.GroupLayout.DEFAULT_SIZE,
																																javax.swing.GroupLayout.DEFAULT_SIZE,
																																Short.MAX_VALUE))
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED))
																						.addGroup(
																								javax.swing.GroupLayout.Alignment.TRAILING,
																								jPanel1Layout
																										.createSequentialGroup()
																										.addComponent(
																												jLabel6)
																										.addGap(7,
																												7,
																												7)))
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								remarksField,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								504,
																								Short.MAX_VALUE)
																						.addComponent(
																								supplierCodeField,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								504,
																								Short.MAX_VALUE)
																						.addComponent(
																								preparedByField,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								504,
																								Short.MAX_VALUE)
																						.addComponent(
																								receiptNoField,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								504,
																								Short.MAX_VALUE)
																						.addComponent(
																								approvedByField,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								504,
																								Short.MAX_VALUE)
																						.addComponent(
																								siteCodeField,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								receivingNoField))
																		.addGap(18, 18, 18)
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								jLabel12,
																								javax.swing.GroupLayout.Alignment.TRAILING)
																						.addComponent(
																								jLabel20,
																								javax.swing.GroupLayout.Alignment.TRAILING)
																						.addComponent(
																								jLabel14,
																								javax.swing.GroupLayout.Alignment.TRAILING)
																						.addComponent(
																								jLabel9,
																								javax.swing.GroupLayout.Alignment.TRAILING)
																						.addComponent(
																								jLabel5,
																								javax.swing.GroupLayout.Alignment.TRAILING)
																						.addComponent(
																								jLabel8,
																								javax.swing.GroupLayout.Alignment.TRAILING)
																						.addComponent(
																								jLabel11,
																								javax.swing.GroupLayout.Alignment.TRAILING))
																		.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								receivedDateField,
																								javax.swing.GroupLayout.Alignment.TRAILING,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								212,
																								Short.MAX_VALUE)
																						.addComponent(
																								numberOfItemsField,
																								javax.swing.GroupLayout.Alignment.TRAILING,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								212,
																								Short.MAX_VALUE)
																						.addComponent(
																								totalAmountField,
																								javax.swing.GroupLayout.Alignment.TRAILING,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								212,
																								Short.MAX_VALUE)
																						.addComponent(
																								approvedDateField,
																								javax.swing.GroupLayout.Alignment.TRAILING,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								212,
																								Short.MAX_VALUE)
																						.addComponent(
																								documentDateField,
																								javax.swing.GroupLayout.Alignment.TRAILING,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								212,
																								Short.MAX_VALUE)
																						.addComponent(
																								typeCodeField,
																								javax.swing.GroupLayout.Alignment.TRAILING,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								212,
																								Short.MAX_VALUE)
																						.addComponent(
																								termCodeField,
																								javax.swing.GroupLayout.Alignment.TRAILING,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								212,
																								Short.MAX_VALUE)))))
														.addComponent(
																jScrollPane2,
																javax.swing.GroupLayout.Alignment.TRAILING))
										.addGap(6, 6, 6)));
		// Vertically the header rows come first, then an 18-pixel gap, the main button row, the
		// detail table, which is the part that stretches from its 252-pixel preference, and
		// finally the row of detail buttons.
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																						.addGroup(
																								jPanel1Layout
																										.createSequentialGroup()
																										.addComponent(
																												typeCodeField,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												javax.swing.GroupLayout.DEFAULT_SIZE,
																												javax.swing.GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												documentDateField,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												javax.swing.GroupLayout.DEFAULT_SIZE,
																												javax.swing.GroupLayout.PREFERRED_SIZE))
																						.addGroup(
																								jPanel1Layout
																										.createSequentialGroup()
																										.addGroup(
																												jPanel1Layout
																														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
																														.addComponent(
																																receivingNoField,
																																javax.swing.GroupLayout.PREFERRED_SIZE,
																																javax.swing.GroupLayout.DEFAULT_SIZE,
																																javax.swing.GroupLayout.PREFERRED_SIZE)
																														.addComponent(
																																jLabel1)
																														.addComponent(
																																jLabel14))
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																										.addGroup(
																												jPanel1Layout
																														.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
																														.addComponent(
																																siteCodeField,
																																javax.swing.GroupLayout.PREFERRED_SIZE,
																																javax.swing.GroupLayout.DEFAULT_SIZE,
																																javax.swing.GroupLayout.PREFERRED_SIZE)
																														.addComponent(
																																jLabel3)))
																						.addComponent(
																				jLabel12,
																				javax.swing.GroupLayout.Alignment.TRAILING))
														.addGap(6, 6, 6)
														.addGroup(
																jPanel1Layout
																		.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																		.addComponent(
																				supplierCodeField,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addComponent(jLabel2)
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
																						.addComponent(
																								jLabel20)
																						.addComponent(
																								termCodeField,
																								javax.swing.GroupLayout.PREFERRED_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.PREFERRED_SIZE)))
														.addGap(5, 5, 5)
														.addGroup(
																jPanel1Layout
																		.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																		.addGroup(
																				jPanel1Layout
																						.createSequentialGroup()
																						.addGroup(
																								jPanel1Layout
																										.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
																										.addComponent(
																												numberOfItemsField,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												javax.swing.GroupLayout.DEFAULT_SIZE,
																												javax.swing.GroupLayout.PREFERRED_SIZE)
																										.addComponent(
																												jLabel8))
																						.addPreferredGap(
																								javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																						.addGroup(
																								jPanel1Layout
																										.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
																										.addComponent(
																												receivedDateField,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												javax.swing.GroupLayout.DEFAULT_SIZE,
																												javax.swing.GroupLayout.PREFERRED_SIZE)
																										.addComponent(
																												jLabel11))
																						.addPreferredGap(
																								javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																						.addGroup(
																								jPanel1Layout
																										.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
																										.addComponent(
																												approvedDateField,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												javax.swing.GroupLayout.DEFAULT_SIZE,
																												javax.swing.GroupLayout.PREFERRED_SIZE)
																										.addComponent(
																												jLabel5)))
																		.addGroup(
																				jPanel1Layout
																						.createSequentialGroup()
																						.addGroup(
																								jPanel1Layout
																										.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
																										.addComponent(
																												receiptNoField,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												javax.swing.GroupLayout.DEFAULT_SIZE,
																												javax.swing.GroupLayout.PREFERRED_SIZE)
																										.addComponent(
																												jLabel6))
																						.addPreferredGap(
																								javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																						.addGroup(
																								jPanel1Layout
																										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																										.addComponent(
																												jLabel13,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												28,
																												javax.swing.GroupLayout.PREFERRED_SIZE)
																										.addComponent(
																												preparedByField,
																												javax.swing.GroupLayout.Alignment.TRAILING,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												28,
																												javax.swing.GroupLayout.PREFERRED_SIZE))
																						.addPreferredGap(
																								javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																						.addGroup(
																								jPanel1Layout
																										.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
																										.addComponent(
																												approvedByField,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												javax.swing.GroupLayout.DEFAULT_SIZE,
																												javax.swing.GroupLayout.PREFERRED_SIZE)
																										.addComponent(
																												jLabel7))))
														.addPreferredGap(
																javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addGroup(
																jPanel1Layout
																		.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
																		.addComponent(jLabel9)
																		.addComponent(
																				totalAmountField,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.PREFERRED_SIZE)))
										.addGroup(
												javax.swing.GroupLayout.Alignment.TRAILING,
												jPanel1Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel21)
														.addComponent(
																remarksField,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)))
										.addGap(18, 18, 18)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(updateCostButton)
														.addComponent(addButton)
														.addComponent(saveButton)
														.addComponent(cancelButton)
														.addComponent(editButton)
														.addComponent(
																approveButton)
														.addComponent(
																printButton)
														.addComponent(
																deleteButton)
														.addComponent(
																unapproveButton))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jScrollPane2,
												javax.swing.GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanel1Layout
																		.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
																		.addComponent(
																				uploadContractButton)
																		.addComponent(
																				viewContractButton))
														.addGroup(
																jPanel1Layout
																		.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
																		.addComponent(
																				deleteDetailButton)
																		.addComponent(
																				addItemButton)
																		.addComponent(
																				viewTotalsButton)
																		.addComponent(
																				addPOButton)
																		.addComponent(
																				addTransferButton)))
										.addContainerGap()));

		// Each linkSize call gives the listed components one common height, which keeps labels
		// level with their fields in the header rows.
		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { jLabel2, jLabel6, receiptNoField });
		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL,
				new java.awt.Component[] { documentDateField, receivingNoField });
		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { jLabel11, jLabel5,
				preparedByField, receivedDateField });
		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { jLabel12, supplierCodeField });
		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { jLabel8, numberOfItemsField });
		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { approvedByField, jLabel7 });
		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { jLabel3, siteCodeField });
		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { jLabel14, typeCodeField });
		jPanel1Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { jLabel20, termCodeField });

		jPanel2.setName("jPanel2"); // NOI18N

		itemPurchasingLabel.setText("PO#:"); // NOI18N
		itemPurchasingLabel.setName("itemPurchasingLabel"); // NOI18N

		toDateFilter.setDateFormatString(dateFormat);
		toDateFilter.setName("toDateFilter"); // NOI18N

		jLabel15.setText("Site:"); // NOI18N
		jLabel15.setName("jLabel15"); // NOI18N

		siteCodeFilter
				.setFilter(("ACCOUNTING".equals(LoginInfo.getUser().getGroupCode().getGroupCode()) || "INVENTORY".equals(LoginInfo.getUser().getGroupCode().getGroupCode())) ? LoginInfo.getUser()
						.getSiteCode() == null ? null : LoginInfo.getUser().getSiteCode().getSiteCode() : null);
		siteCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Site);
		siteCodeFilter.setName("siteCodeFilter"); // NOI18N

		supplierCodeFilter.setLookupType(lookup.BaseLookup.LookupType.Supplier);
		supplierCodeFilter.setName("supplierCodeFilter"); // NOI18N

		jLabel16.setText("Supplier:"); // NOI18N
		jLabel16.setName("jLabel16"); // NOI18N

		jLabel18.setText("Date:"); // NOI18N
		jLabel18.setName("jLabel18"); // NOI18N

		fromDateFilter.setDateFormatString(dateFormat);
		fromDateFilter.setName("fromDateFilter"); // NOI18N

		purchasingFilter.setLookupType(lookup.BaseLookup.LookupType.Purchasing);
		purchasingFilter.setName("purchasingFilter"); // NOI18N

		jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel19.setText("To:"); // NOI18N
		jLabel19.setName("jLabel19"); // NOI18N

		itemFilter.setLookupType(lookup.BaseLookup.LookupType.Item);
		itemFilter.setName("itemFilter"); // NOI18N

		itemPurchasingLabel1.setText("Item:"); // NOI18N
		itemPurchasingLabel1.setName("itemPurchasingLabel1"); // NOI18N

		jLabel17.setText("Search:"); // NOI18N
		jLabel17.setName("jLabel17"); // NOI18N

		documentNoFilter.setName("documentNoFilter"); // NOI18N

		// performFilter maps these three choices to status N, status A, and N or A together. A
		// record in any other status, such as C set by a header delete, never appears whichever
		// choice is made.
		statusField.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "New", "Approved", "All" }));
		statusField.setName("statusField"); // NOI18N

		jLabel22.setText("Status:"); // NOI18N
		jLabel22.setName("jLabel22"); // NOI18N

		// Filter panel: labels and inputs for supplier, purchase order, item and search text on
		// the left, and site, date range and status on the right.
		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout
				.setHorizontalGroup(jPanel2Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel2Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(jLabel17)
														.addComponent(
																itemPurchasingLabel)
														.addComponent(
																jLabel16)
														.addComponent(
																itemPurchasingLabel1))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																itemFilter,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																127,
																Short.MAX_VALUE)
														.addComponent(
																purchasingFilter,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																0,
																Short.MAX_VALUE)
														.addComponent(
																supplierCodeFilter,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																0,
																Short.MAX_VALUE)
														.addComponent(
																documentNoFilter))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(jLabel18)
														.addComponent(jLabel15)
														.addComponent(jLabel19,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																27,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel22))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																toDateFilter,
																javax.swing.GroupLayout.Alignment.TRAILING,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																127,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																fromDateFilter,
																javax.swing.GroupLayout.Alignment.TRAILING,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																127,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																siteCodeFilter,
																javax.swing.GroupLayout.Alignment.TRAILING,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																127,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																statusField,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																127,
																javax.swing.GroupLayout.PREFERRED_SIZE))));

		// Gives the four right-hand filter controls one common width.
		jPanel2Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] { fromDateFilter,
				siteCodeFilter, statusField, toDateFilter });

		jPanel2Layout
				.setVerticalGroup(jPanel2Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel2Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(
																supplierCodeFilter,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel16)
														.addComponent(
																siteCodeFilter,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel15))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																fromDateFilter,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel18)
														.addComponent(
																itemPurchasingLabel)
														.addComponent(
																purchasingFilter,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanel2Layout
																		.createSequentialGroup()
																		.addComponent(
																				toDateFilter,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(
																				statusField,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				javax.swing.GroupLayout.PREFERRED_SIZE))
														.addGroup(
																jPanel2Layout
																		.createSequentialGroup()
																		.addGroup(
																				jPanel2Layout
																						.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
																						.addComponent(
																								itemPurchasingLabel1)
																						.addComponent(
																								itemFilter,
																								javax.swing.GroupLayout.PREFERRED_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								jLabel19))
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(
																				jPanel2Layout
																						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								jLabel17,
																								javax.swing.GroupLayout.PREFERRED_SIZE,
																								28,
																								javax.swing.GroupLayout.PREFERRED_SIZE)
																						.addGroup(
																								jPanel2Layout
																										.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
																										.addComponent(
																												documentNoFilter,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												javax.swing.GroupLayout.DEFAULT_SIZE,
																												javax.swing.GroupLayout.PREFERRED_SIZE)
																										.addComponent(
																												jLabel22)))))
										.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { jLabel15, siteCodeFilter });
		jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { jLabel16, supplierCodeFilter });
		jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { itemPurchasingLabel, purchasingFilter });
		jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { fromDateFilter, jLabel18 });
		jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { jLabel19, toDateFilter });
		jPanel2Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { itemFilter, itemPurchasingLabel1 });

		// No listener is attached to the Load button here; the constructor passes it to
		// setBaseFilterButton instead.
		filterButton.setMnemonic('L');
		filterButton.setText("Load"); // NOI18N
		filterButton.setName("filterButton"); // NOI18N

		// Content pane: the filter panel, the Load button and the summary table stacked on the
		// left, with the detail panel taking the rest of the width on the right.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup().addContainerGap()
						.addGroup(layout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 365,
												Short.MAX_VALUE)
										.addGroup(
												javax.swing.GroupLayout.Alignment.TRAILING,
												layout.createSequentialGroup()
														.addGap(0, 0, Short.MAX_VALUE)
														.addComponent(filterButton,
																javax.swing.GroupLayout.PREFERRED_SIZE, 104,
																javax.swing.GroupLayout.PREFERRED_SIZE))).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE,
								928, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap()
						.addGroup(layout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 609, Short.MAX_VALUE)
										.addGroup(
												layout.createSequentialGroup()
														.addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(filterButton)
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(jScrollPane1,
																javax.swing.GroupLayout.DEFAULT_SIZE, 401,
																Short.MAX_VALUE)
														.addContainerGap()))));

		// Activates every binding collected in bindingGroup above, so the header fields start
		// following the summary table's selection.
		bindingGroup.bind();

		// Sizes the window to the preferred sizes of the layout just built.
		pack();
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Sets each line's item selling price to the line's unit cost, found as amount divided by
	 * received quantity. For example, an amount of 1500.00 over 12 received gives 125.00. Lines
	 * with a null amount, a null quantity or a quantity of zero or less are skipped, so the
	 * division never yields Infinity, NaN or a negative price. No commit happens in this method.
	 */
	private void updateCostButtonActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_updateCostButtonActionPerformed
	{// GEN-HEADEREND:event_updateCostButtonActionPerformed

		for (Receiving receiving : receivingList) {

			if (receiving.getAmount() != null && receiving.getReceivedQuantity() != null && receiving.getReceivedQuantity() > 0) {
				receiving.getItemCode().setSellingPrice(receiving.getAmount() / receiving.getReceivedQuantity());
			}
		}

	}// GEN-LAST:event_updateCostButtonActionPerformed

	/**
	 * Builds a two-column table of total received quantity per item over the lines now shown, and
	 * opens it in a dialog.
	 */
	private void viewTotalsButtonActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_viewTotalsButtonActionPerformed
	{// GEN-HEADEREND:event_viewTotalsButtonActionPerformed
		List<Item> itemList = new ArrayList<Item>();
		DefaultTableModel model = new DefaultTableModel();
		model.addColumn("Item");
		model.addColumn("Quantity");

		// First pass collects each distinct item once, compared with equals, in the order of its
		// first appearance among the lines.
		for (int i = 0; i < receivingList.size(); i++) {

			if (!itemList.contains(receivingList.get(i).getItemCode())) {
				itemList.add(receivingList.get(i).getItemCode());
			}
		}

		// Second pass sums received quantities per item and skips null quantities. Lines A 5, B 2
		// and A 3 give rows A 8.0 and B 2.0, and an item whose only line has a null quantity still
		// gets a row with 0.0.
		for (int i = 0; i < itemList.size(); i++) {
			double quantity = 0;

			for (int j = 0; j < receivingList.size(); j++) {

				if (itemList.get(i).equals(receivingList.get(j).getItemCode()) && receivingList.get(j).getReceivedQuantity() != null) {
					quantity += receivingList.get(j).getReceivedQuantity();
				}
			}

			model.addRow(new Object[] { itemList.get(i).toString(), quantity });
		}

		JTable table = new JTable(model);
		// The quantity column reuses amountRenderer and is capped at 100 pixels.
		table.getColumnModel().getColumn(1).setCellRenderer(amountRenderer);
		table.getColumnModel().getColumn(1).setMaxWidth(100);
		JScrollPane scrollPane = new JScrollPane(table);
		table.setFillsViewportHeight(true);
		table.setRowHeight(20);

		// The dialog is placed at half the form's width and height.
		BaseDialog dialog = new BaseDialog(null, true);
		dialog.setLocation(getWidth() / 2, getHeight() / 2);
		dialog.add(scrollPane);
		dialog.setSize(400, 300);
		dialog.setTitle("Receiving Totals");
		dialog.setVisible(true);
	}// GEN-LAST:event_viewTotalsButtonActionPerformed

	/**
	 * Opens the receiving report for the selected summary's number through this form's entity
	 * manager. Any exception, whether from fetching the row or from loading the report, is shown
	 * as a message dialog with its message instead of propagating.
	 */
	private void printButtonActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_printButtonActionPerformed
	{// GEN-HEADEREND:event_printButtonActionPerformed
		try {
			ReportLoader
					.showReceivingReport(((Receivingsummary) fetchEntityFromList()).getReceivingNo(), entityManager);
		}

		catch (Exception e) {
			JOptionPane.showMessageDialog(ReceivingEntry.this, e.getMessage());
		}
	}// GEN-LAST:event_printButtonActionPerformed

	/**
	 * Approves the selected summary: its status goes from N to A, and the current user and time
	 * become the approver and approval date. performEdit must return true first; after that this
	 * method ends the transaction itself, committing on success and rolling back otherwise, and
	 * rowSelectionChanged then reloads the lines and the button state.
	 */
	private void approveButtonActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_approveButtonActionPerformed
	{// GEN-HEADEREND:event_approveButtonActionPerformed

		if (performEdit(entityManager, summaryTable, receivingsummaryList)) {

			Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

			// Only status N can be approved; any other status, including A, takes the rollback
			// branch and changes nothing.
			if (receivingsummary.getStatus() == 'N') {
				receivingsummary.setStatus('A');
				// merge returns the copy of the logged-in user that this entity manager manages,
				// so approvedBy refers to an entity tracked in this context rather than to the
				// object held by LoginInfo.
				receivingsummary.setApprovedBy(entityManager.merge(LoginInfo.getUser()));
				receivingsummary.setApprovedDate(new java.util.Date());

				entityManager.getTransaction().commit();
				JOptionPane.showMessageDialog(ReceivingEntry.this, receivingsummary.getReceivingNo() + " has been approved.");
			}

			else {
				JOptionPane.showMessageDialog(ReceivingEntry.this, "This record is already approved.");
				entityManager.getTransaction().rollback();
			}

			rowSelectionChanged();
		}
	}// GEN-LAST:event_approveButtonActionPerformed

	/**
	 * Removes the selected lines from the current summary in memory and marks them for removal in
	 * the entity manager. Nothing is committed here, so the deletion reaches the database only
	 * with the next commit.
	 */
	private void deleteDetailButtonActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_deleteDetailButtonActionPerformed
	{// GEN-HEADEREND:event_deleteDetailButtonActionPerformed
		List<Receiving> list = new ArrayList<>();

		// Selected view rows are converted to model indices and the entities are collected before
		// anything is removed, because removing lines one at a time would shift the indices of the
		// rows still to be read.
		for (int i = 0; i < receivingTable.getSelectedRows().length; i++) {
			list.add(receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRows()[i])));
		}

		for (int i = 0; i < list.size(); i++) {
			// The row count is read on every pass, so when all rows are selected, lines are
			// removed until one is left and the message is shown once for each remaining pass. The
			// summary always keeps at least one line through this handler.
			if (receivingTable.getRowCount() <= 1) {
				JOptionPane.showMessageDialog(ReceivingEntry.this, "Cannot delete the last remaining detail. You may delete the header instead.");
			}

			else {
				Receiving receiving = list.get(i);

				// Reconcile the purchased quantity, if added from a Purchasing
				// record.

				if (receiving.getPurchasingID() != null) {
					// The line leaves the purchasing record's list before
					// recomputeReceivedQuantity runs, so the recomputed total no longer includes
					// the removed quantity.
					receiving.getPurchasingID().getReceivingList().remove(receiving);
					receiving.getPurchasingID().recomputeReceivedQuantity();
				}

				// Delete the record from the table, then adjust the totals.
				receivingList.remove(receiving);
				entityManager.remove(receiving);

				// The old count and total are read before the line leaves the summary's list, then
				// both changes are fired so the bound fields update. Three lines totalling 900.00,
				// where the removed one is 200.00, fire 3 to 2 and 900.00 to 700.00.
				Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
				int oldNumberOfItems = receivingsummary.getNumberOfItems();
				Double oldTotalAmount = receivingsummary.getTotalAmount();
				receivingsummary.getReceivingList().remove(receiving);
				receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
				receivingsummary.firePropertyChange("totalAmount", oldTotalAmount, receivingsummary.getTotalAmount());

				// The selection moves to the last remaining line, and focus goes to column index 3
				// of the table view.
				selectRow(receivingTable, receivingList.size() - 1);
				receivingTable.requestFocusInWindow();
				receivingTable.setColumnSelectionInterval(3, 3);
			}
		}
	}// GEN-LAST:event_deleteDetailButtonActionPerformed

	@SuppressWarnings("unchecked")
	private void addItemButtonActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_addItemButtonActionPerformed
	{// GEN-HEADEREND:event_addItemButtonActionPerformed
		// Adds one line for an item picked in ItemDialog at the summary's site; a site must be set
		// first or only a message is shown.
		Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
		String filter;

		// The extra filter narrows the lookup: vouchers see only items in the EXPENSES item group,
		// and receiving reports see only items flagged as inventory.
		if (formFunction == FormFunction.Voucher) {
			filter = " AND item.ItemGroupCode = 'EXPENSES' ";
		}

		else {
			filter = " AND Inventory = 1 ";
		}

		if (receivingsummary.getSiteCode() == null) {
			JOptionPane.showMessageDialog(ReceivingEntry.this, "No Site selected.");
		}

		else {
			ItemDialog itemDialog = new ItemDialog(ReceivingEntry.this, receivingsummary.getSiteCode().getSiteCode(), filter, "NORMAL", getBaseEntityManager());

			// Right-aligns the dialog with the button and puts it 5 pixels above it. With the
			// button at x 800, y 600 and 100 wide, and the dialog 400 by 300, the dialog goes to
			// 500, 295, so both right edges sit at 900.
			Point p = addItemButton.getLocationOnScreen();
			p.move(p.x - itemDialog.getWidth() + addItemButton.getWidth(), p.y - itemDialog.getHeight() - 5);
			itemDialog.setLocation(p);

			itemDialog.loadData();
			itemDialog.setVisible(true);

			// Once the dialog closes the Cost column is made non-editable, whether or not an item
			// was picked.
			enableColumn(receivingTable, "Cost", false);

			// A null primary key means the dialog closed without a pick, and no line is added.
			if (itemDialog.getPrimaryKey() != null) {
				Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
				// refresh reloads the item from the database, so the new line sees current values
				// rather than what this entity manager cached earlier.
				entityManager.refresh(item);

				// The new line is linked both ways: it points at the summary and is added to the
				// summary's own list, and it is also appended to receivingList, which drives the
				// table. The count is read before and after the add so the change can be fired for
				// the bound field.
				Receiving receiving = new Receiving();
				receiving.setReceivingNo(receivingsummary);
				int oldNumberOfItems = receivingsummary.getNumberOfItems();
				receivingsummary.getReceivingList().add(receiving);
				receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());

				receiving.setItemCode(item);
				// The sequence is one past the current number of lines: with three lines shown,
				// the new line gets 4.
				receiving.setSeq(receivingList.size() + 1);
				receivingList.add(receiving);

				selectRow(receivingTable, receivingList.size() - 1);
				receivingTable.requestFocusInWindow();
				receivingTable.setColumnSelectionInterval(3, 3);
			}
		}
	}// GEN-LAST:event_addItemButtonActionPerformed

	/**
	 * Adds one line per purchase order line picked in PurchasingDialog for the summary's supplier
	 * and site. The supplier is checked before the site, and either one missing stops the handler
	 * with a message.
	 */
	@SuppressWarnings("unchecked")
	private void addPOButtonActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_addPOButtonActionPerformed
	{// GEN-HEADEREND:event_addPOButtonActionPerformed

		Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

		if (receivingsummary.getSupplierCode() == null) {
			JOptionPane.showMessageDialog(ReceivingEntry.this, "No supplier selected.");
		}

		else if (receivingsummary.getSiteCode() == null) {
			JOptionPane.showMessageDialog(ReceivingEntry.this, "No Site selected.");
		}

		else {
			// Get the added items, and set them as exclusion when parsing
			// the filters.

			String filter = "";

			// Each line already on the summary adds one exclusion clause for its item. An empty
			// detail list gives an empty filter, and lines for items A and B give two clauses, one
			// per item.
			for (Receiving receiving : receivingList) {
				filter += " AND purchasing.ItemCode != '" + receiving.getItemCode().getItemCode() + "' ";
			}

			PurchasingDialog purchasingDialog = new PurchasingDialog(null, receivingsummary.getSupplierCode().getSupplierCode(), receivingsummary.getSiteCode().getSiteCode(),
					filter, getBaseEntityManager());

			Point p = addItemButton.getLocationOnScreen();
			p.move(p.x - purchasingDialog.getWidth() + addItemButton.getWidth(), p.y - purchasingDialog.getHeight() - 5);
			purchasingDialog.setLocation(p);
			purchasingDialog.loadData();
			purchasingDialog.setVisible(true);

			enableColumn(receivingTable, "Cost", false);

			// The dialog can return several keys and each becomes its own line; an empty key list
			// adds nothing.
			for (int k = 0; k < purchasingDialog.getPrimaryKeyList().size(); k++) {

				// The purchasing row is read with a pessimistic read lock. JPA requires an active
				// transaction for a locking find, so this handler depends on a transaction already
				// being open.
				Purchasing purchasing = entityManager.find(Purchasing.class, purchasingDialog.getPrimaryKeyList().get(k), LockModeType.PESSIMISTIC_READ);

				Receiving receiving = new Receiving();
				receiving.setReceivingNo(receivingsummary);

				// The summary takes its terms from the purchase order header only when it has none
				// yet, so the first picked line sets them and later ones do not overwrite them.
				if (receiving.getReceivingNo().getTermCode() == null) {
					receiving.getReceivingNo().setTermCode(purchasing.getPurchasingNo().getTermCode());
				}

				int oldNumberOfItems = receivingsummary.getNumberOfItems();
				receivingsummary.getReceivingList().add(receiving);
				receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());

				// The item, price and all five percentage fields are copied from the purchase
				// order line, and the new line is also added to the purchasing record's receiving
				// list so both sides of the link agree in memory.
				receiving.setItemCode(purchasing.getItemCode());
				receiving.setPurchasingID(purchasing);
				receiving.setPrice(purchasing.getPrice());
				receiving.setPercentage1(purchasing.getPercentage1());
				receiving.setPercentage2(purchasing.getPercentage2());
				receiving.setPercentage3(purchasing.getPercentage3());
				receiving.setPercentage4(purchasing.getPercentage4());
				receiving.setPercentage5(purchasing.getPercentage5());
				purchasing.getReceivingList().add(receiving);

				receiving.setSeq(receivingList.size() + 1);
				receivingList.add(receiving);

				selectRow(receivingTable, receivingList.size() - 1);
				receivingTable.requestFocusInWindow();
				// Focus goes to column index 4 of the view after each line is added.
				receivingTable.setColumnSelectionInterval(4, 4);
			}
		}
	}// GEN-LAST:event_addPOButtonActionPerformed

	private void editButtonActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_editButtonActionPerformed
	{// GEN-HEADEREND:event_editButtonActionPerformed
	}// GEN-LAST:event_editButtonActionPerformed

	/**
	 * Reverses an approval: status A goes back to N and the approver and approval date are
	 * cleared, following the same performEdit, commit or rollback pattern as approval. Any status
	 * other than A takes the rollback branch.
	 */
	private void unapproveButtonActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_unapproveButtonActionPerformed
	{// GEN-HEADEREND:event_unapproveButtonActionPerformed

		if (performEdit(entityManager, summaryTable, receivingsummaryList)) {

			Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

			if (receivingsummary.getStatus() == 'A') {
				receivingsummary.setStatus('N');
				receivingsummary.setApprovedBy(null);
				receivingsummary.setApprovedDate(null);

				entityManager.getTransaction().commit();
				JOptionPane.showMessageDialog(ReceivingEntry.this, receivingsummary.getReceivingNo() + " has been unapproved.");
			}

			else {
				JOptionPane.showMessageDialog(ReceivingEntry.this, "This record is already approved.");
				entityManager.getTransaction().rollback();
			}

			rowSelectionChanged();
		}
	}// GEN-LAST:event_unapproveButtonActionPerformed

	private void addButtonActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_addButtonActionPerformed
	{// GEN-HEADEREND:event_addButtonActionPerformed
	}// GEN-LAST:event_addButtonActionPerformed

	private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_deleteButtonActionPerformed
	{// GEN-HEADEREND:event_deleteButtonActionPerformed
	}// GEN-LAST:event_deleteButtonActionPerformed

	private void saveButtonActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_saveButtonActionPerformed
	{// GEN-HEADEREND:event_saveButtonActionPerformed
	}// GEN-LAST:event_saveButtonActionPerformed

	/**
	 * Reads a chosen file fully into a new Uploadimage, persists it and attaches it to the
	 * selected summary.
	 */
	private void uploadContractButtonActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_uploadContractButtonActionPerformed
	{// GEN-HEADEREND:event_uploadContractButtonActionPerformed

		Uploadimage uploadimage = new Uploadimage();

		JFileChooser fileChooser = new JFileChooser("/Libraries/Documents");
		fileChooser.showOpenDialog(ReceivingEntry.this);

		// Without a selected file nothing is created or attached.
		if (fileChooser.getSelectedFile() != null) {
			Path path = Paths.get(fileChooser.getSelectedFile().getPath());

			try {
				byte[] data = Files.readAllBytes(path);
				uploadimage.setImage(data);
			}

			catch (IOException ex) {
				// On a read failure the error is shown and the method returns before persist, so
				// no Uploadimage without data is stored.
				JOptionPane.showMessageDialog(ReceivingEntry.this, ex.getMessage());
				return;
			}

			// persist makes the new image managed; it is written with this entity manager's next
			// commit, not here.
			entityManager.persist(uploadimage);
			// The image goes through entityContainer and is read back from it when it is set on
			// the summary.
			entityContainer.setUploadimage(uploadimage);

			Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
			receivingsummary.setUploadimage(entityContainer.getUploadimage());
		}
	}// GEN-LAST:event_uploadContractButtonActionPerformed

	private void viewContractButtonActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_viewContractButtonActionPerformed
	{// GEN-HEADEREND:event_viewContractButtonActionPerformed

	}// GEN-LAST:event_viewContractButtonActionPerformed

	/**
	 * Adds one line per transfer picked in TransferDialog for the summary's supplier and site,
	 * with the same supplier-then-site checks as the purchase order handler and the dialog placed
	 * above the Add Transfer button.
	 */
	@SuppressWarnings("unchecked")
	private void addTransferButtonActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_addTransferButtonActionPerformed
	{// GEN-HEADEREND:event_addTransferButtonActionPerformed

		Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

		if (receivingsummary.getSupplierCode() == null) {
			JOptionPane.showMessageDialog(ReceivingEntry.this, "No supplier selected.");
		}

		else if (receivingsummary.getSiteCode() == null) {
			JOptionPane.showMessageDialog(ReceivingEntry.this, "No Site selected.");
		}

		else {
			String site = receivingsummary.getSiteCode().getSiteCode();
			String supplier = receivingsummary.getSupplierCode().getSupplierCode();
			TransferDialog transferDialog = new TransferDialog(this, supplier, site, getBaseEntityManager());

			Point p = addTransferButton.getLocationOnScreen();
			p.move(p.x - transferDialog.getWidth() + addTransferButton.getWidth(), p.y - transferDialog.getHeight() - 5);
			transferDialog.setLocation(p);

			transferDialog.loadData();
			transferDialog.setVisible(true);

			for (int k = 0; k < transferDialog.getPrimaryKeyList().size(); k++) {

				// Each transfer is read with a pessimistic read lock. Its item and price are
				// copied, and the line is added to the transfer's receiving list so both sides
				// stay in step. Unlike the purchase order path, no terms or percentages are copied
				// and no exclusion filter is built.
				Transfer transfer = entityManager.find(Transfer.class, transferDialog.getPrimaryKeyList().get(k), LockModeType.PESSIMISTIC_READ);
				Receiving receiving = new Receiving();
				receiving.setReceivingNo(receivingsummary);
				int oldNumberOfItems = receivingsummary.getNumberOfItems();
				receivingsummary.getReceivingList().add(receiving);
				receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());

				receiving.setItemCode(transfer.getItemCode());
				receiving.setTransferID(transfer);
				receiving.setPrice(transfer.getPrice());
				transfer.getReceivingList().add(receiving);

				receiving.setSeq(receivingList.size() + 1);
				receivingList.add(receiving);

				selectRow(receivingTable, receivingList.size() - 1);
				receivingTable.requestFocusInWindow();
				receivingTable.setColumnSelectionInterval(4, 4);
			}
		}
	}// GEN-LAST:event_addTransferButtonActionPerformed

	/**
	 * Adds no condition of its own: the form always reports that deleting is allowed, and the
	 * issuance check takes place inside performDelete.
	 */
	@Override
	protected boolean canDelete() {
		return true;
	}

	/**
	 * Also always true; no form-level check runs here, although customSave needs a type code and a
	 * site when a new record is saved.
	 */
	@Override
	protected boolean canSave() {
		return true;
	}

	/**
	 * Reloads receivingList from the newly selected summary and refreshes the button state, then
	 * lets the base class run its own selection handling last.
	 */
	@Override
	protected void rowSelectionChanged() {
		// A fresh sorter replaces the old one before the list is cleared, so no sort order from
		// the previous record carries over to the next one.
		receivingTable.setRowSorter(new TableRowSorter<>(receivingTable.getModel()));
		receivingList.clear();
		receivingTable.getTableHeader().resizeAndRepaint();

		// With no selected summary the detail table stays empty and updateButtonState is not
		// called from here.
		if (summaryTable.getSelectedRow() != -1) {
			receivingList.addAll(((Receivingsummary) fetchEntityFromList()).getReceivingList());

			if (!receivingList.isEmpty()) {
				// When the record has lines, the first one is selected and scrolled into view.
				receivingTable.setRowSelectionInterval(0, 0);
				receivingTable.scrollRectToVisible(receivingTable.getCellRect(0, 0, true));
			}

			updateButtonState();
		}

		super.rowSelectionChanged();
	}

	/**
	 * Enables or hides the buttons and detail columns according to the form
	 * state, the selected record and the rights of the logged in user.
	 */
	private void updateButtonState() {
		// Resets to a fixed baseline first: approve, print and edit disabled, unapprove disabled
		// for vouchers and hidden for receiving reports, and every named detail column made
		// editable. The branches below then enable only what the current state allows, so each
		// call starts from the same point.
		approveButton.setEnabled(false);

		if (formFunction == FormFunction.Voucher) {
			unapproveButton.setEnabled(false);
		}

		else {
			unapproveButton.setVisible(false);
		}

		printButton.setEnabled(false);
		editButton.setEnabled(false);

		enableColumn(receivingTable, "#", true);
		enableColumn(receivingTable, "Received", true);
		enableColumn(receivingTable, "Batch #", true);
		enableColumn(receivingTable, "Cost", true);
		enableColumn(receivingTable, "%1", true);
		enableColumn(receivingTable, "%2", true);
		enableColumn(receivingTable, "%3", true);
		enableColumn(receivingTable, "%4", true);
		enableColumn(receivingTable, "%5", true);
		enableColumn(receivingTable, "Remarks", true);

		// Integer division truncates. For example, a total width of 1005 over 10 columns gives 100
		// pixels per column.
		int columnWidth = receivingTable.getColumnModel().getTotalColumnWidth() / receivingTable.getColumnCount();

		// Every column is capped at 500 pixels, set to the average width and made resizable.
		for (int i = 0; i < receivingTable.getColumnCount(); i++) {
			receivingTable.getColumnModel().getColumn(i).setMaxWidth(500);
			receivingTable.getColumnModel().getColumn(i).setWidth(columnWidth);
			receivingTable.getColumnModel().getColumn(i).setResizable(true);
		}

		if (summaryTable.getSelectedRow() != -1) {
			Receivingsummary r = (Receivingsummary) fetchEntityFromList();

			// A record with a null type code skips the column adjustments and the doLayout call.
			if (r.getTypeCode() != null) {
				// For type RRItem the PO and percentage columns stay, while any other type hides
				// them. Both branches enable Add Item and the Price column when the form state is
				// not NORMAL.
				if (r.getTypeCode().getTypeCode().equals("RRItem")) {
					if (formState != BaseForm.FormState.NORMAL) {
						addItemButton.setEnabled(true);
						enableColumn(receivingTable, "Price", true);
					}
				}

				else {
					hideColumn(receivingTable, "PO #");
					hideColumn(receivingTable, "%1");
					hideColumn(receivingTable, "%2");
					hideColumn(receivingTable, "%3");
					hideColumn(receivingTable, "%4");
					hideColumn(receivingTable, "%5");

					if (formState != BaseForm.FormState.NORMAL) {
						addItemButton.setEnabled(true);
						enableColumn(receivingTable, "Price", true);
					}
				}

				receivingTable.doLayout();
			}

			// In NORMAL state all the named detail columns are locked, and the buttons follow the
			// record's status and the user's rights.
			if (formState == BaseForm.FormState.NORMAL) {
				enableColumn(receivingTable, "#", false);
				enableColumn(receivingTable, "Received", false);
				enableColumn(receivingTable, "Cost", false);
				enableColumn(receivingTable, "Batch #", false);
				enableColumn(receivingTable, "%1", false);
				enableColumn(receivingTable, "%2", false);
				enableColumn(receivingTable, "%3", false);
				enableColumn(receivingTable, "%4", false);
				enableColumn(receivingTable, "%5", false);
				enableColumn(receivingTable, "Remarks", false);

				// Right names are built from baseTitle plus a suffix. A voucher in status N shows
				// Approve and hides Unapprove; one in status A hides Approve and shows Unapprove.
				if (r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
					approveButton.setEnabled(true);
					approveButton.setVisible(true);

					if (formFunction == FormFunction.Voucher) {
						unapproveButton.setVisible(false);
					}
				}

				if (r.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Approve")) {
					unapproveButton.setEnabled(true);

					if (formFunction == FormFunction.Voucher) {
						approveButton.setVisible(false);
						unapproveButton.setVisible(true);
					}
				}

				if (LoginInfo.hasRights(baseTitle + " - Print")) {
					printButton.setEnabled(true);
				}

				// Edit needs the Edit right for a record not yet approved and the Edit Approved
				// right for an approved one; either check on its own can enable the button.
				if (r.getStatus() != 'A' && LoginInfo.hasRights(baseTitle + " - Edit")) {
					editButton.setEnabled(true);
				}

				if (r.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
					editButton.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Rebuilds receivingsummaryList from a JPQL query assembled from the mode, the user's rights
	 * and each filter that has a value, then refreshes the button state.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void performFilter(ActionEvent evt) {
		receivingsummaryList.clear();

		HashMap<String, Object> param = new HashMap<>();
		StringBuilder query = new StringBuilder();
		// The query starts from lines and joins to their summary, so a summary without lines never
		// matches, and DISTINCT stops a summary with three matching lines from appearing three
		// times.
		query.append(" SELECT DISTINCT receivingsummary ");
		query.append("   FROM Receiving receiving ");
		query.append("   JOIN receiving.receivingNo receivingsummary ");
		query.append("  WHERE 1 = 1 ");

		if (formFunction == FormFunction.Voucher) {
			query.append(" AND receivingsummary.typeCode.typeCode = 'EXPENSES' ");

			// Rights are checked in this order: View All Except Payroll hides records prepared by
			// the HR group even when the user also holds View All; without either right the user
			// sees only records they prepared; with View All alone there is no restriction.
			if (LoginInfo.hasRights("Expenses - View All Except Payroll")) {
				query.append("    AND receivingsummary.preparedBy.groupCode.groupCode <> 'HR' ");
			}

			else if (!LoginInfo.hasRights("Expenses - View All")) {
				query.append("    AND receivingsummary.preparedBy = :user ");
				param.put("user", LoginInfo.getUser());
			}
		}

		else {
			// Receiving mode keeps numbers starting with RR and excludes the EXPENSES type, while
			// Voucher mode requires EXPENSES, so no record appears in both modes.
			query.append(" AND receivingsummary.receivingNo LIKE 'RR%' AND receivingsummary.typeCode.typeCode <> 'EXPENSES' ");
		}

		if (statusField.getSelectedItem().equals("Approved")) {
			query.append(" AND receivingsummary.status = 'A' ");
		}

		else if (statusField.getSelectedItem().equals("New")) {
			query.append(" AND receivingsummary.status = 'N' ");
		}

		else {
			query.append(" AND receivingsummary.status in ('N','A') ");
		}

		if (supplierCodeFilter.getEntity() != null) {
			query.append("AND receivingsummary.supplierCode = :supplier ");
			param.put("supplier", supplierCodeFilter.getEntity());
		}

		if (siteCodeFilter.getEntity() != null) {
			query.append("AND receivingsummary.siteCode = :site ");
			param.put("site", siteCodeFilter.getEntity());
		}

		if (purchasingFilter.getEntity() != null) {
			// Purchasing and item filters apply to the joined lines, so a summary matches when any
			// one of its lines has that purchase order line or that item.
			query.append("AND receiving.purchasingID = :purchasing ");
			param.put("purchasing", purchasingFilter.getEntity());
		}

		if (itemFilter.getEntity() != null) {
			query.append("AND receiving.itemCode = :item ");
			param.put("item", itemFilter.getEntity());
		}

		if (!documentNoFilter.getText().isEmpty()) {
			// The search text is wrapped in percent signs on both sides and tested against both
			// the receiving number and the receipt number, so typing 123 matches any number that
			// contains 123.
			query.append("AND (receivingsummary.receivingNo LIKE :filter OR receivingsummary.receiptNo LIKE :filter) ");
			param.put("filter", "%" + documentNoFilter.getText() + "%");
		}

		// Both date bounds are inclusive and each is optional, so a from date alone keeps every
		// record received on or after it.
		if (fromDateFilter.getDate() != null) {
			query.append("AND receivingsummary.actualReceivedDate >= :fromDate ");
			param.put("fromDate", fromDateFilter.getDate());
		}

		if (toDateFilter.getDate() != null) {
			query.append("AND receivingsummary.actualReceivedDate <= :toDate ");
			param.put("toDate", toDateFilter.getDate());
		}

		// A new query replaces the field on each call, and every collected parameter is bound by
		// its name; the map holds each name once.
		receivingsummaryQuery = entityManager.createQuery(query.toString());

		Iterator<String> keys = param.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			receivingsummaryQuery.setParameter(key, param.get(key));
		}

		// Adding the results to the observable list refreshes the summary table through its
		// binding.
		receivingsummaryList.addAll(receivingsummaryQuery.getResultList());
		updateButtonState();
	}

	@Override
	protected Object performAdd(ActionEvent evt) {
		// The base class creates the new summary. Its type is then looked up by key: RRItem in
		// Receiving mode, EXPENSES in Voucher mode, where the type field is also disabled and the
		// button state refreshed. Focus then goes to the site field.
		Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);

		if (formFunction == FormFunction.Receiving) {
			receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "RRItem"));
		}

		else {
			receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "EXPENSES"));
			typeCodeField.setEnabled(false);
			updateButtonState();
		}

		siteCodeField.requestFocusInWindow();
		return receivingsummary;
	}

	@Override
	protected void performEdit(ActionEvent evt) {
		// The selected line's view index is read before the base edit and selected again
		// afterwards, so the cursor stays at the same row position.
		int row = receivingTable.getSelectedRow();
		super.performEdit(evt);
		selectRow(receivingTable, row);
	}

	/**
	 * Removes every line of the selected summary and sets the summary to status C, inside the
	 * transaction that performEdit leaves open, which this method then ends with commit or
	 * rollback.
	 */
	@Override
	protected void performDelete(ActionEvent evt) {
		if (summaryTable.getSelectedRow() == -1) {
			JOptionPane.showMessageDialog(ReceivingEntry.this, "No record selected to delete.");
			return;
		}

		if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
			Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

			// A receiving that has already been issued cannot be deleted.
			for (int i = 0; i < receivingList.size(); i++) {
				// Any line with a non-empty withdrawal list blocks the whole delete and rolls
				// back; a null list counts as having no issuances.
				if (receivingList.get(i).getWithdrawalList() != null && !receivingList.get(i).getWithdrawalList().isEmpty()) {
					JOptionPane.showMessageDialog(ReceivingEntry.this, "Cannot delete the RR due to issuances.");
					entityManager.getTransaction().rollback();
					return;
				}
			}

			if (JOptionPane.showConfirmDialog(ReceivingEntry.this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {

				// Each pass removes the first detail, so the index stays at
				// zero until the list is empty.
				for (int i = 0; i < receivingList.size();) {
					// Each line is merged first so the entity manager removes a managed instance.
					// The merged instance is then removed from receivingList, from the entity
					// manager and from the summary's list.
					Receiving receiving = entityManager.merge(receivingList.get(i));

					// The purchase order line drops this detail and recomputes its received
					// quantity, so it no longer counts the deleted receipt.
					if (receiving.getPurchasingID() != null) {
						receiving.getPurchasingID().getReceivingList().remove(receiving);
						receiving.getPurchasingID().recomputeReceivedQuantity();
					}

					receivingList.remove(receiving);
					entityManager.remove(receiving);
					receivingsummary.getReceivingList().remove(receiving);
				}

				// The summary itself is not removed from the entity manager; it gets status C,
				// which none of performFilter's status choices match, so it drops out of later
				// loads.
				receivingsummary.update();
				receivingsummary.setStatus('C');

				entityManager.getTransaction().commit();
				JOptionPane.showMessageDialog(ReceivingEntry.this, "Record deleted.");
			}

			else {
				entityManager.getTransaction().rollback();
			}
		}

		// Runs after the commit and rollback branches, but not after the early returns for a
		// missing selection or for issuances.
		updateButtonState();
	}

	@Override
	protected void customSave() {
		// Only a new record gets a number here, built by generateTransactionSeries from its type's
		// series code and its site code; both must be set by then, and an edit keeps the existing
		// number.
		if (formState == BaseForm.FormState.ADD) {
			Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
			receivingsummary.setReceivingNo(generateTransactionSeries(receivingsummary.getTypeCode().getSeriesCode(), receivingsummary.getSiteCode().getSiteCode()));
		}
	}

	@Override
	protected void setFormState(BaseForm.FormState formState) {
		super.setFormState(formState);
		// updateButtonState runs after super.setFormState, so the buttons and columns reflect the
		// new formState.
		updateButtonState();

		if (summaryTable.getSelectedRow() != -1) {
			Receivingsummary r = (Receivingsummary) fetchEntityFromList();

			// The supplier of an approved record cannot be changed.
			if (r.getStatus() == 'A' && formState == BaseForm.FormState.EDIT) {
				supplierCodeField.setEnabled(false);
			}
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton addButton;
	private javax.swing.JButton addPOButton;
	private javax.swing.JButton addItemButton;
	private javax.swing.JButton addTransferButton;
	private javax.swing.JButton approveButton;
	private lookup.BaseLookup approvedByField;
	private com.toedter.calendar.JDateChooser approvedDateField;
	private javax.swing.JButton cancelButton;
	private javax.swing.JButton deleteButton;
	private javax.swing.JButton deleteDetailButton;
	private com.toedter.calendar.JDateChooser documentDateField;
	private javax.swing.JTextField documentNoFilter;
	private javax.swing.JButton editButton;
	/**
	 * Holds a newly persisted upload between persisting it and attaching it to the summary.
	 */
	private panel.EntityContainer entityContainer;
	/**
	 * The entity manager behind every query, find, lock and transaction in this form, created in
	 * initComponents and passed to the base class in the constructor.
	 */
	private javax.persistence.EntityManager entityManager;
	private javax.swing.JFileChooser fileChooser;
	private javax.swing.JButton filterButton;
	private com.toedter.calendar.JDateChooser fromDateFilter;
	private lookup.BaseLookup itemFilter;
	private javax.swing.JLabel itemPurchasingLabel;
	private javax.swing.JLabel itemPurchasingLabel1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel15;
	private javax.swing.JLabel jLabel16;
	private javax.swing.JLabel jLabel17;
	private javax.swing.JLabel jLabel18;
	private javax.swing.JLabel jLabel19;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel20;
	private javax.swing.JLabel jLabel21;
	private javax.swing.JLabel jLabel22;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JFormattedTextField numberOfItemsField;
	private lookup.BaseLookup preparedByField;
	private javax.swing.JButton printButton;
	private lookup.BaseLookup purchasingFilter;
	private javax.swing.JTextField receiptNoField;
	private com.toedter.calendar.JDateChooser receivedDateField;
	/**
	 * Lines of the selected summary shown in receivingTable; rowSelectionChanged clears and
	 * refills it, and the add and delete handlers change it directly.
	 */
	private List<Receiving> receivingList;
	private javax.swing.JTextField receivingNoField;
	private javax.persistence.Query receivingQuery;
	private javax.swing.JTable receivingTable;
	/**
	 * Summaries returned by the last filter, shown in summaryTable; performFilter clears it and
	 * adds the new results.
	 */
	private List<Receivingsummary> receivingsummaryList;
	/**
	 * Replaced by a new query on each performFilter call; the starting value matches no rows.
	 */
	private javax.persistence.Query receivingsummaryQuery;
	private javax.swing.JTextField remarksField;
	private javax.swing.JButton saveButton;
	private lookup.BaseLookup siteCodeField;
	private lookup.BaseLookup siteCodeFilter;
	/**
	 * Status filter choice read by performFilter: New, Approved or All.
	 */
	private javax.swing.JComboBox<String> statusField;
	private javax.swing.JTable summaryTable;
	private lookup.BaseLookup supplierCodeField;
	private lookup.BaseLookup supplierCodeFilter;
	private lookup.BaseLookup termCodeField;
	private com.toedter.calendar.JDateChooser toDateFilter;
	private javax.swing.JFormattedTextField totalAmountField;
	private lookup.BaseLookup typeCodeField;
	private javax.swing.JButton unapproveButton;
	private javax.swing.JButton updateCostButton;
	private javax.swing.JButton uploadContractButton;
	private javax.swing.JButton viewContractButton;
	private javax.swing.JButton viewTotalsButton;
	private org.jdesktop.beansbinding.BindingGroup bindingGroup;
	// End of variables declaration//GEN-END:variables
}
