/*
 * Converts the five single-letter transaction status codes to their display words and back through
 * a bidirectional map, and supplies those words as a Swing combo box model.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class TransactionStatusConverter extends BaseConverter{

	BidiMap map = new DualHashBidiMap();

	public TransactionStatusConverter() {
		map.put('A', "Approved");
		map.put('C', "Cancelled");
		map.put('N', "New");
		map.put('P', "Pre-approved");
		map.put('E', "Exceed");
	}

	public Object convertForward(Object arg) {
		if (arg == null || arg.toString().trim().isEmpty()) {
			return null;
		}
		// Only the first character counts, so "C" and "Cancel" both give "Cancelled".
		Object result = map.get(arg.toString().charAt(0));
        if (result == null) {
            return null;
        }
        return result.toString();
	}

	public Object convertReverse(Object arg) {
		if (arg == null) {
			return null;
		}

		Object result = map.getKey(arg.toString());
		if (result == null) {
			return null;
		}
		return result.toString().charAt(0);
	}

	@Override
	public ComboBoxModel getModel() {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
        // The entries come out in the hash map's iteration order, which need not match the order
        // they were put in.
        Object[] values = map.values().toArray();
        for (int i=0;i<values.length;i++) {
            model.addElement(values[i].toString());
        }
		return model;
	}
}
