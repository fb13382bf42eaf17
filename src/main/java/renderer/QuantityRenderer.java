/*
 * Shows numeric table cells right-aligned, with grouping separators and at most two decimals,
 * leaving other values as they are.
 */
package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Right-aligned quantity with up to two decimals, for example 1,234 or 2.5.
 */
public class QuantityRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat format = new DecimalFormat("#,##0.##");

    public QuantityRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        // DecimalFormat formats the Number directly, so 1234.567 shows as 1,234.57; null and
        // non-numbers pass through untouched.
        super.setValue(value instanceof Number ? format.format(value) : value);
    }
}
