/*
 * Builds JasperReports documents for the application's sales, purchasing, receiving and accounting
 * screens, and can print one of them as plain text. The public show methods put filter values into
 * a parameter map and pass it to private loaders. Those loaders load a compiled template from the
 * classpath under report/, fill it over the JDBC connection taken from the given EntityManager,
 * and open it in a viewer window. A loader begins an EntityManager transaction only when none is
 * active, and rolls back only the transaction it began. Two public overloads fill from a Swing
 * TableModel instead of the database. Some show methods catch report errors themselves, while
 * others declare them to the caller.
 */
package report;

import common.LoginInfo;
import common.NumberToWordsConverter;

import entity.Site;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

/**
 * All members are static and the class holds no fields, so calls share no state except the
 * EntityManager and maps that callers pass in.
 */
public class ReportLoader {

    /**
     * Fills DailySalesReport with one parameter, Date. A template or fill error is caught here and
     * its message is shown in a dialog, so this method never throws a JRException to its caller.
     */
    public static void showDailySalesReport(Date date, EntityManager em){
         try {
            HashMap map = new HashMap();
            map.put("Date", date);
            loadReport("DailySalesReport", map, em);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }
    
    /**
     * Delegates with a null map, so the template gets no parameters and takes its rows only from
     * the table model. The null third argument picks the (String, TableModel, HashMap) overload,
     * because it is the only three-argument form whose second parameter is a TableModel.
     */
    public static void loadReport(String reportName, TableModel selectedModel) throws JRException{
        loadReport(reportName,selectedModel,null);
    }
    
    /**
     * Fills from the rows of a Swing TableModel through JRTableModelDataSource instead of from the
     * database, so no EntityManager or transaction is involved. The template's field names are
     * matched against the model's column names.
     */
    public static void loadReport(String reportName, HashMap map, TableModel selectedModel) throws JRException{
        // The name is joined into report/<name>.jasper and read as a resource through the system
        // class loader, so every template must be on that loader's classpath.
        JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, new JRTableModelDataSource(selectedModel));
        // Passing false means that closing the viewer window does not exit the JVM.
        JasperViewer.viewReport(jasperPrint,false);
    }
    
    /**
     * Runs the same steps as the (String, HashMap, TableModel) form with the arguments in another
     * order. The two-argument overload reaches this form.
     */
    public static void loadReport(String reportName, TableModel selectedModel, HashMap map) throws JRException{
        JasperReport jasperReport;
        jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        JasperPrint jasperPrint;
        jasperPrint = JasperFillManager.fillReport(jasperReport, map,new JRTableModelDataSource(selectedModel));
        JasperViewer.viewReport(jasperPrint,false);
    }
    
    /**
     * Default entry for database-backed reports, passing -1 as the page argument.
     */
    private static void loadReport(String reportName, HashMap map, EntityManager em) throws JRException{
       loadReport(reportName, map, em, -1);
    }
    
    /**
     * Fills against the live database. The EntityManager's JDBC connection goes to the template's
     * own query, and the map supplies that query's parameters.
     */
    private static void loadReport(String reportName, HashMap map, EntityManager em, int pages) throws JRException{
        // a transaction is opened only for filling the report and rolled back afterwards
        boolean ownTransaction = false;
            // Checking isActive first lets a caller that already holds a transaction keep it. The
            // report then reads inside that transaction, and the finally block leaves it alone
            // because ownTransaction stays false.
            if(!em.getTransaction().isActive()){
                em.getTransaction().begin();
                ownTransaction = true;
            }
        try {
            JasperReport jasperReport;
            JasperPrint jasperPrint;
            if(pages == 0) pages++;
            jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            // em.unwrap(Connection.class) hands the provider's underlying connection to
            // JasperReports. Nothing here closes that connection, so it stays owned by the
            // EntityManager.
            jasperPrint = JasperFillManager.fillReport(jasperReport, map, em.unwrap(Connection.class));
            JasperViewer.viewReport(jasperPrint,false);
        } finally {
            // The rollback runs only on the transaction opened above, also when the template fails
            // to load or fill. The report only reads, so nothing is lost, and the caller's
            // EntityManager is returned with no active transaction, as it was received.
            if(ownTransaction)
                em.getTransaction().rollback();
        }
    }
    
    /**
     * With -1 the page check in the four-argument form is never true, so only the base template is
     * used.
     */
    private static void loadReport2(String reportName, HashMap map, EntityManager em) throws JRException{
       loadReport2(reportName, map, em, -1);
    }
    
    /**
     * Chooses between two templates by length. It fills report/<name>.jasper first. If that result
     * has more pages than the limit, it drops the result and fills report/<name>Full.jasper with
     * the same map and connection. Unlike loadReport3, a limit of 0 stays 0 here and so never
     * selects the Full template.
     */
    private static void loadReport2(String reportName, HashMap map, EntityManager em, int pages) throws JRException{
        // This writes into the caller's map, so later reports filled from the same map also see
        // SUBREPORT_DIR. showQuotationReport relies on this by passing one map to three reports.
        map.put("SUBREPORT_DIR", "report/");
            boolean ownTransaction = false;
            if(!em.getTransaction().isActive()){
                em.getTransaction().begin();
                ownTransaction = true;
            }
        try {
            JasperReport jasperReport;
            JasperPrint jasperPrint;
            jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            jasperPrint = JasperFillManager.fillReport(jasperReport, map, em.unwrap(Connection.class));
            // Example: with pages 2, a first fill of 3 pages gives 3 > 2, so the Full template is
            // filled and shown. A fill of exactly 2 pages keeps the first result. In the long case
            // both fills run, so the query runs twice.
            if(pages > 0 && jasperPrint.getPages().size() > pages){
                jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full" + ".jasper"));
                jasperPrint = JasperFillManager.fillReport(jasperReport, map, em.unwrap(Connection.class));
            }
            // Only one viewer opens, showing whichever fill passed the check.
            JasperViewer.viewReport(jasperPrint,false);
        } finally {
            if(ownTransaction)
                em.getTransaction().rollback();
        }
    }
    
    /**
     * Makes the same two-template choice as loadReport2, but it does not add SUBREPORT_DIR to the
     * map, and it raises a limit of 0 to 1 so the check still applies.
     */
    private static void loadReport3(String reportName, HashMap map, EntityManager em, int pages) throws JRException{
            boolean ownTransaction = false;
            if(!em.getTransaction().isActive()){
                em.getTransaction().begin();
                ownTransaction = true;
            }
        try {
            JasperReport jasperReport;
            JasperPrint jasperPrint;
            // Example: showReturnForm passes 0 when the site has no return copy count. The 0
            // becomes 1 here, so any return form longer than one page switches to ReturnFormFull.
            // A negative limit turns the switch off.
            if(pages == 0) pages++;
            jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            jasperPrint = JasperFillManager.fillReport(jasperReport, map, em.unwrap(Connection.class));
            if(pages > 0 && jasperPrint.getPages().size() > pages){
                jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full" + ".jasper"));
                jasperPrint = JasperFillManager.fillReport(jasperReport, map, em.unwrap(Connection.class));
            }
            JasperViewer.viewReport(jasperPrint,false);
        } finally {
            if(ownTransaction)
                em.getTransaction().rollback();
        }
    }
    
    /**
     * Fills like the other database loaders, but sends the result to the default printer as plain
     * text instead of opening a viewer. Any exception from begin, load, fill, export or print is
     * caught here and its message is shown in a dialog, and the rollback in finally still runs.
     */
    private static void printReportLX300(String reportName, HashMap map, EntityManager em){
        boolean ownTransaction = false;
        try{
            // Unlike the viewer loaders, begin sits inside the try, so a failure to begin also
            // ends in the dialog.
            if(!em.getTransaction().isActive()){
                em.getTransaction().begin();
                ownTransaction = true;
            }
            JasperReport jasperReport;
            JasperPrint jasperPrint;
            jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            jasperPrint = JasperFillManager.fillReport(jasperReport, map, em.unwrap(Connection.class));
            // The export goes to a temp file because the print service is fed a byte stream.
            // printFile deletes the file once the job has been submitted.
            File file = File.createTempFile("temp", ".txt");
            JRTextExporter exporter = new JRTextExporter();
            exporter.setParameter(JRTextExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRTextExporterParameter.OUTPUT_FILE, file);
            // The text exporter turns each page into a character grid where one character cell is
            // 5 report pixels wide and 17 tall. For example, a page 595 pixels wide becomes 119
            // columns (595 / 5), and every 17 pixels of height becomes one text line.
            exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, 5f);
            exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, 17f);
            // exportReport writes all the text to the temp file before printFile opens it, so the
            // print job reads a finished file.
            exporter.exportReport();
            printFile(file);
        }catch(Exception e){
            JOptionPane.showMessageDialog(null, e.getMessage());
        }finally{
            if(ownTransaction)
                em.getTransaction().rollback();
        }
    }
    
    /**
     * Printing goes to the platform's default print service, with AUTOSENSE letting that service
     * decide how to read the plain-text stream. If no default printer exists, the lookup returns
     * null and the slip is refused with a PrintException.
     */
    private static void printFile(File file)throws PrintException, IOException{
    	//DocFlavor qui detecte automatiquement le format du flux
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
        //definition des attributs d'impression
    	PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
    	//chercher le service d'impression par defaut
        PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
        if(printService == null)
            throw new PrintException("No default printer is installed.");
    	//creation du travail d'impression 
    	DocPrintJob job = printService.createPrintJob();
    	//creation d'un flux d'octets
        try(FileInputStream fis = new FileInputStream(file)){
            // SimpleDoc wraps the open stream, so print has to run inside this block. The null
            // argument means the document carries no attributes of its own.
            Doc doc = new SimpleDoc(fis, flavor, null);
            //Impression
            job.print(doc, pras);
        }
        // The file is deleted once print has returned and the input stream opened above is closed.
        file.delete();
    }
    
    /**
     * Unlike most show methods, this one catches every Exception, not only JRException. Runtime
     * errors from the transaction calls therefore also end in the message dialog.
     */
    public static void showPurchaseOrder(String purchasingNo, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("purchasingNo", purchasingNo);
            loadReport("PurchaseOrder", map, em);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    /**
     * Both values reach the template under the keys withdrawalNo and name. JasperReports matches
     * map keys to parameter names exactly. Only JRException is caught here.
     */
    public static void showSalesInvoice(String withdrawalNo, String name, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            map.put("name", name);
            loadReport("SalesInvoice", map, em);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    public static void showChargeInvoice(String withdrawalNo, String name, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            map.put("name", name);
            loadReport("ChargeInvoice", map, em);
        } catch (JRException e) {
            // Passing the exception object, not its message, makes the dialog show its toString,
            // which includes the class name as well as the message.
            JOptionPane.showMessageDialog(null, e);
        }
    }
    
    /**
     * A JRException is caught and the method returns with no report and no message.
     */
    public static void showDeliveryReceipt(String withdrawalNo, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            loadReport("DeliveryReceipt", map, em);
        } catch (JRException e) {
        }
    }
    
    /**
     * Fills SalesOrder keyed by salesOrderNo. A JRException ends the call with no report shown.
     */
    public static void showSalesOrder(String salesOrderNo, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("salesOrderNo", salesOrderNo);
            loadReport("SalesOrder",map,em);
        } catch (JRException e) {
        }
    }
    
    /**
     * Opens three viewer windows: the quotation, then two terms pages. A mainareaCode of "LZ"
     * selects logo.png and the TermsAndConditions pair, and any other code selects rhdlogo.jpg and
     * the RHD pair. A null mainareaCode throws NullPointerException from equals, which is not
     * caught here.
     */
    public static void showQuotationReport(String salesOrderNo, String mainareaCode, EntityManager em){
        try {
            HashMap map = new HashMap();
            map.put("salesOrderNo", salesOrderNo);
            if(mainareaCode.equals("LZ")){
                try {
                    // ImageIO.read decodes the picture into an image that becomes the logo
                    // parameter. If reading throws IOException, the error is logged and no logo is
                    // put in the map, but the quotation is still filled.
                    map.put("logo",ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
                } catch (IOException ex) {
                    Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                try {
                    map.put("logo",ImageIO.read(ClassLoader.getSystemResourceAsStream("report/rhdlogo.jpg")));
                } catch (IOException ex) {
                    Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            
            // Order matters here. This first loadReport2 call adds SUBREPORT_DIR to the shared
            // map, and the next two calls reuse that map with the same logo and salesOrderNo. A
            // JRException in any of the three stops the ones after it.
            loadReport2("QuotationPrint",map,em);
            if(mainareaCode.equals("LZ")){
                loadReport2("TermsAndConditions", map, em);
                loadReport2("TermsAndConditions1", map, em);
            } else {
                loadReport2("TermsAndConditionsRHD", map, em);
                loadReport2("TermsAndConditions1RHD", map, em);
            }            
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    /**
     * returnCopy starts at 0 and takes the site's value when one is set. A site with no setting
     * therefore gets a one-page limit once loadReport3 raises 0 to 1. The Short is unboxed and
     * widened to int for the call. A null site throws NullPointerException, which is not caught
     * here.
     */
    public static void showReturnForm(String returnNo, Site site, EntityManager em){
        try {
            Short returnCopy = 0;
            HashMap map = new HashMap();
            map.put("returnNo", returnNo);
            if(site.getReturnCopy() != null)
                returnCopy = site.getReturnCopy();
            loadReport3("ReturnForm", map, em, returnCopy);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    /**
     * Declares its exceptions instead of catching them, so the caller decides how a logo read
     * error or a fill error is reported. The key is "Logo" with a capital L here, while the
     * quotation uses "logo", and JasperReports matches parameter names case by case.
     */
    public static void showOfficialReceipt(String receiptNo, EntityManager em) throws JRException, IOException { 
        HashMap map = new HashMap(); 
        map.put("receiptNo", receiptNo); 
        map.put("Logo",ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png"))); 
        loadReport("OfficialReceipt",map,em);
    }
    
    /**
     * Errors from reading the logo or filling the report are all caught here and end the call with
     * no report shown.
     */
    public static void showAcknowledgementReceipt(String receiptNo, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("receiptNo", receiptNo);
            map.put("Logo",ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("AcknowledgementReceipt",map,em);            
        } catch (Exception e) {
        }
    }
    
    /**
     * The whole List goes in as the single parameter withdrawalNo, the same key that carries one
     * String in the invoice methods.
     */
    public static void showDeliverySlip(List withdrawalNo, EntityManager em){
       try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            loadReport("DeliverySlip",map,em);
        } catch (Exception e) {
        } 
    }
    
    /**
     * Uses the same map and template as showDeliverySlip, but prints text on the default printer.
     * printReportLX300 already catches its own errors, so this catch only sees failures while the
     * map is built.
     */
    public static void showDeliverySlipLX300(List withdrawalNo, EntityManager em){
       try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            printReportLX300("DeliverySlip",map,em);
        } catch (Exception e) {
        }
    }
    
    /**
     * Fills StatementOfAccount for one customer over a date range, with the logged-in user's name
     * as preparedBy. The overload below fills the same template from a statement number instead.
     */
    public static void showStatementOfAccount(String customerCode, Date fromDate, Date toDate, EntityManager em){
        try {
            HashMap map = new HashMap();
            map.put("customerCode", customerCode);
            map.put("fromDate", fromDate);
            map.put("toDate", toDate);
            // LoginInfo.getUser() must be non-null here. Otherwise the NullPointerException is
            // caught below and shown, and no report appears.
            map.put("preparedBy", LoginInfo.getUser().toString());
            loadReport("StatementOfAccount", map, em);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    public static void showChecklist(String receivingNo, EntityManager em) throws IOException, JRException{
        HashMap map = new HashMap(); 
        map.put("receivingNo", receivingNo);
        loadReport("Checklist",map,em);
    }
    
    /**
     * A receivingNo starting with "RR" selects ReceivingReport, and any other value selects
     * Expense. A null receivingNo throws from startsWith and is caught with everything else, so no
     * report opens.
     */
    public static void showReceivingReport(String receivingNo, EntityManager em){
        try {
            HashMap map = new HashMap();
            map.put("receivingNo", receivingNo);
            if(receivingNo.startsWith("RR"))
                loadReport("ReceivingReport", map, em);
            else
                loadReport("Expense", map, em);
        } catch (Exception e) {
        }
    }
    
    /**
     * Uses the same prefix test as showReceivingReport, but numbers that do not start with "RR" go
     * to BeginningBalance.
     */
    public static void showBeginningBalanceReport(String receivingNo, EntityManager em){
        try {
            HashMap map = new HashMap();
            map.put("receivingNo", receivingNo);
            if(receivingNo.startsWith("RR"))
                loadReport("ReceivingReport", map, em);
            else
                loadReport("BeginningBalance", map, em);
        } catch (Exception e) {
        }
    }
    
    /**
     * All keys here are lower case, areacode through todate, and they must match the Expenses
     * template's parameter names exactly. JRException goes to the caller.
     */
    public static void showExpenses(String areaCode, String siteCode, String itemCode, Date fromDate, Date toDate, EntityManager em) throws JRException{
        HashMap map = new HashMap(); 
        map.put("areacode", areaCode);
        map.put("sitecode", siteCode);
        map.put("itemcode", itemCode);
        map.put("fromdate", fromDate);
        map.put("todate", toDate);
        loadReport("Expenses", map, em);
    }
    
    /**
     * Both dates go in under the retrievalDate keys. A fill error goes to the caller.
     */
    public static void showExpenseSummary(Date retrievalDate, Date retrievalDateTo, EntityManager em) throws JRException{
        HashMap map = new HashMap(); 
        map.put("retrievalDate", retrievalDate);
        map.put("retrievalDateTo", retrievalDateTo);
        loadReport("ExpenseSummary", map, em);
    }
    
    /**
     * Fills Intransit for a date range and declares JRException to the caller.
     */
    public static void showIntransit(Date datefrom, Date dateto, EntityManager em) throws JRException{
        HashMap map = new HashMap(); 
        map.put("datefrom", datefrom);
        map.put("dateto", dateto);
        loadReport("Intransit", map, em);
    }
    
    /**
     * The template file is Transfer, keyed by transferNo.
     */
    public static void showTransfers(String transferNo, EntityManager em) throws JRException{
        HashMap map = new HashMap();
        map.put("transferNo", transferNo);
        loadReport("Transfer", map, em);
    }
    
    /**
     * Uses the same template as the date-range overload but is keyed by statementNo. Which
     * parameters the template receives depends on which overload ran.
     */
    public static void showStatementOfAccount(String statementNo, EntityManager em) throws JRException{
        HashMap map = new HashMap();
        map.put("statementNo", statementNo);
        loadReport("StatementOfAccount", map, em);
    }
    
    /**
     * siteCode goes in under the key Site, with a capital S.
     */
    public static void showAging(String siteCode, String areaCode, EntityManager em) throws JRException{
        HashMap map = new HashMap();
        map.put("Site", siteCode);
        map.put("areaCode", areaCode);
        loadReport("AgingWithDetails", map, em);
    }
    
    /**
     * The whole list goes in under the single key receivingID.
     */
    public static void showLabel(List list, EntityManager em) throws JRException{
        HashMap map = new HashMap();
        map.put("receivingID", list);
        loadReport("Label", map, em);
    }
    
    public static void showRequest(String requestNo, EntityManager em) throws JRException{
        HashMap map = new HashMap();
        map.put("requestNo", requestNo);
        loadReport("Request", map, em);
    }
    
    /**
     * Fills Memo keyed by memoNo. A JRException ends the call with no report shown.
     */
    public static void showMemo(String memoNo, EntityManager em){
        try {
            HashMap map = new HashMap();
            map.put("memoNo", memoNo);
            loadReport("Memo", map, em);
        } catch (JRException e) {
        }
    }
    
    /**
     * Same as showMemo, but with the MemoReceiving template.
     */
    public static void showMemoReceiving(String memoNo, EntityManager em){
        try {
            HashMap map = new HashMap();
            map.put("memoNo", memoNo);
            loadReport("MemoReceiving", map, em);
        } catch (JRException e) {
        }
    }
    
    /**
     * site.getCounterCopy() becomes the page argument of the four-argument loadReport. A
     * JRException ends the call with no report shown.
     */
    public static void showCounter(String counterNo, Site site, EntityManager em){
        try {
            HashMap map = new HashMap();
            map.put("counterNo", counterNo);
            loadReport("Counter", map, em, site.getCounterCopy());
        } catch (JRException e) {
        }
    }
    
    /**
     * Passes 2 as the page argument of the four-argument loader. A failure is shown as its message
     * in a dialog.
     */
    public static void showVoucher(String paymentNo, EntityManager em){
        try {
            HashMap map = new HashMap();
            map.put("paymentNo", paymentNo);
            loadReport("Voucher", map, em, 2);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
    
    /**
     * Fills PaymentVoucher keyed by paymentNo through the default loader, with no page argument.
     */
    public static void showPaymentVoucher(String paymentNo, EntityManager em){
        try {
            HashMap map = new HashMap();
            map.put("paymentNo", paymentNo);
            loadReport("PaymentVoucher", map, em);
        } catch (JRException ex) {
            ex.getMessage();
        }
    }
    
    public static void showCustomerTransactions(String customer, EntityManager em){
        try {
            HashMap map = new HashMap();
            map.put("customer", customer);
            loadReport("CustomerTransactions", map, em);
        } catch (JRException ex) {
            ex.getMessage();
        }
    }
    
    /**
     * Company details come from the Site, and the statement covers the given withdrawal numbers
     * and dates. DateTo comes before DateFrom in the parameter list. Only JRException is caught,
     * so a null site or a missing logged-in user throws NullPointerException to the caller.
     */
    public static void showStatement(Site site, String CustomerName, String CustomerAddress, Date DateTo, Date DateFrom, List withdrawalNoList, EntityManager em){
        try {
            HashMap map = new HashMap();
            map.put("CompanyName", site.getCompanyName());
            map.put("Address1", site.getAddress1());
            map.put("Address2", site.getAddress2());
            map.put("TelephoneNo", site.getTelephoneNo());
            map.put("CustomerName", CustomerName);
            map.put("customerAddress", CustomerAddress);
            map.put("dateTo", DateTo);
            map.put("dateFrom", DateFrom);
            map.put("withdrawalNoList", withdrawalNoList);
            map.put("Prepared", LoginInfo.getUser().toString());
            loadReport("Statement", map, em);
        } catch (JRException ex) {
            ex.getMessage();
        }
    }
    
    /**
     * Puts in the same company and customer values as showStatement, but without the customer
     * address or dates, and fills Statement2.
     */
    public static void showStatement2(Site site, String CustomerName, List withdrawalNoList, EntityManager em){
        try {
            HashMap map = new HashMap();
            map.put("CompanyName", site.getCompanyName());
            map.put("Address1", site.getAddress1());
            map.put("Address2", site.getAddress2());
            map.put("TelephoneNo", site.getTelephoneNo());
            map.put("CustomerName", CustomerName);
            map.put("withdrawalNoList", withdrawalNoList);
            map.put("Prepared", LoginInfo.getUser().toString());
            loadReport("Statement2", map, em);
        } catch (JRException ex) {
            ex.getMessage();
        }
    }
    
    /**
     * The salesmen list goes in whole as the single parameter Salesmen, next to the site code and
     * date range.
     */
    public static void showSalesmanSales(String siteCode, Date fromDate, Date toDate, List salesmen, EntityManager em){
        try {
            HashMap map = new HashMap();
            map.put("SiteCode", siteCode);
            map.put("FromDate", fromDate);
            map.put("ToDate", toDate);
            map.put("Salesmen", salesmen);
            loadReport("SalesmanSalesR1", map, em);
        } catch (JRException ex) {
            ex.getMessage();
        }
    }
    
    /**
     * loadReport does not add SUBREPORT_DIR, so this method puts it in itself. Both reports are
     * filled from the same map and open two viewer windows, and an error in the first report stops
     * the second.
     */
    public static void showDailySalesBySite(Date fromDate, Date toDate, String siteCode,EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("Site", siteCode);
            map.put("FromDate", fromDate);
            map.put("ToDate", toDate);
            map.put("SUBREPORT_DIR", "report/");
            loadReport("DailyReportBySite", map, em);
            loadReport("DailyReportBySiteTop30", map, em);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }
    
    public static void showSalesByGroup(Date fromDate, Date toDate, EntityManager em) {
        try {
            HashMap map = new HashMap();
            map.put("FromDate", fromDate);
            map.put("ToDate", toDate);
            loadReport("SalesByGroup", map, em);
        } catch (JRException ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }
      
    /**
     * LoginInfo.getUser() must be non-null, because only JRException is caught here.
     */
    public static void showSalesmanPerformance(Date fromDate, Date toDate, EntityManager em){
        try {
            HashMap map = new HashMap();
            map.put("FromDate", fromDate);
            map.put("ToDate", toDate);
            map.put("Prepared", LoginInfo.getUser().toString());
            loadReport("SalesmanPerformance", map, em);
        } catch (JRException ex) {
            ex.getMessage();
        }
    }
    
    public static void showAdjustment(String adjustmentNo, EntityManager em) throws JRException{
        HashMap map = new HashMap();
        map.put("adjustmentNo", adjustmentNo);
        loadReport("Adjustment", map, em);
    }
    
    /**
     * year is autoboxed to Integer in the map, so the template's year parameter receives an
     * Integer.
     */
    public static void showStockCard(String itemCode, String itemDesc, String site, int year, EntityManager em) throws JRException{
        HashMap map = new HashMap();
        map.put("itemCode", itemCode);
        map.put("itemDesc", itemDesc);
        map.put("site", site);
        map.put("year", year);
        loadReport("StockCard", map, em);
    }
    
    /**
     * Passes 2 as the page argument of the four-argument loader. Every exception is caught, and no
     * message is shown.
     */
    public static void showReturnToSupplier(String returnNo, EntityManager em){
        try{
            HashMap map = new HashMap();
            map.put("returnNo", returnNo);
            loadReport("ReturnToSupplier",map,em, 2);
        }catch(Exception e){
        }
    }
    
    /**
     * Every branch puts the same four keys, so the report receives fromDate, toDate, type and site
     * whatever the site code is. A null siteCode throws from the first equals, and the catch shows
     * that exception in a dialog.
     */
    public static void showDailySales(Date fromDate, Date toDate, String type, String siteCode, EntityManager em){
        try{
            HashMap map = new HashMap();
            if(siteCode.equals("01")){
                map.put("fromDate",fromDate);
                map.put("toDate",toDate);
                map.put("type",type);
                map.put("site",siteCode);
            } else if(siteCode.equals("02")){
                map.put("fromDate",fromDate);
                map.put("toDate",toDate);
                map.put("type",type);
                map.put("site",siteCode);
            } else if(siteCode.equals("03")){
                map.put("fromDate",fromDate);
                map.put("toDate",toDate);
                map.put("type",type);
                map.put("site",siteCode);
            } else {
                map.put("fromDate",fromDate);
                map.put("toDate",toDate);
                map.put("type",type);
                map.put("site",siteCode);
            }          
            loadReport("DailyReport", map, em);
        }catch(Exception e){
            JOptionPane.showMessageDialog(null,e);
        }
    }
    
    /**
     * The amount goes in both as a number and as the words that NumberToWordsConverter produces
     * from it, so both forms come from one value. IOException and JRException are declared to the
     * caller.
     */
    public static void showCheck(String bankCode, String supplierName, Date date, Double amount, EntityManager em) throws IOException, JRException{
        HashMap map = new HashMap();
        map.put("supplierName", supplierName);
        map.put("date", date);
        map.put("amount", amount);
        map.put("amountInWords", NumberToWordsConverter.convert(amount));
        loadReport("Check" , map,em);
    }
}
