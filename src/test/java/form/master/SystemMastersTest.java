/*
 * Drives the User Account and Access Group master forms through the shared MasterJobs steps and
 * checks the rows they store, then checks that rights ticked in a newly made group reach a user of
 * that group. Each test starts logged in as admin. relogin swaps the logged-in user for one read
 * through a new entity manager, and grant sets check boxes in the form's rights table on the Swing
 * thread. The rights test keeps a fixed order: make the group, add the user, log in as that user,
 * go back to admin to edit the group, then log in as the user again.
 */
package form.master;

import static form.master.MasterJobs.add;
import static form.master.MasterJobs.click;
import static form.master.MasterJobs.em;
import static form.master.MasterJobs.job;
import static form.master.MasterJobs.select;
import static form.master.MasterJobs.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.LoginInfo;

import entity.User;

import javax.persistence.EntityManager;
import javax.swing.JTable;

import lookup.UserDialog;
import lookup.UsergroupDialog;

import org.junit.Before;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * User Account and Access Group, and the rights a user gets from a group made in the form.
 */
public class SystemMastersTest {

    @Before
    public void login() {
        MasterJobs.login("admin");
    }

    @Test
    public void userAccount() {
        // job gets the opened form, a lookup dialog over the shared em, the message expected when
        // the code is blank, two records to add and one field change for the edit.
        job(Gui.open(new UserMaster(), "User Account"), new UserDialog(null, null, em), "User Code is required.",
                new String[] {"userCodeField=smu1", "passwordField=secret1", "lastNameField=Cruz", "firstNameField=Ana", "groupCodeField=@ADMIN", "siteCodeField=@01"},
                new String[] {"userCodeField=smu2", "passwordField=secret2", "groupCodeField=@ADMIN"}, "passwordField=changed9");
        // The stored GroupCode ADMIN and SiteCode 01 come from the "@ADMIN" and "@01" entries, and
        // the password is the edited one, not secret1.
        assertEquals("changed9|ADMIN|01", value("SELECT CONCAT(Password, '|', GroupCode, '|', SiteCode) FROM user WHERE UserCode = 'smu1'"));
    }

    @Test
    public void accessGroup() {
        job(Gui.open(new UsergroupMaster(), "Access Group"), new UsergroupDialog(null, null, em), "Group Code is required.",
                new String[] {"groupCodeField=SMG1", "groupNameField=Cashiers"}, new String[] {"groupCodeField=SMG2", "groupNameField=Other"},
                "groupNameField=Front Cashiers");
        assertEquals("Front Cashiers", value("SELECT GroupName FROM usergroup WHERE GroupCode = 'SMG1'"));
    }

    @Test
    public void userOfNewGroupHasOnlyTheGrantedRights() {
        UsergroupMaster groups = Gui.open(new UsergroupMaster(), "Access Group");
        click(groups.addButton);
        MasterJobs.fill(groups, "groupCodeField=SMG3", "groupNameField=Site Keepers");
        // Only these three rights are ticked, and every other right of the new group stays
        // unticked.
        grant(groups, true, "Site - View", "Site - Edit", "Bank - View");
        click(groups.saveButton);
        add(Gui.open(new UserMaster(), "User Account"), "userCodeField=smu3", "passwordField=keeper1", "groupCodeField=@SMG3", "siteCodeField=@01");

        relogin("smu3");
        assertTrue(LoginInfo.hasRights("Site - View") && LoginInfo.hasRights("Site - Edit") && LoginInfo.hasRights("Bank - View"));
        // A third Site right and the rights of other forms stay off, so the user holds only what
        // was ticked.
        assertFalse(LoginInfo.hasRights("Site - Delete") || LoginInfo.hasRights("Item - View") || LoginInfo.hasRights("Access Group - View"));

        // smu3 was just shown to lack any Access Group right, so the edit runs as admin again.
        MasterJobs.login("admin");
        select(groups, "SMG3");
        click(groups.editButton);
        grant(groups, false, "Bank - View");
        click(groups.saveButton);
        // Logging in again reads the group after the edit, which has dropped Bank - View and kept
        // both Site rights.
        relogin("smu3");
        assertTrue(LoginInfo.hasRights("Site - View"));
        assertFalse(LoginInfo.hasRights("Bank - View"));
    }

    /** Ticks or unticks the rights' check boxes. */
    private static void grant(UsergroupMaster form, boolean granted, String... rights) {
        // Column 1 of rightTable holds the right's name and column 0 its check box. Every row with
        // a matching name is set, a name with no row is skipped without failing, and the editable
        // check fails the test if a box cannot be changed.
        Gui.run(() -> {
            JTable table = (JTable) MasterJobs.find(form.panel, "rightTable");
            for (String right : rights) {
                for (int row = 0; row < table.getRowCount(); row++) {
                    if (right.equals(table.getValueAt(row, 1))) {
                        assertTrue(table.isCellEditable(row, 0));
                        table.setValueAt(granted, row, 0);
                    }
                }
            }
        });
    }

    /** Logs in as the program does at start: a user read afresh. */
    private static void relogin(String userCode) {
        // A new entity manager has no earlier copy of the user or its group in its persistence
        // context, so the rights the form has saved since the last login are the ones read.
        EntityManager login = Fixture.entityManager();
        LoginInfo.setUser(login.find(User.class, userCode), login);
    }
}
