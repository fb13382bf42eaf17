/*
 * Checks CustomerDialog: what it returns after OK or Cancel, and that a caller's SQL fragment
 * limits its rows. choose builds a dialog on the EDT and registers a Gui handler for the next
 * dialog. It then loads and shows the dialog; the handler selects rows by key and presses the
 * named button.
 */
package lookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.Test;

import support.Fixture;
import support.Gui;

public class LookupDialogTest {

    /**
     * Linear scan of the first column; -1 when no row's key matches.
     */
    private static int row(JTable table, String key) {
        for (int r = 0; r < table.getRowCount(); r++) {
            if (key.equals(table.getValueAt(r, 0))) {
                return r;
            }
        }
        return -1;
    }

    /**
     * Clicks every button in the content pane whose text matches, not only the first.
     */
    private static void press(CustomerDialog dialog, String text) {
        for (AbstractButton b : Gui.findAll(dialog.getContentPane(), AbstractButton.class)) {
            if (text.equals(b.getText())) {
                b.doClick();
            }
        }
    }

    /**
     * The handler is registered before setVisible, so it is waiting when the dialog appears. Each
     * key adds to the selection, so several keys give a multi-row choice.
     */
    private static CustomerDialog choose(EntityManager em, String button, String... keys) {
        CustomerDialog dialog = Gui.onEdt(() -> new CustomerDialog(null, null, em));
        Gui.onNextDialog(d -> {
            JTable table = Gui.find(d, JTable.class);
            for (String key : keys) {
                table.addRowSelectionInterval(row(table, key), row(table, key));
            }
            press(dialog, button);
        });
        Gui.run(() -> {
            dialog.loadData();
            dialog.setVisible(true);
        });
        return dialog;
    }

    @Test
    public void returnsTheChosenKeyAllChosenKeysOrNothingWhenCancelled() {
        Fixture.customer("LDC1", 0);
        Fixture.customer("LDC2", 0);
        EntityManager em = Fixture.entityManager();
        // One chosen row gives a single key, and two give both keys in table order.
        assertEquals("LDC1", choose(em, "OK", "LDC1").getPrimaryKey());
        assertEquals(Arrays.asList("LDC1", "LDC2"), choose(em, "OK", "LDC1", "LDC2").getPrimaryKeyList());
        // Cancel with a row selected must still return no key and an empty list.
        CustomerDialog cancelled = choose(em, "Cancel", "LDC1");
        assertNull(cancelled.getPrimaryKey());
        assertTrue(cancelled.getPrimaryKeyList().isEmpty());
    }

    @Test
    public void customerListKeepsToTheCallersFilter() {
        Fixture.customer("LDF1", 0);
        Fixture.customer("LDF2", 0);
        EntityManager em = Fixture.entityManager();
        // The filter is a fragment starting with AND. LDF1 also exists, so exactly one row proves
        // the filter was applied.
        CustomerDialog dialog = Gui.onEdt(() -> new CustomerDialog(null, "AND customer.CustomerCode = 'LDF2'", em));
        JTable table = Gui.onEdt(() -> {
            dialog.loadData();
            return Gui.find(dialog.getContentPane(), JTable.class);
        });
        assertEquals(1, table.getRowCount());
        assertEquals("LDF2", table.getValueAt(0, 0));
    }
}
