package control;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Read-only table filled from a JDBC result set, used by the reports.
 */
public class ResultSetTable extends JTable {

    /**
     * Replaces the model with the rows of the result set, then closes it. Column names are the
     * column labels and the values stay the objects JDBC returns (a DOUBLE column gives Double).
     * The cells cannot be edited by the user, but setValueAt still changes them. A null result
     * set leaves an empty table.
     */
    public void loadResultSet(ResultSet resultSet) {
        DefaultTableModel model = new ResultSetTableModel();
        if (resultSet != null) {
            try {
                ResultSetMetaData metaData = resultSet.getMetaData();
                // JDBC columns count from 1, hence getObject(i + 1) below.
                for (int i = 1; i <= metaData.getColumnCount(); i++) {
                    model.addColumn(metaData.getColumnLabel(i));
                }
                while (resultSet.next()) {
                    Object[] row = new Object[metaData.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = resultSet.getObject(i + 1);
                    }
                    model.addRow(row);
                }
                // Closing the statement also closes this result set, so the caller must not read
                // it or reuse its statement afterwards.
                resultSet.getStatement().close();
            } catch (SQLException e) {
                // Thrown before setModel, so the table keeps its previous model.
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
        setModel(model);
    }

    /**
     * The rows currently shown (after sorting and filtering), with every column of the model,
     * including columns removed from the view.
     */
    public TableModel getFilteredModel() {
        TableModel model = getModel();
        Vector<String> names = new Vector<String>();
        // Names come from the model, not the view, so hidden or moved columns are kept, in model
        // order.
        for (int column = 0; column < model.getColumnCount(); column++) {
            names.add(model.getColumnName(column));
        }
        DefaultTableModel filtered = new DefaultTableModel(names, 0);
        for (int row = 0; row < getRowCount(); row++) {
            // getRowCount counts view rows; each is mapped back to the model row it shows.
            int modelRow = convertRowIndexToModel(row);
            Object[] values = new Object[model.getColumnCount()];
            for (int column = 0; column < values.length; column++) {
                values[column] = model.getValueAt(modelRow, column);
            }
            filtered.addRow(values);
        }
        return filtered;
    }

    private static class ResultSetTableModel extends DefaultTableModel {

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * The class of the first row's value, so numbers sort as numbers.
         */
        @Override
        public Class<?> getColumnClass(int column) {
            // An empty table, or a null in the first row, gives Object, which the sorter compares
            // as text.
            Object value = getRowCount() > 0 ? getValueAt(0, column) : null;
            return value == null ? Object.class : value.getClass();
        }
    }
}
