package support;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Test data written straight into the database `erp` with plain SQL, each row under a code the
 * calling test chooses, so tests never depend on each other's rows. The database is recreated from
 * db/schema.sql once per test run, when this class is first used, and the shared cache of the
 * persistence unit is emptied after each write.
 */
public final class Fixture {

    private static final String URL = "jdbc:mysql://127.0.0.1:3306/erp";
    private static final EntityManagerFactory factory;

    static {
        // No database is named here, because the script recreates erp itself; allowMultiQueries
        // lets the whole script run as one statement.
        try (Connection conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?allowMultiQueries=true", "root", "")) {
            // The lock keeps test runs started at the same time from recreating the database together.
            conn.createStatement().execute("SELECT GET_LOCK('erp_reset', 900)");
            // The script file is sent as a single execute, so it relies on the multi-query setting
            // of this connection.
            conn.createStatement().execute(new String(
                    Fixture.class.getResourceAsStream("/db/schema.sql").readAllBytes(), StandardCharsets.UTF_8));
            conn.createStatement().execute("SELECT RELEASE_LOCK('erp_reset')");
        } catch (Exception ex) {
            // Thrown from the static block, this fails the class's first use, and every later use
            // fails too.
            throw new IllegalStateException(ex);
        }
        // The factory is built only after the schema exists, so the persistence unit starts
        // against the recreated tables.
        factory = Persistence.createEntityManagerFactory("PU");
    }

    private Fixture() {
    }

    public static EntityManager entityManager() {
        return factory.createEntityManager();
    }

    /**
     * Each call opens its own connection, so the row is committed and visible to the persistence
     * unit once this returns. Placeholders are filled in order, starting at 1.
     */
    public static void exec(String sql, Object... values) {
        try (Connection conn = DriverManager.getConnection(URL, "root", "");
                PreparedStatement st = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                st.setObject(i + 1, values[i]);
            }
            st.executeUpdate();
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
        // Every factory of the unit shares one cache, which must not keep the rows changed here.
        factory.getCache().evictAll();
    }

    public static void site(String code) {
        // A plain INSERT, so a code already used fails with IllegalStateException; codes must be
        // unique per run.
        exec("INSERT INTO site (SiteCode, SiteName, CompanyName, CounterCopy, ReturnCopy, Status, AreaCode, CreatedID, CreatedDate)"
                + " VALUES (?, ?, ?, 1, 1, 'A', 'MAIN', 'test', NOW())", code, "Site " + code, "Company " + code);
    }

    public static void supplier(String code) {
        exec("INSERT INTO supplier (SupplierCode, SupplierName, Status, Discount, CreatedID, CreatedDate)"
                + " VALUES (?, ?, 'A', 0, 'test', NOW())", code, "Supplier " + code);
    }

    public static void customer(String code, double creditLimit) {
        exec("INSERT INTO customer (CustomerCode, CustomerName, Status, Discount, CreditLimit, CreatedID, CreatedDate)"
                + " VALUES (?, ?, 'A', 0, ?, 'test', NOW())", code, "Customer " + code, creditLimit);
    }

    /** An active item with its own unit, group (counted in inventory) and supplier. */
    public static void item(String code, double cost, double sellingPrice) {
        // INSERT IGNORE lets every item share one unit, group and supplier row, written by
        // whichever item comes first.
        exec("INSERT IGNORE INTO unitofmeasure (UnitOfMeasureCode, CreatedID, CreatedDate) VALUES ('PC', 'test', NOW())");
        exec("INSERT IGNORE INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, CreatedID, CreatedDate)"
                + " VALUES ('PARTS', 'Parts', 1, 'test', NOW())");
        exec("INSERT IGNORE INTO supplier (SupplierCode, SupplierName, Status, Discount, CreatedID, CreatedDate)"
                + " VALUES ('SUPTEST', 'Test Supplier', 'A', 0, 'test', NOW())");
        // A second item with the same code fails, unlike the shared rows above.
        exec("INSERT INTO item (ItemCode, ItemDesc, PartNumber, Brand, UseUnit, BuyUnit, ItemGroupCode, SupplierCode, Status,"
                + " Conversion, Cost, SellingPrice, CreatedID, CreatedDate)"
                + " VALUES (?, ?, ?, 'Brand', 'PC', 'PC', 'PARTS', 'SUPTEST', 'A', 1, ?, ?, 'test', NOW())",
                code, "Item " + code, "PN-" + code, cost, sellingPrice);
    }

    /** A receiving header of type RRItem. */
    public static void receipt(String receivingNo, String supplier, String site, char status, String date) {
        // The status char goes in as a one-character string.
        exec("INSERT INTO receivingsummary (ReceivingNo, SupplierCode, SiteCode, TypeCode, Status, ActualReceivedDate, CreatedID, CreatedDate)"
                + " VALUES (?, ?, ?, 'RRItem', ?, ?, 'test', NOW())", receivingNo, supplier, site, String.valueOf(status), date);
    }

    public static void receiptLine(String receivingNo, String item, double quantity, double price) {
        // Amount is stored as quantity times price, e.g. 4 × 12.5 = 50.
        exec("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, IssuedQuantity, Price, Percentage1, Percentage2,"
                + " Percentage3, Percentage4, Percentage5, Amount, PaidAmount, CurrentMileage, CreatedID, CreatedDate)"
                + " VALUES (?, ?, ?, 0, ?, 0, 0, 0, 0, 0, ?, 0, 0, 'test', NOW())",
                receivingNo, item, quantity, price, quantity * price);
    }

    /** A sales header of type DR. */
    public static void sale(String withdrawalNo, String customer, String site, char status, String date) {
        exec("INSERT INTO withdrawalsummary (WithdrawalNo, CustomerCode, SiteCode, TypeCode, Status, DeliveryDate, CreatedID, CreatedDate)"
                + " VALUES (?, ?, ?, 'DR', ?, ?, 'test', NOW())", withdrawalNo, customer, site, String.valueOf(status), date);
    }

    public static void saleLine(String withdrawalNo, String item, String site, double quantity, double price) {
        // SiteCodeDetail is set per line, apart from the header's site; Amount is quantity times
        // price, e.g. 2 × 7.25 = 14.5.
        exec("INSERT INTO withdrawal (WithdrawalNo, ItemCode, SiteCodeDetail, ReleasedQuantity, Price, PaidAmount, Percentage1,"
                + " Percentage2, Percentage3, Percentage4, Percentage5, Direct1, Amount, CreatedID, CreatedDate)"
                + " VALUES (?, ?, ?, ?, ?, 0, 0, 0, 0, 0, 0, 0, ?, 'test', NOW())",
                withdrawalNo, item, site, quantity, price, quantity * price);
    }
}
