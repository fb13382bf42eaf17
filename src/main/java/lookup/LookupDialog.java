package lookup;

import form.BaseForm;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Modal list of records to choose from. A subclass sets the title, appends a native SELECT to
 * query (first column = primary key, column labels = headers) and sets entityClass; format()
 * adjusts the columns. The caller runs loadData(), shows the dialog and then reads
 * getPrimaryKey() or getPrimaryKeyList(). Rows are chosen with OK, a double-click or Enter, and
 * narrowed by typing in the filter field.
 */
public class LookupDialog extends BaseDialog {

    /**
     * Must hold a complete native SELECT before loadData runs; its first column is read back as
     * the key.
     */
    protected StringBuilder query = new StringBuilder();

    /**
     * Entity whose @Id the first column holds; null for display-only dialogs.
     */
    protected Class entityClass;

    /**
     * Set by dialogs whose list rarely changes. The data is still read on every loadData, because
     * lists such as ItemDialog's also show current stock.
     */
    protected boolean bCache;

    protected JTable table = new JTable();

    private final EntityManager entityManager;
    private final JTextField filterField = new JTextField();
    private Object primaryKey;
    private final List<Object> primaryKeyList = new ArrayList<Object>();

    /**
     * @param parent form the dialog belongs to; may be null
     */
    public LookupDialog(BaseForm parent, EntityManager entityManager) {
        // The dialog is modal, so showing it blocks the caller until choose() or Cancel disposes
        // it.
        super(JOptionPane.getFrameForComponent(parent), true);
        this.entityManager = entityManager;

        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        okButton.addActionListener(e -> choose());
        cancelButton.addActionListener(e -> dispose());
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && table.getSelectedRow() != -1) {
                    choose();
                }
            }
        });
        // This replaces JTable's own Enter binding, which would move the selection to the next
        // row.
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "choose");
        table.getActionMap().put("choose", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                choose();
            }
        });
        filterField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                filter();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filter();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                filter();
            }
        });
        // Enter in the filter field also chooses; with nothing selected and one row left, that row
        // is taken.
        filterField.addActionListener(e -> choose());

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(filterField, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Enter anywhere else in the dialog presses OK.
        getRootPane().setDefaultButton(okButton);
        setSize(800, 450);
    }

    /**
     * Runs query and shows the result, then calls format(). A transaction is begun on the entity
     * manager when none is active, so its JDBC connection can be used, and rolled back afterwards.
     */
    public void loadData() {
        DefaultTableModel model = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // A transaction that is already active belongs to the caller and is left open.
        boolean ownTransaction = !entityManager.getTransaction().isActive();
        if (ownTransaction) {
            entityManager.getTransaction().begin();
        }
        try (PreparedStatement statement = entityManager.unwrap(Connection.class).prepareStatement(query.toString());
                ResultSet resultSet = statement.executeQuery()) {
            ResultSetMetaData metaData = resultSet.getMetaData();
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
        } catch (SQLException e) {
            // On failure the table still gets whatever columns and rows were read before the
            // error, possibly none.
            JOptionPane.showMessageDialog(this, e.getMessage());
        } finally {
            if (ownTransaction) {
                entityManager.getTransaction().rollback();
            }
        }
        // The new sorter has no row filter, so text left in the filter field is not applied until
        // it changes.
        table.setModel(model);
        table.setRowSorter(new TableRowSorter<TableModel>(model));
        format();
    }

    /**
     * Adjusts widths and renderers of the loaded table. Nothing here.
     */
    protected void format() {
    }

    private void filter() {
        // Pattern.quote makes the typed text literal and (?i) ignores case; any cell containing it
        // keeps the row, so "ban" keeps "Urban". Blank text shows all rows.
        String text = filterField.getText().trim();
        ((TableRowSorter) table.getRowSorter()).setRowFilter(text.isEmpty() ? null : RowFilter.regexFilter("(?i)" + Pattern.quote(text)));
    }

    /**
     * Keeps the first column of the selected rows and closes the dialog.
     */
    private void choose() {
        int[] rows = table.getSelectedRows();
        // Row count here is of visible rows, so a filter that leaves one row lets it be chosen
        // without selecting it.
        if (rows.length == 0 && table.getRowCount() == 1) {
            rows = new int[] {0};
        }
        // With nothing to choose the dialog stays open and the earlier result is kept.
        if (rows.length == 0) {
            return;
        }
        // A new choice replaces, not extends, the earlier one.
        primaryKeyList.clear();
        for (int row : rows) {
            // Selected indexes are view rows; converting them reads the right model row after
            // sorting or filtering.
            primaryKeyList.add(table.getModel().getValueAt(table.convertRowIndexToModel(row), 0));
        }
        // The single key is the first selected row in view order.
        primaryKey = primaryKeyList.get(0);
        dispose();
    }

    /**
     * Key of the chosen row, or null when the dialog was closed without a choice.
     */
    public Object getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Keys of all chosen rows; empty when none was chosen.
     */
    public List getPrimaryKeyList() {
        // This is the dialog's own list, cleared on the next choice.
        return primaryKeyList;
    }

    public Class getEntityClass() {
        return entityClass;
    }
}
