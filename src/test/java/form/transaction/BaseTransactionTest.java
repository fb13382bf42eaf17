/*
 * Checks three pieces of BaseTransaction behaviour directly: document numbering from a series row,
 * the column helpers on a JTable, and closing the persistence factory when a form is disposed.
 */
package form.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.JTable;

import org.junit.Test;

import entity.Series;
import form.report.Payable;
import support.Fixture;
import support.Gui;

public class BaseTransactionTest {

    @Test
    public void documentNumbersFollowTheSeriesAndSiteAndAdvanceWhenSaved() {
        Fixture.exec("INSERT INTO series (SeriesCode, SeriesName, LastNumber, CreatedID, CreatedDate) VALUES ('BT', 'Test', 41, 'test', NOW())");
        EntityManager em = Fixture.entityManager();
        BaseTransaction form = new BaseTransaction() {
            {
                setBaseEntityManager(em);
            }
        };
        em.getTransaction().begin();
        // The series was seeded at LastNumber 41, so two calls in one transaction give 42 and then
        // 43, each formatted as the series code, the "07" argument, a dash and six zero-padded
        // digits.
        assertEquals("BT07-000042", form.generateTransactionSeries(em.find(Series.class, "BT"), "07"));
        assertEquals("BT07-000043", form.generateTransactionSeries(em.find(Series.class, "BT"), "07"));
        em.getTransaction().commit();
        // A fresh entity manager reads the committed row, so this shows the increment reached the
        // database and was not only held on the cached entity.
        assertEquals(Integer.valueOf(43), Fixture.entityManager().find(Series.class, "BT").getLastNumber());
    }

    @Test
    public void unknownColumnNamesAreIgnored() {
        JTable table = new JTable(new Object[][]{}, new Object[]{"Code", "Cost"});
        BaseTransaction form = new BaseTransaction();
        // Names that match no column must leave the table as it is, with both columns still there,
        // rather than throw.
        form.hideColumn(table, "Damaged");
        form.enableColumn(table, "Damaged", false);
        assertEquals(2, table.getColumnCount());
        form.hideColumn(table, "Cost");
        assertEquals(1, table.getColumnCount());
    }

    @Test
    public void closingAFormClosesTheFactoryItOpened() {
        Payable form = Gui.open(Gui.onEdt(Payable::new), "Payable");
        EntityManagerFactory factory = form.getBaseEntityManager().getEntityManagerFactory();
        Gui.run(form::dispose);
        assertFalse(factory.isOpen());
    }
}
