package form.report;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JTable;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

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
            table.clearSelection();
            for (int r = 0; r < table.getRowCount(); r++) {
                for (String value : firstCells) {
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
                if (w instanceof JFrame && ((JFrame) w).getContentPane() instanceof JDesktopPane && w.isDisplayable()) {
                    for (JInternalFrame form : ((JDesktopPane) ((JFrame) w).getContentPane()).getAllFrames()) {
                        form.dispose();
                    }
                    w.dispose();
                }
            }
        });
    }

    /**
     * The text of every report window open now, one entry per window in opening order; the
     * windows are closed.
     */
    static List<String> reportWindows() {
        return Gui.onEdt(() -> {
            List<String> texts = new ArrayList<String>();
            for (Window w : Window.getWindows()) {
                if (w instanceof JasperViewer && w.isShowing()) {
                    texts.add(text(print((JasperViewer) w)));
                    w.dispose();
                }
            }
            return texts;
        });
    }

    private static JasperPrint print(JasperViewer window) throws ReflectiveOperationException {
        Field viewer = JasperViewer.class.getDeclaredField("viewer");
        viewer.setAccessible(true);
        Field context = JRViewer.class.getDeclaredField("viewerContext");
        context.setAccessible(true);
        return ((JRViewerController) context.get(viewer.get(window))).getJasperPrint();
    }

    private static String text(JasperPrint print) {
        StringBuilder text = new StringBuilder();
        for (JRPrintPage page : print.getPages()) {
            append(page.getElements(), text);
        }
        return text.toString();
    }

    private static void append(List<JRPrintElement> elements, StringBuilder text) {
        for (JRPrintElement element : elements) {
            if (element instanceof JRPrintText) {
                text.append(((JRPrintText) element).getFullText()).append('\n');
            } else if (element instanceof JRPrintFrame) {
                append(((JRPrintFrame) element).getElements(), text);
            }
        }
    }
}
