/*
 * Runs the shared master job against each code-and-name master form. Two records are added and the
 * first is edited. A save with a blank code is refused with the form's own message. The second
 * record is deleted, and the entity's lookup dialog must list the first record but not the second.
 * After each job one native query reads the edited row back to prove the edit reached the
 * database. Values name panel fields, and an "@" value picks that key from the field's lookup.
 */
package form.master;

import static form.master.MasterJobs.em;
import static form.master.MasterJobs.job;
import static form.master.MasterJobs.value;
import static org.junit.Assert.assertEquals;

import lookup.AreaDialog;
import lookup.BankDialog;
import lookup.CustomerDialog;
import lookup.ItemgroupDialog;
import lookup.SeriesDialog;
import lookup.SiteDialog;
import lookup.SupplierDialog;
import lookup.TermsDialog;
import lookup.UnitofmeasureDialog;
import lookup.WithdrawalTypeDialog;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Fixture;
import support.Gui;

/**
 * The job of each code-and-name master, opened as the Masters menu opens it (run under Xvfb).
 */
public class CodeMastersTest {

    @BeforeClass
    public static void login() {
        // Term CMT30 exists for the customer job to choose in its term lookup.
        Fixture.exec("INSERT INTO terms (TermCode, TermName, CreatedID, CreatedDate) VALUES ('CMT30', '30 Days', 'test', NOW())");
        // All jobs run as admin, for whom the add, edit and delete buttons are enabled.
        MasterJobs.login("admin");
    }

    @Test
    public void area() {
        // The edit changes only the name, and the row is then read back by its code CMA1.
        job(Gui.open(new AreaMaster(), "Area"), new AreaDialog(null, null, em), "Area Code is required.",
                new String[] {"areaCodeField=CMA1", "areaNameField=North"}, new String[] {"areaCodeField=CMA2", "areaNameField=South"},
                "areaNameField=Far North");
        assertEquals("Far North", value("SELECT AreaName FROM area WHERE AreaCode = 'CMA1'"));
    }

    @Test
    public void bank() {
        job(Gui.open(new BankMaster(), "Bank"), new BankDialog(null, null, em), "Bank Code is required.",
                new String[] {"bankCodeField=CMB1", "bankNameField=First Bank"}, new String[] {"bankCodeField=CMB2", "bankNameField=Second"},
                "bankNameField=First Savings");
        assertEquals("First Savings", value("SELECT BankName FROM bank WHERE BankCode = 'CMB1'"));
    }

    @Test
    public void terms() {
        job(Gui.open(new TermsMaster(), "Terms"), new TermsDialog(null, null, em), "Term Code is required.",
                new String[] {"termCodeField=CMT1", "termNameField=15 Days"}, new String[] {"termCodeField=CMT2", "termNameField=60 Days"},
                "termNameField=Fifteen Days");
        assertEquals("Fifteen Days", value("SELECT TermName FROM terms WHERE TermCode = 'CMT1'"));
    }

    @Test
    public void unitOfMeasure() {
        job(Gui.open(new UnitofmeasureMaster(), "Unit of Measure"), new UnitofmeasureDialog(null, null, em),
                "Unit of Measure Code is required.", new String[] {"unitOfMeasureCodeField=CMU1"}, new String[] {"unitOfMeasureCodeField=CMU2"});
        // This master has no name field and no edit, so the check is that CMU1 is the only CM code
        // left after CMU2 was deleted.
        assertEquals("1", value("SELECT COUNT(*) FROM unitofmeasure WHERE UnitOfMeasureCode LIKE 'CMU%'"));
    }

    @Test
    public void itemGroup() {
        job(Gui.open(new ItemgroupMaster(), "Item Group"), new ItemgroupDialog(null, null, em), "Item Group Code is required.",
                new String[] {"itemGroupCodeField=CMG1", "itemGroupDescField=Filters"},
                new String[] {"itemGroupCodeField=CMG2", "itemGroupDescField=Belts"}, "categoryField=Engine");
        // The category comes from the edit; Inventory was set by no field here, yet it reads 1.
        assertEquals("Filters|Engine|1", value("SELECT CONCAT(ItemGroupDesc, '|', Category, '|', Inventory) FROM itemgroup WHERE ItemGroupCode = 'CMG1'"));
    }

    @Test
    public void series() {
        job(Gui.open(new SeriesMaster(), "Series"), new SeriesDialog(null, null, em), "Series Code is required.",
                new String[] {"seriesCodeField=CMS1", "seriesNameField=Quotation"}, new String[] {"seriesCodeField=CMS2", "seriesNameField=Other"},
                "lastNumberField=41");
        // The series' last number is stored as typed.
        assertEquals("41", value("SELECT LastNumber FROM series WHERE SeriesCode = 'CMS1'"));
    }

    @Test
    public void transactionType() {
        // Transaction types are listed by the withdrawal-type lookup. Both records choose series
        // DR, and the edit moves the first to RR.
        job(Gui.open(new TransactionTypeMaster(), "Transaction Type"), new WithdrawalTypeDialog(null, null, em), "Type Code is required.",
                new String[] {"typeCodeField=CMX1", "typeNameField=Sales Order", "seriesCodeField=@DR"},
                new String[] {"typeCodeField=CMX2", "typeNameField=Other", "seriesCodeField=@DR"}, "seriesCodeField=@RR");
        assertEquals("Sales Order|RR", value("SELECT CONCAT(TypeName, '|', SeriesCode) FROM transactiontype WHERE TypeCode = 'CMX1'"));
    }

    @Test
    public void site() {
        // The site's area MAIN is picked in the area lookup; Status was not typed and reads A
        // afterwards.
        job(Gui.open(new SiteMaster(), "Site"), new SiteDialog(null, null, em), "Site Code is required.",
                new String[] {"siteCodeField=CMS1", "siteNameField=Uptown", "areaCodeField=@MAIN"},
                new String[] {"siteCodeField=CMS2", "siteNameField=Downtown"}, "siteNameField=Uptown Branch");
        assertEquals("Uptown Branch|MAIN|A", value("SELECT CONCAT(SiteName, '|', AreaCode, '|', Status) FROM site WHERE SiteCode = 'CMS1'"));
    }

    @Test
    public void customer() {
        job(Gui.open(new CustomerMaster(), "Customer"), new CustomerDialog(null, null, em), "Customer Code is required.",
                new String[] {"customerCodeField=CMC1", "customerNameField=Ana Cruz", "termCodeField=@CMT30"},
                new String[] {"customerCodeField=CMC2", "customerNameField=Ben Reyes"}, "creditLimitField=2500");
        // The credit limit typed in the edit reads back as 2500, and the term as the CMT30 chosen
        // in the lookup.
        assertEquals("Ana Cruz|CMT30|2500", value("SELECT CONCAT(CustomerName, '|', TermCode, '|', CreditLimit) FROM customer WHERE CustomerCode = 'CMC1'"));
    }

    @Test
    public void supplier() {
        job(Gui.open(new SupplierMaster(), "Supplier"), new SupplierDialog(null, null, em), "Supplier Code is required.",
                new String[] {"supplierCodeField=CMP1", "supplierNameField=Parts Inc"},
                new String[] {"supplierCodeField=CMP2", "supplierNameField=Other Inc"}, "phoneNoField=555 0199");
        // The phone number is stored with its space kept.
        assertEquals("Parts Inc|555 0199", value("SELECT CONCAT(SupplierName, '|', PhoneNo) FROM supplier WHERE SupplierCode = 'CMP1'"));
    }
}
