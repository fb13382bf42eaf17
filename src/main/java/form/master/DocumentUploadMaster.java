package form.master;

import com.toedter.calendar.JDateChooser;

import entity.Document;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

import panel.BasePanel;

/**
 * Masters › Document: files kept in the database (table document) with a description, type, date
 * and remarks. The uploader and upload time are stamped by the Document constructor.
 */
public class DocumentUploadMaster extends MasterForm {

    public DocumentUploadMaster() {
        super(Document.class, new DocumentPanel(), "documentID", "ID", "fileName", "File", "documentDescription", "Description",
                "documentType", "Type", "documentDate", "Date", "uploadedBy", "Uploaded By");
        table.getColumnModel().getColumn(4).setCellRenderer(dateRenderer);
    }

    @Override
    protected Object performAdd(ActionEvent evt) {
        Document document = (Document) super.performAdd(evt);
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
        private final JTextField descriptionField = new JTextField();
        private final JTextField typeField = new JTextField();
        private final JDateChooser dateField = new JDateChooser();
        private final JTextField remarksField = new JTextField();
        private final JButton chooseButton = new JButton("Choose File...");
        private final JLabel fileLabel = new JLabel();

        DocumentPanel() {
            BindingGroup bindingGroup = new BindingGroup();
            bind(bindingGroup, "documentDescription", descriptionField, "text");
            bind(bindingGroup, "documentType", typeField, "text");
            bind(bindingGroup, "documentDate", dateField, "date");
            bind(bindingGroup, "documentRemarks", remarksField, "text");
            bindingGroup.bind();
            dateField.setDateFormatString("MM/dd/yyyy");
            chooseButton.addActionListener(e -> chooseFile());

            JComponent[] fields = {descriptionField, typeField, dateField, remarksField, chooseButton};
            String[] labels = {"Description:", "Type:", "Date:", "Remarks:", "File:"};
            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);
            layout.setAutoCreateGaps(true);
            layout.setAutoCreateContainerGaps(true);
            GroupLayout.ParallelGroup labelColumn = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
            GroupLayout.ParallelGroup fieldColumn = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup rows = layout.createSequentialGroup();
            for (int i = 0; i < fields.length; i++) {
                JLabel label = new JLabel(labels[i]);
                labelColumn.addComponent(label);
                fieldColumn.addComponent(fields[i], 300, 300, Short.MAX_VALUE);
                rows.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(label).addComponent(fields[i]));
                addBaseEditableAlways(fields[i]);
            }
            fieldColumn.addComponent(fileLabel);
            rows.addComponent(fileLabel);
            layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(labelColumn).addGroup(fieldColumn));
            layout.setVerticalGroup(rows);
        }

        private void bind(BindingGroup bindingGroup, String property, JComponent field, String fieldProperty) {
            Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
                    ELProperty.create("${entity." + property + "}"), field, BeanProperty.create(fieldProperty));
            // No document selected clears the field.
            binding.setSourceUnreadableValue(null);
            bindingGroup.addBinding(binding);
        }

        @Override
        public Object getEntity() {
            return entity;
        }

        @Override
        public void setEntity(Object entity) {
            this.entity = (Document) entity;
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
                entity.setDocumentFile(Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
                return;
            }
            entity.setFileName(file.getName());
            if (entity.getDocumentType() == null || entity.getDocumentType().isEmpty()) {
                String name = file.getName();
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
            fileLabel.setIcon(icon != null && icon.getIconWidth() > 0 ? icon : null);
        }
    }
}
