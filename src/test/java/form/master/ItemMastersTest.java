/*
 * Drives the item masters through their forms. The Item form runs the shared job, refuses a save
 * without units and has a variant with its buttons hidden. The CSV item upload reports created,
 * updated and refused counts and a per-line report. The Document form stores uploaded files and
 * shows them again. Setup adds base item IMI0 for the upload to rename and a system row the item
 * lookup needs; that row is removed after the class.
 */
package form.master;

import static form.master.MasterJobs.add;
import static form.master.MasterJobs.chooseFile;
import static form.master.MasterJobs.click;
import static form.master.MasterJobs.em;
import static form.master.MasterJobs.fill;
import static form.master.MasterJobs.job;
import static form.master.MasterJobs.keys;
import static form.master.MasterJobs.select;
import static form.master.MasterJobs.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import entity.Document;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import lookup.ItemDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import support.Fixture;
import support.Gui;

/**
 * Item, Item Upload and Document, opened as the Masters menu opens them (run under Xvfb).
 */
public class ItemMastersTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void data() {
        Fixture.item("IMI0", 1, 2);
        // ItemDialog joins the system row, which MainMDI writes at its first start.
        Fixture.exec("INSERT IGNORE INTO `system` (SystemID, Year, Version, CreatedID, CreatedDate) VALUES (9, 2026, '1.10', 'test', NOW())");
        MasterJobs.login("admin");
    }

    @AfterClass
    public static void removeSystemRow() {
        // Only the row this class added is removed.
        Fixture.exec("DELETE FROM `system` WHERE SystemID = 9");
    }

    @Test
    public void item() {
        ItemMaster form = Gui.open(new ItemMaster(false), "Item");
        // The item lookup is built for site 01 and type NORMAL. The first item is priced 150, and
        // the edit changes only its description.
        job(form, new ItemDialog(null, "01", "NORMAL", em), "Item Code is required.",
                new String[] {"itemCodeField=IMI1", "itemDescField=Oil Filter", "itemGroupCodeField=@PARTS", "supplierCodeField=@SUPTEST",
                    "buyUnitField=@PC", "useUnitField=@PC", "sellingPriceField=150"},
                new String[] {"itemCodeField=IMI2", "itemDescField=Air Filter", "itemGroupCodeField=@PARTS", "supplierCodeField=@SUPTEST",
                    "buyUnitField=@PC", "useUnitField=@PC"}, "itemDescField=Oil Filter XL");
        assertEquals("Oil Filter XL|150|PC", value("SELECT CONCAT(ItemDesc, '|', SellingPrice, '|', BuyUnit) FROM item WHERE ItemCode = 'IMI1'"));

        click(form.addButton);
        // No unit is chosen, so the save below fails on the buy-unit rule.
        fill(form, "itemCodeField=IMI3", "itemDescField=No Unit", "itemGroupCodeField=@PARTS", "supplierCodeField=@SUPTEST");
        Gui.takeMessages();
        click(form.saveButton);
        assertEquals(Collections.singletonList("Buy Unit is required."), Gui.takeMessages());
        click(form.cancelButton);
        // Built with true, the form keeps its button panel hidden.
        assertFalse(Gui.onEdt(() -> new ItemMaster(true).buttonPanel.isVisible()));
    }

    @Test
    public void itemUpload() throws Exception {
        File csv = folder.newFile("items.csv");
        Files.write(csv.toPath(), Arrays.asList("code,description,partNumber,brand,groupCode,unitCode,supplierCode,cost,sellingPrice",
                "IMU1,Spark Plug,SP-1,NGK,PARTS,PC,SUPTEST,50,75",
                "IMU2,Brake Pad,BP-2,Bosch,PARTS,PC,SUPTEST,,",
                "IMI0,Renamed by upload,PN-IMI0,Brand,PARTS,PC,SUPTEST,1,3",
                "IMU3,Bad Unit,X,Y,PARTS,BOX,SUPTEST,1,2",
                "IMU4,,X,Y,PARTS,PC,SUPTEST,1,2",
                "IMU5,Bad Cost,X,Y,PARTS,PC,SUPTEST,abc,2"));
        ItemUpload form = Gui.open(new ItemUpload(), "Item Upload");
        Gui.takeMessages();
        // The chooser answer is queued before the click that opens it.
        chooseFile(csv);
        click(Gui.find(form.getContentPane(), JButton.class));

        // A single summary covers the whole file, and refused rows do not stop the rows after
        // them.
        assertEquals(Collections.singletonList("Created: 2, updated: 1, refused: 3."), Gui.takeMessages());
        String report = Gui.find(form.getContentPane(), JTextArea.class).getText();
        assertTrue(report, report.contains("Line 5: Unknown unit BOX.\nLine 6: Description is required.\nLine 7: Cost is not a number: abc."));
        // The file's one unit column fills both BuyUnit and UseUnit.
        assertEquals("Spark Plug|75|PC|PC", value("SELECT CONCAT(ItemDesc, '|', SellingPrice, '|', BuyUnit, '|', UseUnit) FROM item WHERE ItemCode = 'IMU1'"));
        assertEquals("Renamed by upload|3", value("SELECT CONCAT(ItemDesc, '|', SellingPrice) FROM item WHERE ItemCode = 'IMI0'"));
        assertEquals("0", value("SELECT COUNT(*) FROM item WHERE ItemCode IN ('IMU3', 'IMU4', 'IMU5')"));
        // IMU2, saved with blank cost and price, still appears in the item lookup.
        assertTrue(keys(new ItemDialog(null, "01", "NORMAL", em)).contains("|IMU2|"));
    }

    @Test
    public void document() throws Exception {
        File scan = folder.newFile("scan.png");
        // A real 40 by 20 PNG, so the form can show an image whose width is checked at the end.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", scan);
        File notes = folder.newFile("notes.txt");
        Files.write(notes.toPath(), Arrays.asList("first line"));
        DocumentUploadMaster form = Gui.open(new DocumentUploadMaster(), "Document");
        add(form, "documentDescriptionField=Permit", "documentRemarksField=Renew 2027", "chooseButton=" + scan);
        add(form, "documentDescriptionField=Notes", "documentRemarksField=Misc", "chooseButton=" + notes);
        // The two new documents are the last two list entries; their generated IDs are kept for
        // selecting later.
        Integer permit = ((Document) form.list.get(form.list.size() - 2)).getDocumentID();
        Integer deleted = ((Document) form.list.get(form.list.size() - 1)).getDocumentID();
        select(form, permit);
        click(form.editButton);
        fill(form, "documentRemarksField=Renewed");
        click(form.saveButton);

        // An empty record is refused for the missing file first. Once a file is picked, the
        // missing description is reported next. Both messages collect because nothing takes
        // messages between the saves.
        click(form.addButton);
        click(form.saveButton);
        fill(form, "chooseButton=" + notes);
        click(form.saveButton);
        assertEquals(Arrays.asList("File is required.", "DocumentDescription is required."), Gui.takeMessages());
        click(form.cancelButton);
        select(form, deleted);
        click(form.deleteButton);
        assertEquals("0", value("SELECT COUNT(*) FROM document WHERE DocumentID = ?", deleted));
        // The stored row keeps the file's name and full byte length, the logged-in uploader, type
        // PNG from scan.png, and the edited remarks.
        assertEquals("scan.png|" + scan.length() + "|admin|PNG|Renewed", value("SELECT CONCAT(FileName, '|', LENGTH(DocumentFile), '|',"
                + " UploadedBy, '|', DocumentType, '|', DocumentRemarks) FROM document WHERE DocumentID = ?", permit));

        // A new form instance loads the record again, so the label and icon show what was stored.
        DocumentUploadMaster again = Gui.open(new DocumentUploadMaster(), "Document");
        select(again, permit);
        JLabel file = Gui.onEdt(() -> fileLabel(again));
        assertEquals("scan.png (" + scan.length() + " bytes)", file.getText());
        assertEquals(40, file.getIcon().getIconWidth());
    }

    /**
     * Only the panel's direct children are scanned, not nested containers, for a label whose text
     * ends with "bytes)".
     */
    private static JLabel fileLabel(DocumentUploadMaster form) {
        for (java.awt.Component component : form.panel.getComponents()) {
            if (component instanceof JLabel && ((JLabel) component).getText().endsWith("bytes)")) {
                return (JLabel) component;
            }
        }
        throw new AssertionError("no file shown");
    }
}
