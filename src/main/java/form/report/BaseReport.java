package form.report;

import form.BaseForm;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Superclass of the report forms: a result table filled from native SQL, filtered by the text of
 * a filter field, copied to the clipboard.
 */
public class BaseReport extends BaseForm {

    /**
     * Chooses the column the filter text is matched against; all columns when nothing is chosen.
     */
    protected JComboBox baseFilterCombo;

    /**
     * Sorter of baseTable used for filtering. Set it to null after the table model is replaced;
     * performFilter then creates one for the current model.
     */
    protected TableRowSorter<TableModel> baseSorter;

    /**
     * Null until set; performFilter then treats the text as empty and shows every row.
     */
    private JTextField baseFilterField;

    /**
     * Every change of the text filters the table again.
     */
    protected void setBaseFilterField(JTextField filterField) {
        baseFilterField = filterField;
        // The listener fires on every edit, so each keystroke filters again.
        filterField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                performFilter(null);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                performFilter(null);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                performFilter(null);
            }
        });
    }

    protected void setBaseFilterCombo(JComboBox filterCombo) {
        baseFilterCombo = filterCombo;
        filterCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performFilter(null);
            }
        });
    }

    /**
     * Shows only the rows of baseTable containing the filter text (case-insensitive), in the
     * column chosen in baseFilterCombo or else in any column.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        if (baseTable == null) {
            return;
        }
        // A sorter bound to an earlier model would filter the wrong rows. This one also takes the
        // place of any sorter the table created itself.
        if (baseSorter == null || baseSorter.getModel() != baseTable.getModel()) {
            baseSorter = new TableRowSorter<TableModel>(baseTable.getModel());
            baseTable.setRowSorter(baseSorter);
        }
        // The text is trimmed, so text of spaces only shows every row.
        String text = baseFilterField == null ? "" : baseFilterField.getText().trim();
        if (text.isEmpty()) {
            baseSorter.setRowFilter(null);
            return;
        }
        // Quoting makes characters like "." or "(" match literally; e.g. "a.b" matches "a.b" but
        // not "axb". The filter finds the text anywhere in a cell.
        String regex = "(?i)" + Pattern.quote(text);
        int column = -1;
        if (baseFilterCombo != null && baseFilterCombo.getSelectedItem() != null) {
            // The column is found by its heading; with duplicate headings the last match wins, and
            // no match searches all columns.
            for (int i = 0; i < baseTable.getModel().getColumnCount(); i++) {
                if (baseTable.getModel().getColumnName(i).equals(baseFilterCombo.getSelectedItem().toString())) {
                    column = i;
                }
            }
        }
        baseSorter.setRowFilter(column == -1 ? RowFilter.<TableModel, Integer>regexFilter(regex)
                : RowFilter.<TableModel, Integer>regexFilter(regex, column));
    }

    /**
     * Runs native SQL through the JDBC connection of the base entity manager. A transaction is
     * begun when none is active, so that the connection is the one of a live transaction; one
     * begun here is rolled back once the query has run (the rows are already read), so every
     * load reads current data. An SQL error is shown and null is returned.
     */
    protected ResultSet getResultSet(String sql) {
        return getResultSet(sql, new Object[0]);
    }

    /**
     * As getResultSet(String), with the values bound in order to the ? parameters of the SQL.
     */
    protected ResultSet getResultSet(String sql, Object... values) {
        EntityManager em = getBaseEntityManager();
        // A transaction begun by a caller is left to that caller.
        boolean ownTransaction = !em.getTransaction().isActive();
        if (ownTransaction) {
            em.getTransaction().begin();
        }
        // The connection is the entity manager's own, so the query runs inside its transaction.
        Connection connection = em.unwrap(Connection.class);
        try {
            PreparedStatement statement = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters count from 1.
                statement.setObject(i + 1, values[i]);
            }
            return statement.executeQuery();
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
            // Callers receive null after the message.
            return null;
        } finally {
            // The driver has read the whole result already, so the transaction ends here: an open
            // report holds no snapshot and no table metadata lock (which would block DDL such as
            // a DROP DATABASE, and every query queued behind it).
            if (ownTransaction) {
                em.getTransaction().rollback();
            }
        }
    }

    /**
     * Sum of a numeric column over the rows shown; 0 for an empty table.
     */
    protected double getColumnTotal(int column) {
        double total = 0;
        for (int row = 0; row < baseTable.getRowCount(); row++) {
            Object value = baseTable.getValueAt(row, column);
            // Null cells count as 0; any other non-Number value throws ClassCastException. The
            // column is a view index, so moving columns changes which column is summed.
            total += value == null ? 0 : ((Number) value).doubleValue();
        }
        return total;
    }

    /**
     * Copies the shown columns and rows of baseTable, header first, tab-separated, to the system
     * clipboard.
     */
    protected void copyToClipboard() {
        StringBuilder text = new StringBuilder();
        for (int column = 0; column < baseTable.getColumnCount(); column++) {
            text.append(column > 0 ? "\t" : "").append(baseTable.getColumnName(column));
        }
        for (int row = 0; row < baseTable.getRowCount(); row++) {
            text.append("\n");
            for (int column = 0; column < baseTable.getColumnCount(); column++) {
                Object value = baseTable.getValueAt(row, column);
                // Values are written with toString() as they are; a tab or newline inside a value
                // is not escaped.
                text.append(column > 0 ? "\t" : "").append(value == null ? "" : value);
            }
        }
        StringSelection selection = new StringSelection(text.toString());
        // The selection is also given as its own owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    }
}
