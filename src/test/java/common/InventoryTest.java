/*
 * Checks an item's available stock at a site: approved receipt lines add, approved sale lines
 * subtract, lines on a cancelled receipt are skipped, and an item with no movements reads zero.
 */
package common;

import static org.junit.Assert.assertEquals;

import javax.persistence.EntityManager;

import org.junit.Test;

import support.Fixture;

public class InventoryTest {

    @Test
    public void availableQuantityIsReceivedLessReleasedIgnoringCancelled() {
        Fixture.site("IV1");
        Fixture.customer("IVC", 100000);
        Fixture.item("IVITEM", 10, 15);
        Fixture.item("IVNONE", 10, 15);
        Fixture.receipt("IVR1", "SUPTEST", "IV1", 'A', "2026-01-05");
        Fixture.receiptLine("IVR1", "IVITEM", 120, 10);
        Fixture.receiptLine("IVR1", "IVITEM", 30, 10);
        Fixture.receipt("IVR2", "SUPTEST", "IV1", 'C', "2026-01-06");
        Fixture.receiptLine("IVR2", "IVITEM", 500, 10);
        Fixture.sale("IVS1", "IVC", "IV1", 'A', "2026-01-07");
        Fixture.saleLine("IVS1", "IVITEM", "IV1", 45, 15);

        EntityManager em = Fixture.entityManager();
        em.getTransaction().begin();
        assertEquals(105d, Inventory.getAvailableQuantity("IVITEM", "IV1", em), 0.001);
        assertEquals(0d, Inventory.getAvailableQuantity("IVNONE", "IV1", em), 0.001);
        em.getTransaction().rollback();
    }
}
