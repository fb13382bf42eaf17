package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import entity.BaseEntity;
import entity.User;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;
import lookup.LookupDialog;

import support.Fixture;
import support.Gui;

/**
 * Drives a master form as a user does: buttons clicked, text typed into the panel's fields,
 * records chosen in lookup dialogs and files in file choosers.
 */
final class MasterJobs {

    /**
     * One manager is shared by every master test and also serves login, keys and value.
     */
    static final EntityManager em = Fixture.entityManager();

    private MasterJobs() {
    }

    static void login(String userCode) {
        // Sets the user as a successful login would, without going through the Login dialog.
        LoginInfo.setUser(em.find(User.class, userCode), em);
    }

    /**
     * The job of every master: add two records, edit the first, be refused saving one with its
     * code empty, delete the second, and find the first (not the second) in the lookup that uses
     * it. Values are "fieldName=text" typed, "fieldName=@key" chosen in the field's lookup, or
     * "buttonName=path" a file picked with the button; the first value is the record's code.
     */
    static void job(MasterForm form, LookupDialog lookup, String codeRequired, String[] first, String[] second, String... edit) {
        add(form, first);
        add(form, second);
        // Split with limit 2, so only the first "=" separates the name from the text. The first
        // value's text is the record's code.
        String key = first[0].split("=", 2)[1];
        String deleted = second[0].split("=", 2)[1];
        select(form, key);
        click(form.editButton);
        fill(form, edit);
        click(form.saveButton);
        // Row count after both adds and the edit. The refused add and the cancel must leave it
        // unchanged.
        int rows = form.list.size();

        Gui.takeMessages();
        click(form.addButton);
        click(form.saveButton);
        assertEquals(codeRequired, Gui.takeMessages().get(0));
        assertTrue(form.saveButton.isEnabled());
        click(form.cancelButton);
        assertEquals(rows, form.list.size());

        select(form, deleted);
        click(form.deleteButton);
        assertEquals(rows - 1, form.list.size());
        // The delete went through a confirmation whose message starts with "Are you sure".
        assertTrue(Gui.takeMessages().get(0).startsWith("Are you sure"));
        // Keys are wrapped in bars so one key cannot match inside a longer one.
        assertTrue(keys(lookup).contains("|" + key + "|"));
        assertFalse(keys(lookup).contains("|" + deleted + "|"));
    }

    static void add(MasterForm form, String... values) {
        click(form.addButton);
        fill(form, values);
        click(form.saveButton);
        // A save that went through disables the save button. If it stays enabled, the messages
        // show why.
        assertFalse("not saved: " + Gui.takeMessages(), form.saveButton.isEnabled());
    }

    static void fill(MasterForm form, String... values) {
        for (String value : values) {
            String[] nameText = value.split("=", 2);
            Component field = Gui.onEdt(() -> find(form.panel, nameText[0]));
            // "@" picks the key in the field's lookup. For a button, the file is queued before the
            // click because the chooser opens during the click.
            if (nameText[1].startsWith("@")) {
                choose((BaseLookup) field, nameText[1].substring(1));
            } else if (field instanceof AbstractButton) {
                chooseFile(new File(nameText[1]));
                click((AbstractButton) field);
            } else {
                Gui.run(() -> type((JTextField) field, nameText[1]));
            }
        }
    }

    /** Chooses the row of this key in the lookup's dialog. */
    static void choose(BaseLookup lookup, String key) {
        // The handler is registered before the click that opens the dialog. The dialog is disposed
        // in finally, so a missing key cannot leave it open and block the click.
        Gui.onNextDialog(dialog -> {
            try {
                JTable table = Gui.find(dialog, JTable.class);
                for (int row = 0; row < table.getRowCount(); row++) {
                    // Column 0 holds the key. It is compared as text so that non-string keys match
                    // too.
                    if (key.equals(String.valueOf(table.getValueAt(row, 0)))) {
                        table.setRowSelectionInterval(row, row);
                        dialog.getRootPane().getDefaultButton().doClick();
                    }
                }
            } finally {
                dialog.dispose();
            }
        });
        Gui.run(lookup::doClick);
    }

    /** Picks this file in the next file chooser. */
    static void chooseFile(File file) {
        Gui.onNextDialog(dialog -> {
            JFileChooser chooser = Gui.find(dialog, JFileChooser.class);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    static void select(MasterForm form, Object key) {
        Gui.run(() -> {
            for (int i = 0; i < form.list.size(); i++) {
                // Model index i is converted to a view row, since the table may be sorted or
                // filtered.
                if (key.equals(((BaseEntity) form.list.get(i)).getPrimarykey())) {
                    int row = form.table.convertRowIndexToView(i);
                    form.table.setRowSelectionInterval(row, row);
                }
            }
        });
    }

    static void click(AbstractButton button) {
        Gui.run(button::doClick);
    }

    /** The keys listed by the dialog, as "|key1|key2|". */
    static String keys(LookupDialog lookup) {
        return Gui.onEdt(() -> {
            // Reloads so that rows added or deleted since the dialog was built are listed.
            lookup.loadData();
            JTable table = Gui.find(lookup, JTable.class);
            StringBuilder keys = new StringBuilder("|");
            // Reads the model rather than the view, so a filter in the dialog cannot hide rows.
            for (int row = 0; row < table.getModel().getRowCount(); row++) {
                keys.append(table.getModel().getValueAt(row, 0)).append('|');
            }
            return keys.toString();
        });
    }

    static String value(String sql, Object... values) {
        javax.persistence.Query query = em.createNativeQuery(sql);
        for (int i = 0; i < values.length; i++) {
            // Positional parameters of a native query count from 1.
            query.setParameter(i + 1, values[i]);
        }
        // A number comes back as its text and a null result as "null", so callers compare strings
        // such as "1".
        return String.valueOf(query.getSingleResult());
    }

    /** The component with this name, searched depth first. */
    static Component find(Container container, String name) {
        Component found = search(container, name);
        if (found == null) {
            throw new AssertionError("no component " + name);
        }
        return found;
    }

    private static Component search(Container container, String name) {
        for (Component component : container.getComponents()) {
            // A component with the name is returned itself. Otherwise its children are searched
            // before the next sibling.
            Component found = name.equals(component.getName()) ? component
                    : component instanceof Container ? search((Container) component, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Replaces the text by key strokes; only an enabled, editable field takes them. */
    static void type(JTextField field, String keys) {
        assertTrue(field.getName() + " is disabled", field.isEnabled());
        // The old text is removed first. Each character is then sent as a KEY_TYPED event, so
        // listeners and filters on the field see it as typed.
        field.selectAll();
        field.replaceSelection("");
        for (char key : keys.toCharArray()) {
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, key));
        }
    }
}
