/*
 * Table cell renderer that turns Number values into text with a fixed pattern.
 */
package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Right-aligned amount with two decimals, for example 1,234.50.
 */
public class AmountRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat format = new DecimalFormat("#,##0.00");

    public AmountRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        // Anything that is not a Number, such as null or text, is shown unformatted; 1234 shows as
        // 1,234.00.
        super.setValue(value instanceof Number ? format.format(value) : value);
    }
}
