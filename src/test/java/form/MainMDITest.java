/*
 * Drives the main window end to end on a display. Each test queues answers for the dialogs the
 * window will open, builds the window on the event thread, then clicks menu items and checks the
 * messages shown, the report windows opened and the rows in the database. Setup adds a sales-clerk
 * group holding only "Sales - View" and two users in it. Only the last test uses mdipass, whose
 * password it changes. Menu items are found by the text after their bracketed prefix.
 */
package form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import entity.Site;
import entity.User;
import lookup.BaseLookup;
import support.Fixture;
import support.Gui;

public class MainMDITest {

    @BeforeClass
    public static void data() {
        Fixture.exec("INSERT INTO usergroup (GroupCode, GroupName, CreatedID, CreatedDate) VALUES ('MDIG', 'Sales Clerks', 'test', NOW())");
        Fixture.exec("INSERT INTO usergroupright (GroupCode, RightName) VALUES ('MDIG', 'Sales - View')");
        Fixture.exec("INSERT INTO user (UserCode, Password, FirstName, LastName, GroupCode, SiteCode, Status, CreatedID, CreatedDate)"
                + " VALUES ('mdiuser', 'secret1', 'Mara', 'Diaz', 'MDIG', '01', 'A', 'test', NOW())");
        Fixture.exec("INSERT INTO user (UserCode, Password, FirstName, LastName, GroupCode, SiteCode, Status, CreatedID, CreatedDate)"
                + " VALUES ('mdipass', 'secret1', 'Pia', 'Sol', 'MDIG', '01', 'A', 'test', NOW())");
    }

    /**
     * Queues one Login answer per user and password pair, in order, before the window is built.
     * The arguments must come in pairs, or logins[i + 1] runs past the end.
     */
    private static MainMDI start(String... logins) {
        for (int i = 0; i < logins.length; i += 2) {
            String user = logins[i];
            String password = logins[i + 1];
            // The pair is copied into locals that are effectively final, so the lambda can capture
            // them.
            Gui.onDialog("Login", d -> Gui.fill(d, user, password));
        }
        // The window is built on the event dispatch thread, as Swing components require.
        return Gui.onEdt(() -> new MainMDI());
    }

    /**
     * Depth-first search of the menu tree for a leaf item whose text ends with "] " plus the given
     * text; JMenu nodes are never matched but are still searched, and null means nothing matched.
     * Because of the "] " part, "Sales" does not match "Daily Sales Report".
     */
    private static JMenuItem item(MenuElement parent, String text) {
        for (MenuElement e : parent.getSubElements()) {
            if (e instanceof JMenuItem && !(e instanceof JMenu) && ((JMenuItem) e).getText().endsWith("] " + text)) {
                return (JMenuItem) e;
            }
            JMenuItem found = item(e, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void versionCheckMovesAnOlderDatabaseForward() {
        // The system table is emptied so the version check finds exactly the one old row inserted
        // next.
        Fixture.exec("DELETE FROM `system`");
        Fixture.exec("INSERT INTO `system` (SystemID, Year, Version, CreatedID, CreatedDate) VALUES (1, 2026, '1.05', 'test', NOW())");
        Gui.takeMessages();
        start("mdiuser", "secret1");
        assertTrue(Gui.takeMessages().contains("Successfully updated to version 1.10"));
        EntityManager em = Fixture.entityManager();
        List<entity.System> rows = em.createQuery("SELECT s FROM System s", entity.System.class).getResultList();
        // The upgrade rewrites the existing row instead of adding one, and the year in that row is
        // loaded into LoginInfo.
        assertEquals(1, rows.size());
        assertEquals("1.10", rows.get(0).getVersion());
        assertEquals(2026, LoginInfo.getYear());
    }

    @Test
    public void loginRefusesUnknownUserAndWrongPasswordThenEnablesGrantedMenusOnly() {
        Gui.takeMessages();
        // Three attempts in order: an unknown user, a wrong password, then the right one. Each
        // refusal leaves one message and the Login dialog is answered again.
        MainMDI mdi = start("nobody", "x", "mdiuser", "wrong", "mdiuser", "secret1");
        List<String> messages = Gui.takeMessages();
        assertTrue(messages.contains("Invalid User."));
        assertTrue(messages.contains("Invalid Password."));
        assertEquals("mdiuser", LoginInfo.getUser().getUserCode());
        // Only items backed by the group's single right are enabled, while Change Password stays
        // enabled without any right.
        assertTrue(item(mdi.getJMenuBar(), "Sales").isEnabled());
        assertFalse(item(mdi.getJMenuBar(), "Receiving Report").isEnabled());
        assertFalse(item(mdi.getJMenuBar(), "Customer").isEnabled());
        assertTrue(item(mdi.getJMenuBar(), "Change Password").isEnabled());
    }

    @Test
    public void dailySalesReportShowsTheSalesOfTheRangeTypeAndSite() {
        Fixture.exec("INSERT INTO terms (TermCode, TermName, CreatedID, CreatedDate) VALUES ('MDT30', '30 Days', 'test', NOW())");
        Fixture.site("MDS");
        Fixture.customer("MDC", 100000);
        Fixture.item("MDITEM", 10, 20);
        // Three approved sales on one date. MDW1 matches the term, site and date, MDW2 is at site
        // 01, and MDW3's term is set to null by the UPDATE. Only MDW1 should appear.
        for (String[] sale : new String[][]{{"MDW1", "MDT30", "MDS"}, {"MDW2", "MDT30", "01"}, {"MDW3", null, "MDS"}}) {
            Fixture.sale(sale[0], "MDC", sale[2], 'A', "2026-03-10");
            Fixture.exec("UPDATE withdrawalsummary SET TermCode = ? WHERE WithdrawalNo = ?", sale[1], sale[0]);
            Fixture.saleLine(sale[0], "MDITEM", sale[2], 2, 20);
        }
        MainMDI mdi = start("admin", "admin123");
        // The result is discarded, so the count below sees only the report windows opened by this
        // run.
        Gui.reportWindows();
        Site site = Fixture.entityManager().find(Site.class, "MDS");
        Gui.onDialog("Daily Sales Report", d -> {
            List<JDateChooser> dates = Gui.findAll(d.getContentPane(), JDateChooser.class);
            // GregorianCalendar months are zero-based, so 2 is March: the range runs from 1 to 31
            // March 2026 and covers the sales dated 10 March.
            dates.get(0).setDate(new GregorianCalendar(2026, 2, 1).getTime());
            dates.get(1).setDate(new GregorianCalendar(2026, 2, 31).getTime());
            Gui.find(d.getContentPane(), JComboBox.class).setSelectedItem("MDT30");
            Gui.find(d.getContentPane(), BaseLookup.class).setEntity(site);
            Gui.fill(d);
        });
        Gui.run(item(mdi.getJMenuBar(), "Daily Sales Report")::doClick);
        List<String> reports = Gui.reportWindows();
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).contains("MDW1"));
        assertFalse(reports.get(0).contains("MDW2"));
        assertFalse(reports.get(0).contains("MDW3"));

        Gui.takeMessages();
        // This run sets only the start date and leaves the site empty, so the dialog is refused
        // with one message and no report window opens.
        Gui.onDialog("Daily Sales Report", d -> {
            Gui.findAll(d.getContentPane(), JDateChooser.class).get(0).setDate(new GregorianCalendar(2026, 2, 1).getTime());
            Gui.fill(d);
        });
        Gui.run(item(mdi.getJMenuBar(), "Daily Sales Report")::doClick);
        assertEquals(List.of("Site is required."), Gui.takeMessages());
        assertEquals(0, Gui.reportWindows().size());
    }

    @Test
    public void skinsAlwaysOnTopAndWebsite() {
        MainMDI mdi = start("mdiuser", "secret1");
        // Each skin item switches the Swing look and feel as soon as it is clicked.
        Gui.run(item(mdi.getJMenuBar(), "Metal")::doClick);
        assertEquals("Metal", UIManager.getLookAndFeel().getName());
        Gui.run(item(mdi.getJMenuBar(), "Nimbus")::doClick);
        assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
        Gui.run(item(mdi.getJMenuBar(), "Always on Top")::doClick);
        assertTrue(mdi.isAlwaysOnTop());
        // No browser here: the code's own path shows why the page could not be opened.
        Gui.takeMessages();
        Gui.run(item(mdi.getJMenuBar(), "Website")::doClick);
        assertEquals(1, Gui.takeMessages().size());
    }

    @Test
    public void changePasswordRulesAndSuccessNeededAtNextLogin() {
        MainMDI mdi = start("mdipass", "secret1");
        JMenuItem change = item(mdi.getJMenuBar(), "Change Password");
        // Each row holds the old password, the new one, the confirmation and the single message
        // expected. A wrong old password is reported even when the new one is valid, and only the
        // last row changes the stored password.
        String[][] attempts = {
            {"bad", "newpass1", "newpass1", "Invalid Password."},
            {"secret1", "short", "short", "New Password must be at least 6 characters."},
            {"secret1", "newpass1", "newpass2", "Passwords did not match."},
            {"secret1", "newpass1", "newpass1", "Password successfully changed."}};
        for (String[] a : attempts) {
            Gui.takeMessages();
            Gui.onDialog("Password:", d -> Gui.fill(d, a[0], a[1], a[2]));
            Gui.run(change::doClick);
            assertEquals(List.of(a[3]), Gui.takeMessages());
        }
        EntityManager em = Fixture.entityManager();
        assertEquals("newpass1", em.find(User.class, "mdipass").getPassword());
        // After Logout the Login dialog returns: the old password is refused and the new one is
        // accepted, so the same user is logged in again.
        Gui.onDialog("Login", d -> Gui.fill(d, "mdipass", "secret1"));
        Gui.onDialog("Login", d -> Gui.fill(d, "mdipass", "newpass1"));
        Gui.run(item(mdi.getJMenuBar(), "Logout")::doClick);
        assertEquals(List.of("Invalid Password."), Gui.takeMessages());
        assertEquals("mdipass", LoginInfo.getUser().getUserCode());
    }
}
