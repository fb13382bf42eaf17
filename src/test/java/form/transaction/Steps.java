package form.transaction;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import entity.Site;

import form.report.DayInventory;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import lookup.BaseLookup;
import lookup.ItemDialog;
import lookup.LookupDialog;


import support.Fixture;
import support.Gui;

/**
 * What the stock form tests do through the forms' own components, found by name: buttons,
 * lookups, table cells, the lookup dialogs, the report window, and the stock that DayInventory,
 * ItemDialog and the other lists show.
 */
final class Steps {

    private Steps() {
    }

    /**
     * Depth first, returning the first component with the name, or null when there is none. The
     * unchecked cast only fails where the caller assigns or uses the result.
     */
    @SuppressWarnings("unchecked")
    static <T extends Component> T named(Container root, String name) {
        for (Component c : root.getComponents()) {
            if (name.equals(c.getName())) {
                return (T) c;
            }
            if (c instanceof Container) {
                T found = named((Container) c, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Container root, String button) {
        // A missing name makes this throw NullPointerException on the event thread.
        Gui.run(() -> ((AbstractButton) named(root, button)).doClick());
        // Gives what the click starts time to run, such as dialogs and messages, before the next
        // step reads the form.
        Gui.settle(300);
    }

    static void lookup(Container root, String field, Object entity) {
        // Sets the record directly, as the lookup's Select would, without opening its dialog.
        Gui.run(() -> ((BaseLookup) named(root, field)).setEntity(entity));
    }

    /** Sets a cell of a table by the row's Code and the column's header, as a user's edit does. */
    static void cell(Container root, String table, String code, String column, Object value) {
        Gui.run(() -> {
            JTable t = named(root, table);
            // The column is found by header through the column model, so column order on screen
            // does not matter. The row is a view index.
            t.setValueAt(value, row(t, code), t.getColumnModel().getColumnIndex(column));
        });
    }

    static Object value(Container root, String table, String code, String column) {
        return Gui.onEdt(() -> {
            JTable t = named(root, table);
            return t.getValueAt(row(t, code), t.getColumnModel().getColumnIndex(column));
        });
    }

    /**
     * The row of the item: by the Code column, or by the Item column (Fixture's items are named
     * "Item " + code) in tables without one, such as ReceivingEntry's.
     */
    private static int row(JTable t, String code) {
        boolean hasCode = columnNames(t).contains("Code");
        int column = t.getColumnModel().getColumnIndex(hasCode ? "Code" : "Item");
        for (int i = 0; i < t.getRowCount(); i++) {
            // String.valueOf turns an empty cell into "null", which never matches. Trim drops
            // padding around the displayed value.
            if ((hasCode ? code : "Item " + code).equals(String.valueOf(t.getValueAt(i, column)).trim())) {
                return i;
            }
        }
        throw new AssertionError("no row " + code);
    }

    private static List<String> columnNames(JTable t) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < t.getColumnCount(); i++) {
            names.add(t.getColumnName(i));
        }
        return names;
    }

    /** Answers the next lookup dialog by choosing the rows with these codes. */
    static Consumer<JDialog> choose(String... codes) {
        return dialog -> {
            JTable table = Gui.find(dialog, JTable.class);
            // Searches from the last column back, so the rightmost "Code" column wins. With no
            // such column the index runs below zero and the model throws.
            int column = table.getModel().getColumnCount() - 1;
            while (!"Code".equals(table.getModel().getColumnName(column))) {
                column--;
            }
            // Clears any earlier selection so only the given codes end up chosen.
            table.clearSelection();
            for (int i = 0; i < table.getRowCount(); i++) {
                // Selection is by view row but values are read from the model, so a sorted table
                // still matches.
                if (Arrays.asList(codes).contains(table.getModel().getValueAt(table.convertRowIndexToModel(i), column))) {
                    table.addRowSelectionInterval(i, i);
                }
            }
            // Clicks every button labelled OK, not only the first one.
            for (AbstractButton button : buttons(dialog)) {
                if ("OK".equals(button.getText())) {
                    button.doClick();
                }
            }
        };
    }

    private static List<AbstractButton> buttons(Container root) {
        List<AbstractButton> found = new ArrayList<AbstractButton>();
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton) {
                found.add((AbstractButton) c);
            } else if (c instanceof Container) {
                found.addAll(buttons((Container) c));
            }
        }
        return found;
    }

    /** Opens the chosen lookup dialog through a button and chooses the rows with these codes. */
    static void add(Container root, String button, String... codes) {
        // The watcher is set before the click because the click opens a modal dialog and does not
        // return until it closes.
        Gui.onNextDialog(choose(codes));
        click(root, button);
    }

    /** The messages shown since the last call, in one string. */
    static String messages() {
        // Waits so messages raised by the last action are collected too.
        Gui.settle(400);
        return String.join(" | ", Gui.takeMessages());
    }

    /** Checks that one of the messages shown since the last call holds the text. */
    static void expectMessage(String text) {
        String messages = messages();
        assertTrue(messages, messages.contains(text));
    }

    /**
     * The text of the report window that has just opened (a JasperViewer), which is then closed.
     */
    static String report() {
        // A report window takes longer to appear than a plain dialog.
        Gui.settle(1500);
        String text = String.join(" ", Gui.reportWindows());
        assertFalse("no report window", text.isEmpty());
        return text;
    }

    /** The row of an item in Reports › Inventory (DayInventory) loaded for the site and today. */
    static Map<String, Object> dayInventory(EntityManager em, String site, String item) {
        DayInventory form = Gui.open(new DayInventory(), "Inventory");
        lookup(form, "siteCodeField", em.find(Site.class, site));
        click(form, "filterButton");
        Map<String, Object> found = Gui.onEdt(() -> {
            JTable table = named(form, "resultTable");
            Map<String, Object> row = new HashMap<String, Object>();
            for (int i = 0; i < table.getRowCount(); i++) {
                // Column 1 holds the item code. Should several rows match, the last one fills the
                // map.
                if (item.equals(table.getValueAt(i, 1))) {
                    for (int c = 0; c < table.getColumnCount(); c++) {
                        row.put(table.getColumnName(c), table.getValueAt(i, c));
                    }
                }
            }
            // Disposed on the event thread before the row is returned, so no Inventory window is
            // left open.
            form.dispose();
            return row;
        });
        // An empty row means the load failed: its message says why.
        if (found.isEmpty()) {
            throw new AssertionError("no row " + item + " at " + site + ": " + messages());
        }
        return found;
    }

    /** The one row of `system` that ItemDialog joins its items with (MainMDI creates it at start-up). */
    static void systemRow() {
        // INSERT IGNORE lets every test class call this without clashing on SystemID 1.
        Fixture.exec("INSERT IGNORE INTO `system` (SystemID, Year, Version, CreatedID, CreatedDate) VALUES (1, 2026, '1.05', 'test', NOW())");
    }

    /** ItemDialog's Available column for the item at the site. */
    static double available(EntityManager em, String site, String item) {
        // The item code is pasted into the dialog's filter between quotes.
        return ((Number) column(new ItemDialog(null, site, " AND ItemCode = '" + item + "' ", "NORMAL", em), "Available")).doubleValue();
    }

    /** A column of the first row of a loaded lookup dialog. */
    static Object column(LookupDialog dialog, String column) {
        return Gui.onEdt(() -> {
            dialog.loadData();
            AbstractTableModel model = (AbstractTableModel) Gui.find(dialog, JTable.class).getModel();
            // Row 0 assumes the filter left at least one row.
            Object value = model.getValueAt(0, model.findColumn(column));
            dialog.dispose();
            return value;
        });
    }
}
