package form.master;

import com.toedter.calendar.JDateChooser;

import entity.Document;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import panel.BasePanel;

/**
 * Masters › Document: files kept in the database (table document) with a description, type, date
 * and remarks. The uploader and upload time are stamped by the Document constructor.
 */
public class DocumentUploadMaster extends MasterForm {

    public DocumentUploadMaster() {
        super(Document.class, new DocumentPanel(), "documentDate", "Date", "fileName", "File", "documentDescription", "Description",
                "documentType", "Type", "uploadedBy", "Uploaded By");
        // Column 0 is documentDate, the first pair passed to super. Reorder both together.
        table.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        Document document = (Document) super.performAdd(evt);
        // A new document is dated today; the user may change the date.
        document.setDocumentDate(new Date());
        return document;
    }

    /**
     * The table requires the file and its type, which Document.getSaveError does not check.
     */
    @Override
    protected boolean canSave() {
        Document document = (Document) fetchEntityFromList();
        String error = document.getDocumentFile() == null ? document.msgValueRequired("File")
                : document.getDocumentType() == null || document.getDocumentType().isEmpty() ? document.msgValueRequired("Type")
                : document.getDocumentDate() == null ? document.msgValueRequired("Date") : "";
        if (!error.isEmpty()) {
            JOptionPane.showMessageDialog(this, error);
        }
        return error.isEmpty();
    }

    /**
     * Fields of one Document, bound READ_WRITE to the panel's "entity" property. "Choose File..."
     * reads a file into the document; the file is shown as its image, or by name and size.
     */
    static class DocumentPanel extends BasePanel {

        private Document entity;
        private final JLabel fileLabel = new JLabel();

        DocumentPanel() {
            addTextField("Description:", "documentDescription", false);
            addTextField("Type:", "documentType", false);
            JDateChooser dateField = new JDateChooser();
            dateField.setDateFormatString("MM/dd/yyyy");
            addField("Date:", "documentDate", dateField, "date", false);
            addTextField("Remarks:", "documentRemarks", false);
            JButton chooseButton = new JButton("Choose File...");
            chooseButton.setName("chooseButton");
            chooseButton.addActionListener(e -> chooseFile());
            addRow("File:", chooseButton);
            addBaseEditableAlways(chooseButton);
            addRow("", fileLabel);
            bindFields();
        }

        @Override
        public Object getEntity() {
            return entity;
        }

        @Override
        public void setEntity(Object entity) {
            this.entity = (Document) entity;
            // The old value is null, so the event always fires and the fields reload, even when
            // the same document is set again.
            firePropertyChange("entity", null, entity);
            showFile();
        }

        private void chooseFile() {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File file = chooser.getSelectedFile();
            try {
                // The whole file is read into memory. On a read error the document is left
                // unchanged.
                entity.setDocumentFile(Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
                return;
            }
            entity.setFileName(file.getName());
            if (entity.getDocumentType() == null || entity.getDocumentType().isEmpty()) {
                String name = file.getName();
                // Sets the type from the extension only when none was entered. Example: "scan.pdf"
                // gives "PDF" and "README" gives "FILE". "data." gives an empty type, which
                // canSave then refuses.
                entity.setDocumentType(name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toUpperCase() : "FILE");
            }
            showFile();
        }

        /**
         * The stored file: its name and size, and the picture when it is an image.
         */
        private void showFile() {
            boolean hasFile = entity != null && entity.getDocumentFile() != null;
            ImageIcon icon = hasFile ? entity.getImageIcon() : null;
            fileLabel.setText(hasFile ? entity.getFileName() + " (" + entity.getDocumentFile().length + " bytes)" : "");
            // Bytes that are not a picture give an icon with no width, so only the name and size
            // are shown.
            fileLabel.setIcon(icon != null && icon.getIconWidth() > 0 ? icon : null);
        }
    }
}
