/*
 * Checks rules shared by master forms, using the bank and unit-of-measure masters. Edit and delete
 * follow the user's rights and the form's mode, and the filter narrows the table. Cancel reverts
 * the entity and the field, a refused save stays in edit mode, and a record in use is not deleted.
 * Setup adds three banks named "Old Name", one per test, and a clerk whose group holds only the
 * Bank view and edit rights.
 */
package form.master;

import static form.master.MasterJobs.click;
import static form.master.MasterJobs.fill;
import static form.master.MasterJobs.select;
import static form.master.MasterJobs.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import entity.Bank;

import java.util.Collections;

import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * Rules of MasterForm that every master relies on.
 */
public class MasterFormTest {

    @BeforeClass
    public static void data() {
        Fixture.item("MFI1", 10, 12);
        Fixture.exec("INSERT INTO bank (BankCode, BankName, CreatedID, CreatedDate) VALUES"
                + " ('MFB1', 'Old Name', 'test', NOW()), ('MFB2', 'Old Name', 'test', NOW()), ('MFB3', 'Old Name', 'test', NOW())");
        Fixture.exec("INSERT INTO usergroup (GroupCode, GroupName, CreatedID, CreatedDate) VALUES ('MFG', 'Bank Clerks', 'test', NOW())");
        Fixture.exec("INSERT INTO usergroupright (GroupCode, RightName) VALUES ('MFG', 'Bank - View'), ('MFG', 'Bank - Edit')");
        Fixture.exec("INSERT INTO user (UserCode, Password, GroupCode, Status, CreatedID, CreatedDate) VALUES ('mfclerk', 'secret', 'MFG', 'A', 'test', NOW())");
    }

    @Before
    public void admin() {
        // Every test starts as admin; the rights test switches users itself.
        MasterJobs.login("admin");
    }

    @Test
    public void editAndDeleteNeedTheirRights() {
        MasterJobs.login("mfclerk");
        BankMaster form = Gui.open(new BankMaster(), "Bank");
        select(form, "MFB1");
        assertTrue(form.editButton.isEnabled());
        // mfclerk holds Bank - Edit but no delete right.
        assertFalse(form.deleteButton.isEnabled());

        MasterJobs.login("admin");
        // The selection is cleared and made again so the buttons are set once more under admin's
        // rights.
        Gui.run(form.table::clearSelection);
        select(form, "MFB1");
        assertTrue(form.deleteButton.isEnabled());
        click(form.editButton);
        // While a record is being edited, delete is disabled even for admin.
        assertFalse(form.deleteButton.isEnabled());
    }

    @Test
    public void searchShowsMatchingRowsOnly() {
        BankMaster form = Gui.open(new BankMaster(), "Bank");
        // Lowercase "mfb1" still finds MFB1, so the search ignores case.
        Gui.run(() -> form.filterField.setText("mfb1"));
        click(form.filterButton);
        assertEquals(1, form.table.getRowCount());
        assertEquals("MFB1", form.table.getValueAt(0, 0));
    }

    @Test
    public void cancelRestoresTheRecord() {
        BankMaster form = Gui.open(new BankMaster(), "Bank");
        select(form, "MFB2");
        click(form.editButton);
        fill(form, "bankNameField=Typed Name");
        click(form.cancelButton);
        // The selected view row is mapped to its model index to get the entity from the list.
        Bank bank = (Bank) form.list.get(form.table.convertRowIndexToModel(form.table.getSelectedRow()));
        assertEquals("Old Name", bank.getBankName());
        assertEquals("Old Name", ((JTextField) MasterJobs.find(form.panel, "bankNameField")).getText());
        assertEquals("Old Name", value("SELECT BankName FROM bank WHERE BankCode = 'MFB2'"));
        // The form is back in browse mode, so Add is enabled again.
        assertTrue(form.addButton.isEnabled());
    }

    @Test
    public void saveErrorKeepsEditingUntilCorrected() {
        BankMaster form = Gui.open(new BankMaster(), "Bank");
        select(form, "MFB3");
        click(form.editButton);
        fill(form, "bankNameField=");
        Gui.takeMessages();
        click(form.saveButton);
        assertEquals(Collections.singletonList("Bank Name is required."), Gui.takeMessages());
        // After a refused save, Save stays enabled and the form keeps editing.
        assertTrue(form.saveButton.isEnabled());
        fill(form, "bankNameField=Corrected");
        click(form.saveButton);
        assertFalse(form.saveButton.isEnabled());
        assertEquals("Corrected", value("SELECT BankName FROM bank WHERE BankCode = 'MFB3'"));
    }

    @Test
    public void recordInUseIsNotDeleted() {
        UnitofmeasureMaster form = Gui.open(new UnitofmeasureMaster(), "Unit of Measure");
        select(form, "PC");
        Gui.takeMessages();
        click(form.deleteButton);
        // PC is the unit of existing items, so deletion is refused with the name of the item
        // table.
        assertEquals(Collections.singletonList("This record is used in item and cannot be deleted."), Gui.takeMessages());
        assertEquals("1", value("SELECT COUNT(*) FROM unitofmeasure WHERE UnitOfMeasureCode = 'PC'"));
    }
}
