package panel;

import entity.Usergroup;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Form for one access group (Usergroup): code, name and its rights. Every known right is a row
 * with a check box; checking or unchecking a row grants or revokes the right in the group's
 * rightList at once, so saving the group saves its rights. Users get the rights of their group at
 * login (LoginInfo.setUser).
 */
public class UsergroupPanel extends BasePanel {

    /**
     * Text of every MainMDI menu item that opens a form or job (duplicates once). The menu item is
     * enabled by "<text> - View", and the form opened checks "<text> - <action>".
     */
    private static final String[] MENU_TEXTS = {"Sales", "Return", "Purchase Order", "Receiving Report",
        "Beginning Balance", "Inventory Adjustment", "Transfer", "Return to Supplier", "Supplier Memo", "Payable",
        "Customer Memo", "Receivable", "Item", "Item Group", "Item Upload", "Unit of Measure", "Supplier",
        "Customer", "Bank", "Terms", "Site", "Area", "Document", "User Account", "Access Group", "Series",
        "Transaction Type", "Inventory", "Deliveries", "Checks", "Daily Sales Report", "Daily Sales By Site",
        "Receiving", "Supplier Transactions", "Aging", "Customer Transactions", "Returns", "Exceed Credit Limits"};

    /**
     * Every menu text gets all seven actions, 38 × 7 = 266 names, e.g. "Sales - Print".
     */
    private static final String[] ACTIONS = {"View", "Approve", "Preapproved", "Print", "Edit", "Edit Approved", "Delete"};

    /**
     * Rights the forms check by their literal name rather than by menu text.
     */
    private static final String[] OTHER_RIGHTS = {"Expenses - Approve", "Expenses - View All",
        "Expenses - View All Except Payroll", "Receiving Report - Show Cost", "Receiving Report - View Cost"};

    /**
     * Every right name the program checks: each menu text with each action, then the others.
     */
    static final List<String> RIGHTS = new ArrayList<String>();

    static {
        // The order is fixed: 266 menu rights, then the 5 others, 271 names. The table lists them
        // in this order.
        for (String text : MENU_TEXTS) {
            for (String action : ACTIONS) {
                RIGHTS.add(text + " - " + action);
            }
        }
        for (String right : OTHER_RIGHTS) {
            RIGHTS.add(right);
        }
    }

    private Usergroup entity;

    /**
     * Rows of the rights table: RIGHTS, then any right the group holds that is not among them, so
     * that it can be revoked too.
     */
    private final List<String> rows = new ArrayList<String>(RIGHTS);

    public UsergroupPanel() {
        addTextField("Code:", "groupCode", true);
        addTextField("Name:", "groupName", false);
        rightTable.setName("rightTable"); // NOI18N
        // The Granted column holds only a check box.
        rightTable.getColumnModel().getColumn(0).setMaxWidth(70);
        addRow("Rights:", new JScrollPane(rightTable));
        // Disabled in NORMAL. isCellEditable checks this, so rights can be toggled only in ADD and
        // EDIT.
        addBaseEditableAlways(rightTable);
        bindFields();
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // Throws ClassCastException for anything that is not a Usergroup. The old value is
        // passed as null so the bindings reload even for an equal group (same code).
        this.entity = (Usergroup) entity;
        // Drops the extra rows of the previous group; the RIGHTS rows keep their order.
        rows.retainAll(RIGHTS);
        // With no group only the RIGHTS rows remain, all unchecked.
        if (entity != null) {
            for (String right : this.entity.getRightList()) {
                if (!rows.contains(right)) {
                    rows.add(right);
                }
            }
        }
        // The table learns the new rows before the other fields reload.
        rightTableModel.fireTableDataChanged();
        firePropertyChange("entity", null, entity);
    }

    /**
     * Check box column "Granted" (editable while the panel is editable) and the right's name.
     */
    private class RightTableModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Granted" : "Right";
        }

        @Override
        public Class<?> getColumnClass(int column) {
            return column == 0 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // A cell is never editable without a group, so setValueAt always has an entity.
            return column == 0 && entity != null && rightTable.isEnabled();
        }

        @Override
        public Object getValueAt(int row, int column) {
            if (column == 1) {
                return rows.get(row);
            }
            // With no group every row shows unchecked.
            return entity != null && entity.getRightList().contains(rows.get(row));
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            List<String> rightList = entity.getRightList();
            String right = rows.get(row);
            if (Boolean.TRUE.equals(value)) {
                // Checking an already granted right does not add it a second time.
                if (!rightList.contains(right)) {
                    rightList.add(right);
                }
            } else {
                // remove takes out one occurrence of the name.
                rightList.remove(right);
            }
            fireTableCellUpdated(row, column);
        }
    }

    /**
     * This must stay above rightTable, whose initializer uses it. Field initializers run in
     * textual order before the constructor body.
     */
    private final RightTableModel rightTableModel = new RightTableModel();
    private final JTable rightTable = new JTable(rightTableModel);
}
