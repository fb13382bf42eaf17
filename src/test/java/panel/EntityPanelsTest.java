/*
 * Binds CustomerPanel and UsergroupPanel to records found through one EntityManager, edits them
 * through their components on the EDT, and checks the edits in the entity and, after merge and
 * commit, in the database. A third test drives a BaseLookup's Select through a modal dialog
 * answered by Gui's watcher and checks the single "entity" change event. The last test opens each
 * lookup type to read the item list's stock and to see that no type fails. The helpers find
 * components by name or button text, and type() sends KEY_TYPED events so that only enabled,
 * editable fields accept text.
 */
package panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import entity.Customer;
import entity.Terms;
import entity.User;
import entity.Usergroup;

import form.BaseForm;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * CustomerPanel and UsergroupPanel bound to records, and the Select of a BaseLookup, in real
 * windows (run under Xvfb).
 */
public class EntityPanelsTest {

    /**
     * JUnit 4 makes a new instance per test, so each test has its own EntityManager; the records
     * it finds are the ones save merges.
     */
    private final EntityManager em = Fixture.entityManager();

    @Test
    public void customerPanelShowsRecordAndWritesEditsBack() throws Exception {
        // Two terms, so the lookup can be switched from EPT30 to EPTCOD.
        terms("EPT30", "EPT 30 Days");
        Terms cod = terms("EPTCOD", "EPT Cash on Delivery");
        Fixture.customer("EPTC1", 5000);
        // Set by SQL before find, so the loaded customer has a term name and a 10% discount to
        // show.
        Fixture.exec("UPDATE customer SET TermCode = 'EPT30', Discount = 0.1 WHERE CustomerCode = 'EPTC1'");
        Customer customer = em.find(Customer.class, "EPTC1");

        Gui.run(() -> {
            CustomerPanel panel = show(new CustomerPanel(), customer);
            BaseLookup termCode = (BaseLookup) find(panel, "termCodeField");
            JFormattedTextField discount = (JFormattedTextField) find(panel, "discountField");
            assertEquals("EPTC1", text(panel, "customerCodeField"));
            assertEquals("Customer EPTC1", text(panel, "customerNameField"));
            // The Double credit limit is shown as "5000.0".
            assertEquals("5000.0", text(panel, "creditLimitField"));
            // The stored 0.1 is formatted as a percentage.
            assertEquals("10%", discount.getText());
            assertEquals("EPT 30 Days", termCode.getTextField().getText());
            assertEquals("Approved", ((JComboBox) find(panel, "statusField")).getSelectedItem());

            // In EDIT the key field is disabled while the others take typing.
            panel.setFormState(BaseForm.FormState.EDIT);
            assertFalse(find(panel, "customerCodeField").isEnabled());
            type((JTextField) find(panel, "customerNameField"), "EPT Renamed");
            type((JTextField) find(panel, "creditLimitField"), "7500");
            // setText alone leaves the field's value unchanged; commitEdit parses "25%" into the
            // value 0.25 that reaches the entity.
            discount.setText("25%");
            try {
                discount.commitEdit();
            } catch (java.text.ParseException ex) {
                throw new AssertionError(ex);
            }
            // What the lookup's Select does with the chosen record.
            termCode.setEntity(cod);
            ((JComboBox) find(panel, "statusField")).setSelectedItem("Cancelled");
        });
        // The edits are already in the same Customer object, before any save.
        assertEquals("EPT Renamed", customer.getCustomerName());
        assertEquals(Double.valueOf(7500), customer.getCreditLimit());
        assertEquals(0.25f, customer.getDiscount(), 0.0001f);
        assertSame(cod, customer.getTermCode());
        // The combo's "Cancelled" is stored as status 'C'.
        assertEquals(Character.valueOf('C'), customer.getStatus());

        save(customer);
        // CONCAT joins the five columns; the expected string shows the new name, limit, discount,
        // term and status.
        assertEquals("EPT Renamed|7500|0.25|EPTCOD|C", row("SELECT CONCAT(CustomerName, '|', CreditLimit, '|', Discount, '|',"
                + " TermCode, '|', Status) FROM customer WHERE CustomerCode = 'EPTC1'"));
    }

    @Test
    public void accessGroupPanelGrantsAndRevokesRights() throws Exception {
        // A group holding only Customer - View, and a user in it, so the saved rights can be
        // checked by logging in.
        Fixture.exec("INSERT INTO usergroup (GroupCode, GroupName, CreatedID, CreatedDate) VALUES ('EPTG', 'EPT Group', 'test', NOW())");
        Fixture.exec("INSERT INTO usergroupright (GroupCode, RightName) VALUES ('EPTG', 'Customer - View')");
        Fixture.exec("INSERT INTO user (UserCode, Password, GroupCode, Status, CreatedID, CreatedDate)"
                + " VALUES ('EPTU', 'secret', 'EPTG', 'A', 'test', NOW())");
        Usergroup group = em.find(Usergroup.class, "EPTG");

        Gui.run(() -> {
            UsergroupPanel panel = show(new UsergroupPanel(), group);
            JTable rights = (JTable) find(panel, "rightTable");
            // rowOf searches every column, so the right's name may sit in any column; the check
            // box is column 0.
            int customerView = rowOf(rights, "Customer - View");
            int itemDelete = rowOf(rights, "Item - Delete");
            assertEquals(Boolean.TRUE, rights.getValueAt(customerView, 0));
            assertEquals(Boolean.FALSE, rights.getValueAt(itemDelete, 0));
            // Before EDIT, the rights check boxes cannot be edited.
            assertFalse(rights.isCellEditable(itemDelete, 0));

            panel.setFormState(BaseForm.FormState.EDIT);
            // Grants Item - Delete and revokes Customer - View, the reverse of the starting
            // rights.
            rights.setValueAt(Boolean.TRUE, itemDelete, 0);
            rights.setValueAt(Boolean.FALSE, customerView, 0);
        });
        save(group);

        // A second EntityManager loads EPTU and its group from the committed rows.
        EntityManager login = Fixture.entityManager();
        LoginInfo.setUser(login.find(User.class, "EPTU"), login);
        // The committed swap is what LoginInfo now reports.
        assertTrue(LoginInfo.hasRights("Item - Delete"));
        assertFalse(LoginInfo.hasRights("Customer - View"));
    }

    @Test
    public void lookupSelectSetsChosenEntityAndFiresChange() throws Exception {
        terms("EPTSEL", "EPT Selected Term");
        List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
        // Built and shown on the EDT, with a listener that records each "entity" change.
        BaseLookup lookup = Gui.onEdt(() -> {
            BaseLookup l = new BaseLookup();
            l.setLookupType(BaseLookup.LookupType.Terms);
            l.setEntityManager(em);
            l.addPropertyChangeListener("entity", events::add);
            show(l);
            return l;
        });

        // The dialog is modal: the watcher thread of Gui chooses the row and presses OK.
        Gui.onNextDialog(dialog -> {
            try {
                JTable table = Gui.find(dialog, JTable.class);
                int row = rowOf(table, "EPTSEL");
                table.setRowSelectionInterval(row, row);
                // A missing OK button leaves this null, so the click throws and the finally still
                // closes the dialog.
                button(dialog, "OK").doClick();
            } finally {
                // Closed without a choice if the row was not found, so the test fails instead of hanging.
                dialog.dispose();
            }
        });
        // doClick opens the modal dialog, and the call returns once the handler has closed it.
        Gui.run(lookup::doClick);

        Terms chosen = (Terms) lookup.getEntity();
        assertEquals("EPTSEL", chosen.getTermCode());
        assertEquals("EPT Selected Term", lookup.getTextField().getText());
        // One Select must fire exactly one change, whose new value is the chosen Terms.
        assertEquals(1, events.size());
        assertSame(chosen, events.get(0).getNewValue());
    }

    /**
     * Inserts the row by SQL, then loads it through this test's EntityManager.
     */
    private Terms terms(String code, String name) {
        Fixture.exec("INSERT INTO terms (TermCode, TermName, CreatedID, CreatedDate) VALUES (?, ?, 'test', NOW())", code, name);
        return em.find(Terms.class, code);
    }

    /**
     * merge inside one transaction, so the panel's edits are written on commit.
     */
    private void save(Object record) {
        em.getTransaction().begin();
        em.merge(record);
        em.getTransaction().commit();
    }

    private String row(String sql) {
        return String.valueOf(em.createNativeQuery(sql).getSingleResult());
    }

    /**
     * The record is set before the panel is packed into a visible frame.
     */
    private static <P extends BasePanel> P show(P panel, Object record) {
        panel.setEntity(record);
        show(panel);
        return panel;
    }

    private static void show(Component component) {
        JFrame frame = new JFrame();
        frame.add(component);
        frame.pack();
        frame.setVisible(true);
    }

    /** The component with this name, searched depth first. */
    private static Component find(Container container, String name) {
        // Depth first: a subtree without the name throws an AssertionError that is caught, so the
        // search moves on to the next sibling.
        for (Component component : container.getComponents()) {
            if (name.equals(component.getName())) {
                return component;
            }
            if (component instanceof Container) {
                try {
                    return find((Container) component, name);
                } catch (AssertionError notHere) {
                    // keep looking
                }
            }
        }
        // Thrown only after every branch has been searched.
        throw new AssertionError("no component " + name);
    }

    private static String text(Container container, String name) {
        return ((JTextField) find(container, name)).getText();
    }

    /** Replaces the text by key strokes; only an enabled, editable field takes them. */
    private static void type(JTextField field, String keys) {
        // Selecting all first makes the first typed key replace the old text.
        field.selectAll();
        for (char key : keys.toCharArray()) {
            // A KEY_TYPED event carrying the character, with no key code, is what a text field
            // inserts.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, key));
        }
    }

    /**
     * Depth first by text; null when no button matches.
     */
    private static AbstractButton button(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
                return (AbstractButton) component;
            }
            if (component instanceof Container) {
                AbstractButton found = button((Container) component, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view row whose model row holds this value in a column. */
    private static int rowOf(JTable table, Object value) {
        // Rows are visited in view order, and each row's cells in column order; the first row with
        // a matching cell wins.
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int column = 0; column < table.getColumnCount(); column++) {
                if (value.equals(table.getValueAt(row, column))) {
                    return row;
                }
            }
        }
        throw new AssertionError("no row " + value);
    }

    @Test
    public void itemLookupShowsTheStockOfEverySiteAndEveryTypeSelectsWithoutFailing() throws Exception {
        // Needs a logged-in user and the `system` row that ItemDialog joins with; 7 EPTI are
        // received at site 01.
        LoginInfo.setUser(em.find(User.class, "admin"), em);
        Fixture.exec("INSERT IGNORE INTO `system` (SystemID, Year, Version, CreatedID, CreatedDate) VALUES (1, 2026, '1.05', 'test', NOW())");
        Fixture.item("EPTI", 1, 2);
        Fixture.receipt("EPTR", "SUPTEST", "01", 'A', "2026-01-05");
        Fixture.receiptLine("EPTR", "EPTI", 7, 1);
        List<Object> seen = new ArrayList<Object>();
        // Item, Transfer, Gasoline and a lookup with no type are each clicked in turn.
        for (BaseLookup.LookupType type : new BaseLookup.LookupType[] {BaseLookup.LookupType.Item, BaseLookup.LookupType.Transfer,
                BaseLookup.LookupType.Gasoline, null}) {
            BaseLookup lookup = Gui.onEdt(() -> {
                BaseLookup l = new BaseLookup();
                l.setLookupType(type);
                l.setEntityManager(em);
                show(l);
                return l;
            });
            Gui.onNextDialog(dialog -> {
                JTable table = Gui.find(dialog, JTable.class);
                // For Item, the Available cell of EPTI's row is recorded; for any other dialog,
                // its title is recorded.
                seen.add(type == BaseLookup.LookupType.Item
                        ? table.getValueAt(rowOf(table, "EPTI"), table.getColumnModel().getColumnIndex("Available")) : dialog.getTitle());
                dialog.dispose();
            });
            // Gasoline has no list, and a lookup with no type nothing to list: their Select does nothing.
            Gui.run(lookup::doClick);
        }
        // Only two dialogs opened: the item list showing the 7 received, and the transfer list.
        assertEquals(Arrays.asList(7d, "Transfer List"), seen);
    }
}
