/*
 * Exercises the entity layer without the GUI: a receipt header saved together with its lines,
 * rights loaded at login, two-way code converters, amounts written in words, and the save rules
 * and derived amounts of purchase and sales lines. The first test commits real rows. Most other
 * checks use unsaved objects only.
 */
package entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.persistence.EntityManager;

import org.junit.Test;

import common.LoginInfo;
import common.NumberToWordsConverter;
import converter.FloatConverter;
import converter.SalesTypeConverter;
import converter.TransactionStatusConverter;
import support.Fixture;

public class DataLayerTest {

    @Test
    public void headerWithLinesPersistsAndLoginLookupLoadsTheGroupsRights() {
        Fixture.site("DL1");
        Fixture.supplier("DLS");
        Fixture.item("DLITEM", 5, 9);
        EntityManager em = Fixture.entityManager();
        // Logging in also records the user whose code later lands in CreatedID of the saved
        // header.
        LoginInfo.setUser(em.find(User.class, "admin"), em);
        assertTrue(LoginInfo.hasRights("Sales - View"));
        assertFalse(LoginInfo.hasRights("No Such Menu - View"));

        em.getTransaction().begin();
        Receivingsummary header = new Receivingsummary();
        header.setReceivingNo("DLR1");
        header.setSiteCode(em.find(Site.class, "DL1"));
        header.setSupplierCode(em.find(Supplier.class, "DLS"));
        for (int i = 0; i < 2; i++) {
            Receiving line = new Receiving();
            line.setReceivingNo(header);
            line.setItemCode(em.find(Item.class, "DLITEM"));
            line.setReceivedQuantity(3d);
            header.getReceivingList().add(line);
        }
        // Only the header is persisted, yet both lines are stored through it, as the read-back
        // below confirms.
        em.persist(header);
        em.getTransaction().commit();

        // A second EntityManager has its own persistence context, so the read comes from the
        // database rather than the objects just saved.
        EntityManager other = Fixture.entityManager();
        Receivingsummary read = other.find(Receivingsummary.class, "DLR1");
        assertEquals(2, read.getReceivingList().size());
        // CreatedID was never set here; it is taken from the logged-in user.
        assertEquals("admin", read.getCreatedID());
        assertEquals("DL1", read.getSiteCode().getSiteCode());
    }

    @Test
    public void convertersGoBothWaysAndPassNullAndUnknownCodes() {
        TransactionStatusConverter status = new TransactionStatusConverter();
        assertEquals("Approved", status.convertForward('A'));
        assertEquals('C', status.convertReverse("Cancelled"));
        // Null, and codes or labels outside the mapping, convert to null in either direction
        // rather than throwing.
        assertNull(status.convertForward(null));
        assertNull(status.convertForward('Z'));
        assertNull(status.convertReverse("Nope"));
        SalesTypeConverter type = new SalesTypeConverter();
        // A forward then reverse conversion returns the original code.
        assertEquals('D', type.convertReverse(type.convertForward('D')));
        FloatConverter percent = new FloatConverter();
        // The double is narrowed back to float; 0.25 is exact in both types, so plain equality
        // holds.
        assertEquals(0.25f, percent.convertReverse(0.25d));
        assertNull(percent.convertReverse(null));
        assertEquals(status.getModel().getSize(), 5);
    }

    @Test
    public void amountsInWords() {
        // Cents follow "and" as a fraction of 100, written as 00/100 when there are none.
        assertEquals("One Thousand Two Hundred Thirty-Four and 50/100", NumberToWordsConverter.convert(1234.5));
        assertEquals("Five Hundred and 00/100", NumberToWordsConverter.convert(500d));
    }

    @Test
    public void saveRulesOfTheFirstCommitEntities() {
        Item item = new Item();
        // An empty string means no error; the buy-unit rule is reported even after the use unit is
        // set, so it is checked on its own.
        assertEquals("Buy Unit is required.", item.getSaveError());
        item.setUseUnit(new Unitofmeasure());
        assertEquals("Buy Unit is required.", item.getSaveError());
        item.setBuyUnit(new Unitofmeasure());
        assertTrue(item.getSaveError().isEmpty());

        Purchasing line = new Purchasing();
        // The header is checked before the quantity; with no quantity set, the zero-quantity rule
        // is the next one reported.
        assertEquals("PO No. is required.", line.getSaveError());
        line.setPurchasingNo(new Purchasingsummary());
        assertEquals("Order Quantity cannot be zero.", line.getSaveError());
    }

    @Test
    public void aPurchaseLineFollowsItsDiscountAndUnsavedSalesLinesOfOneItemStayApart() {
        Purchasingsummary order = new Purchasingsummary();
        Purchasing line = new Purchasing();
        line.setPurchasingNo(order);
        // Both links are set: the line points at the order and the order's list holds the line,
        // the list the total below is checked against.
        order.getPurchasingList().add(line);
        line.setOrderQuantity(2d);
        line.setPrice(100d);
        line.setDiscount(0.1f);
        // 2 × 100 less 10%.
        assertEquals(180d, line.getAmount(), 0.001);
        // With one line, the order total equals that line's amount.
        assertEquals(180d, order.getTotalAmount(), 0.001);

        Itemgroup group = new Itemgroup();
        group.setItemGroupCode("PARTS");
        Item item = new Item();
        item.setItemGroupCode(group);
        Receiving receiving = new Receiving();
        receiving.setReceivedQuantity(5d);
        Withdrawal first = new Withdrawal();
        Withdrawal second = new Withdrawal();
        // Both unsaved sales lines draw on the same receipt of 5.
        for (Withdrawal sale : Arrays.asList(first, second)) {
            sale.setItemCode(item);
            sale.setReleasedQuantity(3d);
            sale.setReceivingID(receiving);
        }
        // The first line alone fits, 3 of 5.
        assertTrue(first.getSaveError().isEmpty());
        // 3 and 3 from a receipt of 5.
        assertEquals("Cannot deliver more than available balance.", second.getSaveError());
    }
}
