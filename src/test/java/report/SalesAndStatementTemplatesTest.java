/*
 * Seeds areas, sites, customers, users, item groups, items, sales, sales orders, a payment, memos,
 * expense receipts and purchase requests through the connection of an open JPA transaction. Each
 * template in the case table is then filled against that connection and its print text is
 * searched. fill loads the template from report/ on the classpath, and appendText collects text
 * from the pages and nested frames. insertRows and its helpers depend on conn being set from the
 * EntityManager first, and the rollback in finally discards everything they inserted.
 */
package report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.junit.Test;

/**
 * Fills the sales, statement, aging, expense, request and counter templates from rows inserted in
 * the PU connection's transaction (rolled back at the end) and checks each print holds the rows
 * its parameters select and none of the others.
 */
public class SalesAndStatementTemplatesTest {

    /**
     * Connection of the test's JPA transaction, shared by exec and fill, so the templates see the
     * uncommitted rows.
     */
    private Connection conn;

    @Test
    public void templatesShowTheRowsTheirParametersSelect() throws Exception {
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        // All inserts and fills happen inside this transaction, and the rollback below undoes them
        // even when an assertion fails.
        em.getTransaction().begin();
        try {
            conn = em.unwrap(Connection.class);
            insertRows();
            // Each case is template, parameters, texts that must appear and texts that must not.
            // TP2W1 is 2 × 100 + 1 × 300 = 500 with 50 paid, so its balance is 450.00; TP2W2's 5 ×
            // 20 = 100 brings that day to 600.00. Expenses for TP2S1 show TP2X1's 150 and 75,
            // together 225.00, and TP2E1 across sites is 150 + 40 = 190.00. SalesByGroup's 400.00
            // is TP2I1's 200 + 100 plus TP2I2's 100, and group two is TP2I3's 300.
            Object[][] cases = {
                {"DailySalesReport", map("Date", day(3)), has("TP2W1", "TP2W2", "500.00", "600.00"), not("TP2W3", "TP2W4", "TP2W5")},
                {"SalesOrder", map("salesOrderNo", "TP2SO1"), has("TP2I1", "330.00", "TP2I2", "430.00", "TP2 Customer One"), not("TP2I3")},
                {"QuotationPrint", map("salesOrderNo", "TP2SO1", "logo", new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "SUBREPORT_DIR", "report/"),
                    has("Quotation", "TP2I1", "430.00"), not("TP2I3")},
                {"TermsAndConditions", map("salesOrderNo", "TP2SO1"), has("Terms and Conditions", "TP2SO1"), not()},
                {"TermsAndConditions1", map("salesOrderNo", "TP2SO1"), has("Terms and Conditions", "TP2SO1"), not()},
                {"TermsAndConditionsRHD", map("salesOrderNo", "TP2SO1"), has("Terms and Conditions", "TP2SO1"), not()},
                {"TermsAndConditions1RHD", map("salesOrderNo", "TP2SO1"), has("Terms and Conditions", "TP2SO1"), not()},
                {"StatementOfAccount", map("customerCode", "TP2C1", "fromDate", day(1), "toDate", day(28), "preparedBy", "Ana Reyes"),
                    has("TP2W1", "TP2W2", "450.00", "Ana Reyes"), not("TP2W3", "TP2W4", "TP2W5")},
                {"StatementOfAccount", map("statementNo", "TP2ST1"), has("TP2W1", "450.00"), not("TP2W2", "TP2W3")},
                {"Statement", map("CompanyName", "TP2 Company", "CustomerName", "TP2 Customer One", "withdrawalNoList", Arrays.asList("TP2W1", "TP2W3"), "Prepared", "Ana Reyes"),
                    has("TP2 Company", "TP2W1", "TP2W3", "600.00", "Ana Reyes"), not("TP2W2")},
                {"Statement", map("withdrawalNoList", Arrays.asList()), has("Statement of Account"), not("TP2W1", "TP2W2", "TP2W3")},
                {"Statement2", map("CustomerName", "TP2 Customer One", "withdrawalNoList", Arrays.asList("TP2W2")), has("TP2W2", "TP2I2"), not("TP2I1", "TP2W1")},
                {"CustomerTransactions", map("customer", "TP2C1"), has("TP2W1", "TP2W2", "TP2P1", "TP2M1", "25.50"), not("TP2W3", "TP2W4", "TP2W5", "TP2M2")},
                {"AgingWithDetails", map("Site", "TP2S1"), has("TP2W1", "TP2W3", "TP2W7", "TP2W8", "450.00", "70.00", "80.00"), not("TP2W2", "TP2W6")},
                {"AgingWithDetails", map("areaCode", "TP2A2"), has("TP2W6", "60.00"), not("TP2W1", "TP2W3", "TP2W7")},
                {"DailyReportBySite", map("Site", "TP2S1", "FromDate", day(3), "ToDate", day(4)), has("TP2S1", "500.00", "100.00"), not("TP2S2")},
                {"DailyReportBySiteTop30", map("Site", "TP2S1", "FromDate", day(3), "ToDate", day(4)), has("TP2I1", "TP2I3", "300.00"), not("TP2I2")},
                {"SalesByGroup", map("FromDate", day(3), "ToDate", day(4)), has("TP2 Group One", "400.00", "TP2 Group Two", "300.00"), not()},
                {"SalesmanSalesR1", map("FromDate", day(3), "ToDate", day(4), "Salesmen", Arrays.asList("TP2U2")), has("TP2W2", "Ben Cruz"), not("TP2W1", "TP2W3")},
                {"SalesmanPerformance", map("FromDate", day(3), "ToDate", day(4), "Prepared", "Ana Reyes"), has("Ana Reyes", "600.00", "Ben Cruz"), not()},
                {"Expenses", map("sitecode", "TP2S1", "fromdate", day(1), "todate", day(28)), has("TP2X1", "TP2 gasoline", "150.00", "225.00"), not("TP2X2", "TP2X3", "TP2X4")},
                {"Expenses", map("itemcode", "TP2E1", "fromdate", day(1), "todate", day(28)), has("TP2X1", "TP2X2", "190.00"), not("TP2E2", "TP2X4")},
                {"ExpenseSummary", map("retrievalDate", day(1), "retrievalDateTo", day(28)), has("TP2E1", "190.00", "TP2E2", "75.00"), not("TP2I1")},
                {"Request", map("requestNo", "TP2R1"), has("TP2PO1", "TP2I1", "TP2I2", "45.00", "TP2 urgent"), not("TP2I3")},
                {"Counter", map("counterNo", "TP2W1"), has("TP2I1", "TP2I3", "500.00"), not("TP2I2")},
            };
            for (Object[] c : cases) {
                // The label includes the parameters, so a failure shows which case of a repeated
                // template, such as either StatementOfAccount, broke.
                String label = c[0] + " " + c[1];
                String text = fill((String) c[0], (Map<String, Object>) c[1]);
                for (String s : (String[]) c[2])
                    assertTrue(label + " should show " + s, text.contains(s));
                for (String s : (String[]) c[3])
                    assertFalse(label + " should not show " + s, text.contains(s));
            }
        } finally {
            // Rollback instead of commit, so the TP2 rows never remain in the database.
            em.getTransaction().rollback();
            em.close();
        }
    }

    private String fill(String name, Map<String, Object> params) throws Exception {
        // Loads the compiled template by base name from report/ on the classpath.
        JasperReport report = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + name + ".jasper"));
        // Filled against the shared connection, so the template's query runs inside the open
        // transaction.
        JasperPrint print = JasperFillManager.fillReport(report, params, conn);
        StringBuilder text = new StringBuilder();
        for (JRPrintPage page : print.getPages())
            appendText(page.getElements(), text);
        return text.toString();
    }

    /**
     * Walks a page's or a frame's elements. Text inside a frame is reached only by this recursion,
     * and the newline after each text stops two adjacent texts from forming a false match.
     */
    private static void appendText(Iterable<JRPrintElement> elements, StringBuilder text) {
        for (JRPrintElement element : elements) {
            if (element instanceof JRPrintText)
                text.append(((JRPrintText) element).getFullText()).append('\n');
            else if (element instanceof JRPrintFrame)
                appendText(((JRPrintFrame) element).getElements(), text);
        }
    }

    private void insertRows() throws SQLException {
        // Parent rows go first: areas before the sites that reference them, groups and the
        // supplier before items, and requests before the purchasing lines that select their ids.
        exec("INSERT INTO area (AreaCode, AreaName, CreatedID, CreatedDate) VALUES ('TP2A1', 'TP2 Area 1', 't', NOW()), ('TP2A2', 'TP2 Area 2', 't', NOW())");
        exec("INSERT INTO site (SiteCode, SiteName, CompanyName, Status, AreaCode, CreatedID, CreatedDate) VALUES"
                + " ('TP2S1', 'TP2 Site 1', 'TP2 Company', 'A', 'TP2A1', 't', NOW()), ('TP2S2', 'TP2 Site 2', 'TP2 Company', 'A', 'TP2A2', 't', NOW())");
        exec("INSERT INTO customer (CustomerCode, CustomerName, Address, Status, Discount, CreditLimit, CreatedID, CreatedDate) VALUES"
                + " ('TP2C1', 'TP2 Customer One', '1 First St', 'A', 0, 0, 't', NOW()), ('TP2C2', 'TP2 Customer Two', '2 Second St', 'A', 0, 0, 't', NOW())");
        exec("INSERT INTO user (UserCode, Password, FirstName, LastName, Status, CreatedID, CreatedDate) VALUES"
                + " ('TP2U1', 'x', 'Ana', 'Reyes', 'A', 't', NOW()), ('TP2U2', 'x', 'Ben', 'Cruz', 'A', 't', NOW())");
        exec("INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, CreatedID, CreatedDate) VALUES"
                + " ('TP2G1', 'TP2 Group One', 1, 't', NOW()), ('TP2G2', 'TP2 Group Two', 1, 't', NOW())");
        // INSERT IGNORE, a MySQL form, keeps an existing EXPENSES group instead of failing on it;
        // the expense items below need that group.
        exec("INSERT IGNORE INTO itemgroup (ItemGroupCode, ItemGroupDesc, Inventory, CreatedID, CreatedDate) VALUES ('EXPENSES', 'Expenses', 0, 't', NOW())");
        exec("INSERT INTO supplier (SupplierCode, SupplierName, Status, Discount, CreatedID, CreatedDate) VALUES ('TP2SUP', 'TP2 Supplier', 'A', 0, 't', NOW())");
        // Three stock items in two groups and two EXPENSES items. TP2I1 and TP2I2 in group one
        // give SalesByGroup its first total.
        String[][] items = {{"TP2I1", "TP2G1"}, {"TP2I2", "TP2G1"}, {"TP2I3", "TP2G2"}, {"TP2E1", "EXPENSES"}, {"TP2E2", "EXPENSES"}};
        for (String[] i : items)
            exec("INSERT INTO item (ItemCode, ItemDesc, UseUnit, BuyUnit, ItemGroupCode, SupplierCode, Status, Conversion, CreatedID, CreatedDate)"
                    + " VALUES (?, ?, 'PC', 'PC', ?, 'TP2SUP', 'A', 1, 't', NOW())", i[0], "Item " + i[0], i[1]);

        // Sales: W4 is cancelled and W5 is a sales order, so neither is a sale; W6-W8 are recent for aging.
        sale("TP2W1", "TP2C1", "TP2S1", "DR", "A", day(3), "TP2U1", "TP2ST1");
        // TP2W1's lines, 200 with 50 paid and 300 unpaid, are the TP2I1 and TP2I3 that the Counter
        // case expects.
        saleLine("TP2W1", "TP2I1", 2, 100, 50);
        saleLine("TP2W1", "TP2I3", 1, 300, 0);
        // TP2W2 is at site TP2S2, prepared by TP2U2, fully paid (100 of 5 × 20) and under
        // statement TP2ST2.
        sale("TP2W2", "TP2C1", "TP2S2", "DR", "A", day(3), "TP2U2", "TP2ST2");
        saleLine("TP2W2", "TP2I2", 5, 20, 100);
        // TP2W3 is customer TP2C2's 100 at TP2S1 a day later, with no statement number.
        sale("TP2W3", "TP2C2", "TP2S1", "DR", "A", day(4), "TP2U1", null);
        saleLine("TP2W3", "TP2I1", 1, 100, 0);
        // TP2W4 is cancelled (status C) and TP2W5 is an SO with status N. Both use TP2I2 at 111,
        // so any leak shows as an unexpected amount.
        sale("TP2W4", "TP2C1", "TP2S1", "DR", "C", day(3), "TP2U2", null);
        saleLine("TP2W4", "TP2I2", 9, 111, 0);
        sale("TP2W5", "TP2C1", "TP2S1", "SO", "N", day(3), "TP2U2", null);
        saleLine("TP2W5", "TP2I2", 7, 111, 0);
        // Dated relative to the current day, 10, 45 and 75 days back, so their ages stay fixed
        // whenever the test runs. TP2W6 is the only one at TP2S2, which lies in area TP2A2.
        sale("TP2W6", "TP2C2", "TP2S2", "DR", "A", java.sql.Date.valueOf(LocalDate.now().minusDays(10)), "TP2U1", null);
        saleLine("TP2W6", "TP2I1", 1, 60, 0);
        sale("TP2W7", "TP2C2", "TP2S1", "DR", "A", java.sql.Date.valueOf(LocalDate.now().minusDays(45)), "TP2U1", null);
        saleLine("TP2W7", "TP2I1", 1, 70, 0);
        sale("TP2W8", "TP2C2", "TP2S1", "DR", "A", java.sql.Date.valueOf(LocalDate.now().minusDays(75)), "TP2U1", null);
        saleLine("TP2W8", "TP2I1", 1, 80, 0);

        exec("INSERT INTO salesordersummary (SalesOrderNo, CustomerCode, SiteCode, OrderDate, Status, CreatedID, CreatedDate) VALUES"
                + " ('TP2SO1', 'TP2C1', 'TP2S1', ?, 'A', 't', NOW()), ('TP2SO2', 'TP2C2', 'TP2S1', ?, 'A', 't', NOW())", day(1), day(1));
        // TP2SO1 has 3 TP2I1 at 100 with Percentage1 0.1 and 2 TP2I2 at 50, which the cases expect
        // as 330.00 and 430.00. TP2SO2's TP2I3 must stay off TP2SO1's prints.
        exec("INSERT INTO salesorder (SalesOrderNo, ItemCode, OrderQuantity, ReceivedQuantity, Price, Percentage1, Percentage2, Percentage3, Percentage4, Percentage5, CreatedID, CreatedDate) VALUES"
                + " ('TP2SO1', 'TP2I1', 3, 0, 100, 0.1, 0, 0, 0, 0, 't', NOW()), ('TP2SO1', 'TP2I2', 2, 0, 50, 0, 0, 0, 0, 0, 't', NOW()),"
                + " ('TP2SO2', 'TP2I3', 1, 0, 10, 0, 0, 0, 0, 0, 't', NOW())");

        exec("INSERT INTO paymentsummary (PaymentNo, CustomerCode, SiteCode, PaymentDate, Status, CreatedID, CreatedDate) VALUES ('TP2P1', 'TP2C1', 'TP2S1', ?, 'A', 't', NOW())", day(5));
        // The 50 paid against TP2W1 is what CustomerTransactions lists under TP2P1.
        exec("INSERT INTO paymentdetails (PaymentNo, WithdrawalNo, Amount, Status, CreatedID, CreatedDate) VALUES ('TP2P1', 'TP2W1', 50, 'A', 't', NOW())");
        // TP2M1 is active with 25.5. TP2M2 has status C and must not show.
        exec("INSERT INTO memo (MemoNo, CustomerCode, SiteCode, MemoDate, MemoType, Status, Amount, CreatedID, CreatedDate) VALUES"
                + " ('TP2M1', 'TP2C1', 'TP2S1', ?, 'C', 'A', 25.5, 't', NOW()), ('TP2M2', 'TP2C1', 'TP2S1', ?, 'C', 'C', 33, 't', NOW())", day(6), day(6));

        // Expenses: X3 is a receiving report and X4 is cancelled, so neither is an expense.
        receipt("TP2X1", "EXPENSES", "TP2S1", "A", day(3));
        // Only this line has a memo, TP2 gasoline, which the Expenses case looks for.
        receiptLine("TP2X1", "TP2E1", 150, "TP2 gasoline");
        receiptLine("TP2X1", "TP2E2", 75, null);
        receipt("TP2X2", "EXPENSES", "TP2S2", "A", day(4));
        receiptLine("TP2X2", "TP2E1", 40, null);
        // Type RRItem rather than EXPENSES; its 999 on a stock item must not count as an expense.
        receipt("TP2X3", "RRItem", "TP2S1", "A", day(3));
        receiptLine("TP2X3", "TP2I1", 999, null);
        receipt("TP2X4", "EXPENSES", "TP2S1", "C", day(3));
        receiptLine("TP2X4", "TP2E2", 888, null);

        // TP2R1's remarks are the TP2 urgent text that the Request case expects; TP2R2 has none.
        exec("INSERT INTO request (RequestNo, Remarks, CreatedID, CreatedDate) VALUES ('TP2R1', 'TP2 urgent', 't', NOW()), ('TP2R2', NULL, 't', NOW())");
        // Each purchasing line takes its RequestID by subquery on RequestNo. The parameters are PO
        // number, item, quantity, price, amount and request number.
        String line = "INSERT INTO purchasing (PurchasingNo, ItemCode, RequestID, OrderQuantity, ReceivedQuantity, Price, Discount, Percentage1, Percentage2,"
                + " Percentage3, Percentage4, Percentage5, Amount, CreatedID, CreatedDate)"
                + " SELECT ?, ?, RequestID, ?, 0, ?, 0, 0, 0, 0, 0, 0, ?, 't', NOW() FROM request WHERE RequestNo = ?";
        // TP2PO1 under TP2R1 has 4 × 10 = 40 and 1 × 5 = 5, the 45.00 the Request case expects.
        // TP2PO2 goes to TP2R2 and must stay off.
        exec(line, "TP2PO1", "TP2I1", 4, 10, 40, "TP2R1");
        exec(line, "TP2PO1", "TP2I2", 1, 5, 5, "TP2R1");
        exec(line, "TP2PO2", "TP2I3", 1, 9, 9, "TP2R2");
    }

    /**
     * Writes the header only; lines are added by saleLine. user becomes PreparedBy, which the
     * salesman cases filter on, and statementNo may be null.
     */
    private void sale(String no, String customer, String site, String type, String status, java.sql.Date date, String user, String statementNo) throws SQLException {
        exec("INSERT INTO withdrawalsummary (WithdrawalNo, CustomerCode, SiteCode, TypeCode, PreparedBy, Status, DeliveryDate, StatementNo, CreatedID, CreatedDate)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, 't', NOW())", no, customer, site, type, user, status, date, statementNo);
    }

    /**
     * Amount is quantity × price, and paid is stored as given, so an unpaid line passes 0.
     */
    private void saleLine(String no, String item, double quantity, double price, double paid) throws SQLException {
        exec("INSERT INTO withdrawal (WithdrawalNo, ItemCode, ReleasedQuantity, Price, PaidAmount, Percentage1, Percentage2, Percentage3, Percentage4,"
                + " Percentage5, Direct1, Amount, CreatedID, CreatedDate) VALUES (?, ?, ?, ?, ?, 0, 0, 0, 0, 0, 0, ?, 't', NOW())",
                no, item, quantity, price, paid, quantity * price);
    }

    /**
     * Header only, always for supplier TP2SUP; receiptLine adds the lines.
     */
    private void receipt(String no, String type, String site, String status, java.sql.Date date) throws SQLException {
        exec("INSERT INTO receivingsummary (ReceivingNo, SupplierCode, SiteCode, TypeCode, Status, ActualReceivedDate, CreatedID, CreatedDate)"
                + " VALUES (?, 'TP2SUP', ?, ?, ?, ?, 't', NOW())", no, site, type, status, date);
    }

    /**
     * Quantity is fixed at 1 and amount goes in as both price and amount, so the line's total
     * equals the amount given. memo may be null.
     */
    private void receiptLine(String no, String item, double amount, String memo) throws SQLException {
        exec("INSERT INTO receiving (ReceivingNo, ItemCode, ReceivedQuantity, IssuedQuantity, Price, Percentage1, Percentage2, Percentage3, Percentage4,"
                + " Percentage5, Amount, PaidAmount, Memo, CurrentMileage, CreatedID, CreatedDate) VALUES (?, ?, 1, 0, ?, 0, 0, 0, 0, 0, ?, 0, ?, 0, 't', NOW())",
                no, item, amount, amount, memo);
    }

    private void exec(String sql, Object... values) throws SQLException {
        // try-with-resources closes the statement after each update.
        try (PreparedStatement st = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++)
                st.setObject(i + 1, values[i]);
            st.executeUpdate();
        }
    }

    /** A day of February 2001, a month no other test uses. */
    private static java.sql.Date day(int dayOfMonth) {
        // LocalDate.of throws DateTimeException for a day the month lacks, so 28 is the highest
        // day the cases use.
        return java.sql.Date.valueOf(LocalDate.of(2001, 2, dayOfMonth));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Alternating key, value: an odd count throws ArrayIndexOutOfBoundsException, and a
        // repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2)
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static String[] has(String... texts) {
        // Returns the array unchanged; the name marks the texts a case must show.
        return texts;
    }

    private static String[] not(String... texts) {
        // Returns the array unchanged; the name marks the texts a case must not show, and not()
        // gives an empty list.
        return texts;
    }
}
