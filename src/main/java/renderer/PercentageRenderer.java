/*
 * Formats numeric table cells as right-aligned percentages, using the caller's DecimalFormat
 * pattern on the rate times 100.
 */
package renderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Right-aligned percentage of a rate: 0.125 with pattern "#,###.##" shows as 12.5%.
 */
public class PercentageRenderer extends DefaultTableCellRenderer {

    private final DecimalFormat format;

    public PercentageRenderer(String pattern) {
        format = new DecimalFormat(pattern);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        // Non-Number values, null included, reach the default renderer unchanged; a Number is
        // scaled, formatted, then suffixed with "%".
        super.setValue(value instanceof Number ? format.format(((Number) value).doubleValue() * 100) + "%" : value);
    }
}
