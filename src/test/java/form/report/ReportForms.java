package form.report;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JTable;


import support.Gui;

/**
 * What the report tests share: components by name, the rows of a form's table, and the text of
 * the report windows the forms open.
 */
final class ReportForms {

    private ReportForms() {
    }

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
        // A missing name makes the cast and call fail with a NullPointerException.
        Gui.run(() -> ((AbstractButton) named(root, button)).doClick());
    }

    /** The shown rows of the form's result table, each as the text of its cells joined by "|". */
    static List<String> rows(Container form) {
        return Gui.onEdt(() -> {
            JTable table = named(form, "resultTable");
            List<String> rows = new ArrayList<String>();
            for (int r = 0; r < table.getRowCount(); r++) {
                StringBuilder row = new StringBuilder();
                for (int c = 0; c < table.getColumnCount(); c++) {
                    // Cells are read in view order. An empty cell appends as "null" through
                    // StringBuilder.append(Object).
                    row.append(c > 0 ? "|" : "").append(table.getValueAt(r, c));
                }
                rows.add(row.toString());
            }
            return rows;
        });
    }

    /** Selects the shown rows whose first cell is one of the given values. */
    static void select(Container form, String... firstCells) {
        Gui.run(() -> {
            JTable table = named(form, "resultTable");
            // Clears the selection first, so a selection from an earlier step does not stay.
            table.clearSelection();
            for (int r = 0; r < table.getRowCount(); r++) {
                for (String value : firstCells) {
                    // Every row whose first cell matches a value is selected, not only the first
                    // such row. String.valueOf makes an empty cell compare as "null".
                    if (value.equals(String.valueOf(table.getValueAt(r, 0)))) {
                        table.addRowSelectionInterval(r, r);
                    }
                }
            }
        });
    }

    /** Closes the forms Gui.open showed (each closes its entity manager) and their windows. */
    static void closeForms() {
        Gui.run(() -> {
            for (Window w : Window.getWindows()) {
                // Only main frames whose content pane is a desktop pane, and which are still
                // displayable, are closed.
                if (w instanceof JFrame && ((JFrame) w).getContentPane() instanceof JDesktopPane && w.isDisplayable()) {
                    // The internal forms are disposed before their window.
                    for (JInternalFrame form : ((JDesktopPane) ((JFrame) w).getContentPane()).getAllFrames()) {
                        form.dispose();
                    }
                    w.dispose();
                }
            }
        });
    }
}
