/*
 * Edits Integer table cells through a formatted text field. The constructor installs a formatter
 * that parses only the integer part and yields Integer values. Starting an edit loads the cell's
 * value into the field. stopCellEditing commits the typed text before the superclass ends the
 * edit, so getCellEditorValue reads the parsed number.
 */
package editor;

import java.awt.Component;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Cell editor for Integer columns, showing the value with the given pattern. An empty cell gives
 * null; text that is not a number keeps the editor open.
 */
public class IntegerEditor extends DefaultCellEditor {

    private final JFormattedTextField field;

    public IntegerEditor(String pattern) {
        super(new JFormattedTextField());
        // The superclass keeps the component passed to its constructor; the cast gives a typed
        // handle to that same field.
        field = (JFormattedTextField) getComponent();
        DecimalFormat format = new DecimalFormat(pattern);
        // Parsing stops at the decimal separator, so the formatter never produces a fractional
        // number.
        format.setParseIntegerOnly(true);
        NumberFormatter formatter = new NumberFormatter(format);
        // Without a value class, the DecimalFormat parse would return a Long rather than the
        // Integer the column holds.
        formatter.setValueClass(Integer.class);
        field.setFormatterFactory(new DefaultFormatterFactory(formatter));
        field.setHorizontalAlignment(JTextField.RIGHT);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // The superclass call puts the raw value's text into the field; setValue then replaces it
        // with the formatted number.
        field.setValue(value);
        return field;
    }

    @Override
    public Object getCellEditorValue() {
        Object value = field.getValue();
        // The stored value is converted with intValue, so the editor returns an Integer whatever
        // Number type the field holds.
        return value == null ? null : ((Number) value).intValue();
    }

    @Override
    public boolean stopCellEditing() {
        try {
            // commitEdit parses the text into the field's value. If parsing fails on blank text,
            // the value becomes null; if it fails on any other text, returning false keeps the
            // cell in edit.
            field.commitEdit();
        } catch (ParseException e) {
            if (!field.getText().trim().isEmpty()) {
                return false;
            }
            field.setValue(null);
        }
        return super.stopCellEditing();
    }
}
