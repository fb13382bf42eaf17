/*
 * Checks that compiled report templates print the rows they are given. Six are filled from a
 * two-row Swing table model built by source, twelve parameter sets are filled over JDBC after
 * insertRows seeds sites, items, receipts, sales, returns and transfers, and one delivery slip
 * goes through ReportLoader to the print output that Gui reads. Each fill is flattened to plain
 * text by text and appendText, and assertions check substrings. The database tests must set conn
 * from the EntityManager before insertRows, exec or id run, and they roll back in finally so the
 * seeded rows are discarded.
 */
package report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.print.PrintServiceLookup;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import org.junit.Test;

import support.Gui;

/**
 * Fills the inventory, payable, sales-list and document templates, and prints the delivery slip on
 * the LX-300 stand-in queue that .ci/run sets up. Database rows are inserted in the PU
 * connection's transaction and rolled back.
 */
public class InventoryAndDocumentTemplatesTest {


    /**
     * Comma-separated column names for source's table model. JRTableModelDataSource resolves
     * template fields by column name, so a name must match the template's field exactly for its
     * value to print.
     */
    private static final String DAY_INVENTORY = "Item Description,Code,PartNumber,Application,Brand,InterChange,Size,Beginning,Received,"
            + "Return to Supplier,Sold,Return from Customer,Trans Out,Trans In,Ending,Cost,SRP";
    /**
     * Columns whose cells source fills with 1234.5 instead of text, which the table-model test
     * expects printed as 1,234.50. Both Received and Receiving are listed because InventoryNew's
     * case renames that column.
     */
    private static final List<String> NUMBERS = Arrays.asList("Beginning", "Received", "Receiving", "Return to Supplier", "Sold",
            "Return from Customer", "Trans Out", "Trans In", "Ending", "Cost", "SRP", "Quantity", "PO", "Rcv", "Dmgd", "Del", "Tran",
            "SO", "RV", "Balance", "Uncleared", "Amount");

    /**
     * Raw connection unwrapped from the current test's EntityManager. exec, id and the database
     * fills all use it, so it must be assigned before insertRows.
     */
    private Connection conn;

    @Test
    public void tableModelTemplatesShowTheModelsRows() throws Exception {
        // Each case holds the template name, a parameter map (null when the template takes none)
        // and the column list passed to source. InventoryNew also renames Item Description and
        // Received, and SalesList gets header parameters.
        Object[][] cases = {
            {"Inventory_1", null, DAY_INVENTORY},
            {"InventoryBlind", null, DAY_INVENTORY},
            {"InventoryNew", map("date", java.sql.Date.valueOf("2002-03-02")), DAY_INVENTORY.replace("Item Description", "Item").replace("Received", "Receiving")},
            {"InventoryWithCost_1", null, "Description,siteName,Code,Group,Quantity,Unit,PO,Rcv,Dmgd,Del,Tran,SO,RV,Cost"},
            {"Payable", null, "Site,Supplier,Balance,Uncleared"},
            {"SalesList", map("Site", "TP1 Company", "Address1", "TP1 Street", "Address2", "TP1 City", "TelephoneNo", "TP1 Phone"),
                "Withdrawal No,Customer,Doc #,Date,Amount,Status"},
        };
        for (Object[] c : cases) {
            // Fills from the table model instead of a connection, so these templates need no
            // database rows.
            String text = text(JasperFillManager.fillReport(load((String) c[0]), (Map<String, Object>) c[1], source((String) c[2])));
            // TP1A and TP1B can only come from the text cells of source's two rows, so seeing both
            // shows that every record was printed.
            for (String s : new String[] {"TP1A", "TP1B", "Page 1"})
                assertTrue(c[0] + " should show " + s, text.contains(s));
            // The != works as exclusive or: every template except InventoryBlind must show
            // 1,234.50, and InventoryBlind must not, so a blind sheet that printed its quantities
            // or costs fails.
            assertTrue(c[0] + " shows its numbers", text.contains("1,234.50") != c[0].equals("InventoryBlind"));
        }
    }

    @Test
    public void databaseTemplatesShowTheRowsTheirParametersSelect() throws Exception {
        // Statements run on this transaction's connection, so the rollback in finally removes
        // every inserted row even when an assertion fails.
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        em.getTransaction().begin();
        try {
            conn = em.unwrap(Connection.class);
            insertRows();
            // Label takes receiving line ids, not receipt numbers, so the generated id of TP1R1's
            // TP1I1 line is read back after the inserts.
            long label = id("SELECT ReceivingID FROM receiving WHERE ReceivingNo = 'TP1R1' AND ItemCode = 'TP1I1'");
            // Each case is template, parameters, texts that must appear and texts that must not.
            // ReceivingReport's 1,100.00 is TP1R1's 10 × 100 plus 5 × 20, while 9,900.00 would
            // come from the cancelled TP1R2 (99 × 100). 340.00 is TP1W1's 2 × 150 plus 1 × 40. The
            // first DailyReport adds TP1W2's 150 for 490.00, and the one with a null toDate keeps
            // only TP1W1. Expense shows TP1X1's single line, 1 × 75.
            Object[][] cases = {
                {"StockCard", map("itemCode", "TP1I1", "itemDesc", "Item TP1I1", "site", "TP1S1", "year", 2002),
                    has("TP1R1", "TP1W1", "TP1W5", "TP1CR1", "TP1SR1", "TP1W2", "TP1TR1", "TP1TR2", "7.00"), not("TP1R2", "TP1R0", "TP1W3", "TP1W4", "TP1W6", "TP1TR3")},
                {"ReceivingReport", map("receivingNo", "TP1R1"), has("TP1R1", "TP1I1", "TP1I2", "1,100.00", "TP1 Supplier"), not("9,900.00")},
                {"Expense", map("receivingNo", "TP1X1"), has("TP1X1", "TP1I2", "75.00"), not("TP1I1")},
                {"SalesInvoice", map("withdrawalNo", "TP1W1", "name", "TP1 Walk-in"), has("TP1 Walk-in", "TP1I1", "TP1I2", "340.00"), not("TP1 Customer")},
                {"ChargeInvoice", map("withdrawalNo", "TP1W1", "name", ""), has("TP1 Customer", "TP1I1", "340.00"), not("TP1W2")},
                {"DeliveryReceipt", map("withdrawalNo", "TP1W1"), has("TP1 Customer", "TP1I2", "340.00"), not("TP1W2")},
                {"DailyReport", map("fromDate", day(2), "toDate", day(4), "type", "TP1T1", "site", "TP1S1"),
                    has("TP1W1", "TP1W2", "490.00"), not("TP1W3", "TP1W4", "TP1W5", "TP1W6")},
                {"DailyReport", map("fromDate", day(2), "toDate", null, "type", "TP1T1", "site", "TP1S1"), has("TP1W1", "340.00"), not("TP1W2")},
                {"Checklist", map("receivingNo", "TP1R1"), has("TP1I1", "TP1I2", "10.00"), not("TP1R2")},
                {"Label", map("receivingID", Arrays.asList(label)), has("TP1I1", "Item TP1I1"), not("TP1I2")},
                {"DeliverySlip", map("withdrawalNo", Arrays.asList("TP1W1", "TP1W2")), has("TP1W1", "TP1W2", "TP1I2"), not("TP1W3")},
                {"Check", map("supplierName", "TP1 Supplier", "date", day(9), "amount", 1234.5, "amountInWords", "TP1 words"),
                    has("TP1 Supplier", "1,234.50", "TP1 words", "03/09/2002"), not()},
            };
            for (Object[] c : cases) {
                // The same connection goes to every fill, so the templates' own queries see this
                // transaction's uncommitted rows.
                String text = text(JasperFillManager.fillReport(load((String) c[0]), (Map<String, Object>) c[1], conn));
                for (String s : (String[]) c[2])
                    assertTrue(c[0] + " " + c[1] + " should show " + s, text.contains(s));
                // The forbidden texts are codes of rows that the parameters or row status must
                // filter out, such as the cancelled TP1W3 or the next day's TP1W2.
                for (String s : (String[]) c[3])
                    assertFalse(c[0] + " " + c[1] + " should not show " + s, text.contains(s));
            }
        } finally {
            // Rolled back in finally, never committed, so the TP1 rows do not remain after the
            // test.
            em.getTransaction().rollback();
            em.close();
        }
    }

    @Test
    public void deliverySlipReachesTheLx300StandIn() throws Exception {
        // Fails early with a hint when the JVM finds no default print service, because the slip
        // would then have nowhere to print.
        assertNotNull("no default print service: .ci/run sets up the LX300 stand-in queue", PrintServiceLookup.lookupDefaultPrintService());
        // Length recorded before printing and later passed to Gui.lx300Since together with TP1I2,
        // the text the slip must contain.
        long before = Gui.LX300.length();
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        em.getTransaction().begin();
        String printed = "";
        try {
            conn = em.unwrap(Connection.class);
            insertRows();
            // The transaction is active, so ReportLoader fills in it and sees the rows above.
            ReportLoader.showDeliverySlipLX300(Arrays.asList("TP1W1"), em);
            // Read inside the try, while the transaction is still open.
            printed = Gui.lx300Since(before, "TP1I2");
        } finally {
            em.getTransaction().rollback();
            em.close();
        }
        // The printed text must carry the slip heading, TP1W1's number and its second item, TP1I2.
        assertTrue(printed, printed.contains("DELIVERY SLIP") && printed.contains("No. TP1W1") && printed.contains("TP1I2"));
    }

    private static JasperReport load(String name) throws Exception {
        // Loads a compiled template from report/ on the classpath. Callers pass only the base
        // name, such as Payable.
        return (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + name + ".jasper"));
    }

    /** Two rows, TP1A and TP1B, with text, 1234.5, a date or a status by column name. */
    private static JRDataSource source(String columns) {
        // For example, Site,Supplier,Balance,Uncleared gives a row of TP1A Site, TP1A Supplier,
        // 1234.5, 1234.5, and the same row again with TP1B.
        String[] names = columns.split(",");
        // Starts with zero rows; the loop below appends exactly two.
        DefaultTableModel model = new DefaultTableModel(names, 0);
        for (String code : new String[] {"TP1A", "TP1B"}) {
            Object[] row = new Object[names.length];
            // A Date column gets the current time and a Status column the char 'A'. Every other
            // column outside NUMBERS gets the row code followed by the column name.
            for (int i = 0; i < names.length; i++)
                row[i] = NUMBERS.contains(names[i]) ? (Object) 1234.5 : names[i].equals("Date") ? new java.util.Date()
                        : names[i].equals("Status") ? (Object) 'A' : code + " " + names[i];
            model.addRow(row);
        }
        // Wraps the model so each table row becomes one report record.
        return new JRTableModelDataSource((TableModel) model);
    }

    /**
     * Concatenates the text of every page in order, which lets the tests assert with plain
     * substring checks.
     */
    private static String text(JasperPrint print) {
        StringBuilder text = new StringBuilder();
        for (JRPrintPage page : print.getPages())
            appendText(page.getElements(), text);
        return text.toString();
    }

    /**
     * Recurses into frames because text placed inside a frame sits in the frame's own element
     * list, not the page's. Other element kinds add nothing. The newline after each text keeps two
     * adjacent elements from joining into a false match.
     */
    private static void appendText(Iterable<JRPrintElement> elements, StringBuilder text) {
        for (JRPrintElement element : elements) {
            if (element instanceof JRPrintText)
                text.append(((JRPrintText) element).getFullText()).append('\n');
            else if (element instanceof JRPrintFrame)
                appendText(((JRPrintFrame) element).getElements(), text);
        }
    }

    /**
     * Item TP1I1 at site TP1S1 in 2002: received 10 (TP1R1), sold 2 + 1 + 1 (TP1W1, TP1W5, TP1W2),
     * 1 back from the customer, 2 back to the supplier, 2 transferred out and 4 in: 7 left. Not
     * counted: a cancelled receipt (TP1R2), one of 2001 (TP1R0), a cancelled sale (TP1W3), a sales
     * order (TP1W4), a sale of site TP1S2 (TP1W6) and a transfer not yet approved (TP1TR3).
     */
    private void insertRows() throws SQLException {
        // Master rows come first because the receipts, sales, returns and transfers below refer to
        // these codes.
        exec("INSERT INTO site (SiteCode, SiteName, Status, CreatedID, CreatedDate) VALUES ('TP1S1', 'TP1 Site 1', 'A', 't', NOW()), ('TP1S2', 'TP1 Site 2', 'A', 't', NOW())");
        exec("INSERT INTO terms (TermCode, TermName, CreatedID, CreatedDate) VALUES ('TP1T1', 'TP1 Cash', 't', NOW()), ('TP1T2', 'TP1 30 days', 't', NOW())");
        exec("INSERT INTO customer (CustomerCode, CustomerName, Address, Status, Discount, CreditLimit, CreatedID, CreatedDate) VALUES ('TP1C1', 'TP1 Customer', 'TP1 Road', 'A', 0, 0, 't', NOW())");
        exec("INSERT INTO supplier (SupplierCode, SupplierName, Status, Discount, CreatedID, CreatedDate) VALUES ('TP1SUP', 'TP1 Supplier', 'A', 0, 't', NOW())");
        exec("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, CreatedID, CreatedDate) VALUES ('TP1G', 'TP1 Group', 1, 't', NOW())");
        // Both items share group TP1G and supplier TP1SUP, and each gets the description Item plus
        // its code, which Label and StockCard print.
        for (String item : new String[] {"TP1I1", "TP1I2"})
            exec("INSERT INTO item (ItemCode, ItemDesc, PartNumber, UseUnit, BuyUnit, ItemGroupCode, SupplierCode, Status, Conversion, CreatedID, CreatedDate)"
                    + " VALUES (?, ?, ?, 'PC', 'PC', 'TP1G', 'TP1SUP', 'A', 1, 't', NOW())", item, "Item " + item, "PN-" + item);
        receipt("TP1R1", "RR", "A", day(1), "TP1I1", 10, 100);
        // Second line on TP1R1, 5 × 20 = 100, which brings that receipt to 1,100.
        receiptLine("TP1R1", "TP1I2", 5, 20);
        receipt("TP1R2", "RR", "C", day(1), "TP1I1", 99, 100);
        receipt("TP1R0", "RR", "A", java.sql.Date.valueOf("2001-12-31"), "TP1I1", 3, 100);
        receipt("TP1X1", "EXPENSES", "A", day(3), "TP1I2", 1, 75);
        // TP1W1 is the sale that the invoice, receipt and slip cases print: 2 × 150 on TP1I1 here
        // plus 1 × 40 on TP1I2 below.
        sale("TP1W1", "TP1S1", "SI", "TP1T1", "A", day(2), "TP1I1", 2, 150);
        saleLine("TP1W1", "TP1S1", "TP1I2", 1, 40);
        sale("TP1W2", "TP1S1", "SI", "TP1T1", "A", day(4), "TP1I1", 1, 150);
        sale("TP1W3", "TP1S1", "SI", "TP1T1", "C", day(2), "TP1I1", 4, 150);
        // Type SO with status N, the sales order the stock card must leave out.
        sale("TP1W4", "TP1S1", "SO", "TP1T1", "N", day(2), "TP1I1", 5, 150);
        sale("TP1W5", "TP1S1", "SI", "TP1T2", "A", day(2), "TP1I1", 1, 150);
        // Same item and dates as the counted sales, but at site TP1S2, so only the site filter
        // excludes it.
        sale("TP1W6", "TP1S2", "SI", "TP1T1", "A", day(2), "TP1I1", 1, 150);
        exec("INSERT INTO withdrawalreturn (ReturnNo, SiteCode, CustomerCode, ReturnDate, Status, CreatedID, CreatedDate) VALUES ('TP1CR1', 'TP1S1', 'TP1C1', ?, 'A', 't', NOW())", day(3));
        // Takes the WithdrawalID of TP1W1's TP1I1 line by subquery, so this must run after that
        // sale line exists; 1 of the 2 sold comes back.
        exec("INSERT INTO withdrawalreturndetail (ReturnNo, WithdrawalID, Quantity, CreatedID, CreatedDate)"
                + " SELECT 'TP1CR1', WithdrawalID, 1, 't', NOW() FROM withdrawal WHERE WithdrawalNo = 'TP1W1' AND ItemCode = 'TP1I1'");
        exec("INSERT INTO receivingreturn (ReturnNo, SiteCode, SupplierCode, ReturnDate, Status, CreatedID, CreatedDate) VALUES ('TP1SR1', 'TP1S1', 'TP1SUP', ?, 'A', 't', NOW())", day(3));
        // Same pattern for the supplier return: 2 of TP1R1's 10 TP1I1 go back, selected by that
        // line's ReceivingID.
        exec("INSERT INTO receivingreturndetail (ReturnNo, ReceivingID, Quantity, CreatedID, CreatedDate)"
                + " SELECT 'TP1SR1', ReceivingID, 2, 't', NOW() FROM receiving WHERE ReceivingNo = 'TP1R1' AND ItemCode = 'TP1I1'");
        // Two approved transfers move 2 out of TP1S1 and 4 into it. TP1TR3's 7 has status N and
        // must not count.
        transfer("TP1TR1", "TP1S1", "TP1S2", "A", day(5), 2);
        transfer("TP1TR2", "TP1S2", "TP1S1", "A", day(6), 4);
        transfer("TP1TR3", "TP1S2", "TP1S1", "N", day(6), 7);
    }

    /**
     * Writes a header for supplier TP1SUP at site TP1S1, then one line, so every receipt has at
     * least the item passed here.
     */
    private void receipt(String no, String type, String status, java.sql.Date date, String item, double quantity, double price) throws SQLException {
        exec("INSERT INTO receivingsummary (ReceivingNo, SupplierCode, SiteCode, TypeCode, Status, ActualReceivedDate, CreatedID, CreatedDate)"
                + " VALUES (?, 'TP1SUP', 'TP1S1', ?, ?, ?, 't', NOW())", no, type, status, date);
        receiptLine(no, item, quantity, price);
    }

    /**
     * Amount is stored already computed as quantity × price, for example 10 × 100 = 1000 for
     * TP1R1. Issued and paid amounts start at zero.
     */
    private void receiptLine(String no, String item, double quantity, double price) throws SQLException {
        exec("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, IssuedQuantity, Price, Percentage1, Percentage2, Percentage3, Percentage4,"
                + " Percentage5, Amount, PaidAmount, CurrentMileage, CreatedID, CreatedDate) VALUES (?, ?, ?, 0, ?, 0, 0, 0, 0, 0, ?, 0, 0, 't', NOW())",
                no, item, quantity, price, quantity * price);
    }

    /**
     * Every sale is for customer TP1C1. The site goes both on the header and, through saleLine, on
     * the line's SiteCodeDetail.
     */
    private void sale(String no, String site, String type, String term, String status, java.sql.Date date, String item, double quantity, double price) throws SQLException {
        exec("INSERT INTO withdrawalsummary (WithdrawalNo, CustomerCode, SiteCode, TypeCode, TermCode, Status, DeliveryDate, CreatedID, CreatedDate)"
                + " VALUES (?, 'TP1C1', ?, ?, ?, ?, ?, 't', NOW())", no, site, type, term, status, date);
        saleLine(no, site, item, quantity, price);
    }

    private void saleLine(String no, String site, String item, double quantity, double price) throws SQLException {
        // Amount is quantity × price, for example 2 × 150 = 300 on TP1W1's first line.
        exec("INSERT INTO withdrawal (WithdrawalNo, ItemCode, SiteCodeDetail, ReleasedQuantity, Price, PaidAmount, Percentage1, Percentage2, Percentage3,"
                + " Percentage4, Percentage5, Direct1, Amount, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, ?, 0, 0, 0, 0, 0, 0, 0, ?, 't', NOW())",
                no, item, site, quantity, price, quantity * price);
    }

    private void transfer(String no, String from, String to, String status, java.sql.Date date, double quantity) throws SQLException {
        // from is stored as SiteCode1 and to as SiteCode2. The line is always item TP1I1.
        exec("INSERT INTO transfersummary (TransferNo, SiteCode1, SiteCode2, TransferDate, Status, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, ?, 't', NOW())",
                no, from, to, date, status);
        exec("INSERT INTO transfer (TransferNo, ItemCode, Quantity, CreatedID, CreatedDate) VALUES (?, 'TP1I1', ?, 't', NOW())", no, quantity);
    }

    private void exec(String sql, Object... values) throws SQLException {
        // try-with-resources closes each statement even when executeUpdate throws.
        try (PreparedStatement st = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++)
                st.setObject(i + 1, values[i]);
            st.executeUpdate();
        }
    }

    private long id(String sql) throws SQLException {
        // Returns column 1 of the first row only.
        try (ResultSet rs = conn.createStatement().executeQuery(sql)) {
            rs.next();
            return rs.getLong(1);
        }
    }

    /** A day of March 2002, a month no other test uses. */
    private static java.sql.Date day(int dayOfMonth) {
        // %02d pads single digits, so the string matches the yyyy-mm-dd form that
        // java.sql.Date.valueOf requires; day(2) becomes the 02nd.
        return java.sql.Date.valueOf(String.format("2002-03-%02d", dayOfMonth));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key and value, so map("a", 1, "b", null) holds a→1 and b→null. A
        // repeated key keeps its last value, and an odd count throws
        // ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static String[] has(String... texts) {
        // Returns the varargs array unchanged; the name only marks the list of texts that must
        // appear.
        return texts;
    }

    private static String[] not(String... texts) {
        // Same as has; the name marks the texts that must not appear, and not() yields an empty
        // array.
        return texts;
    }
}
