package form.master;

import entity.Item;
import entity.Itemgroup;
import entity.Supplier;
import entity.Unitofmeasure;

import form.BaseForm;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Masters › Item › Item Upload: imports items from a plain CSV file, one item a line. An item
 * whose code exists is updated, otherwise it is created; a line that breaks the Item master's
 * save rules is refused and listed with its reason. Each line is saved on its own.
 */
public class ItemUpload extends BaseForm {

    /**
     * The values of a line, in order. Unit is both the buy and the use unit; group, unit and
     * supplier are codes of existing records; cost and price may be empty. Values cannot hold
     * commas. A first line starting with "code," is a header and is skipped.
     */
    static final String COLUMNS = "code,description,partNumber,brand,groupCode,unitCode,supplierCode,cost,sellingPrice";

    /**
     * This form has its own factory. BaseForm closes it with the form, because it is registered at
     * the first line of the constructor.
     */
    private final EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
    private final JTextArea resultArea = new JTextArea(15, 60);

    public ItemUpload() {
        setBaseEntityManager(entityManager);
        JButton uploadButton = new JButton("Upload File...");
        uploadButton.addActionListener(e -> upload());
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("<html>Plain CSV file, one item a line:<br><b>" + COLUMNS + "</b><br>"
                + "The unit is used as buy and use unit; group, unit and supplier are existing codes;"
                + " cost and price may be empty.<br>An existing item code is updated, a new one created.</html>"));
        top.add(uploadButton);
        resultArea.setEditable(false);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(resultArea), BorderLayout.CENTER);
        pack();
    }

    private void upload() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(chooser.getSelectedFile().toPath());
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
            return;
        }
        int created = 0;
        int updated = 0;
        int refusedCount = 0;
        StringBuilder refused = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // Blank lines are skipped anywhere; a header is recognized only on the first line.
            // Reported line numbers are the file's own, counting skipped lines.
            if (line.trim().isEmpty() || (i == 0 && line.toLowerCase().startsWith("code,"))) {
                continue;
            }
            try {
                // The limit of -1 keeps trailing empty values. "…,sup1,," still gives 9 values,
                // with cost and price empty; without it the line would be refused.
                if (importLine(line.split(",", -1))) {
                    created++;
                } else {
                    updated++;
                }
            } catch (RuntimeException e) {
                refusedCount++;
                refused.append("Line ").append(i + 1).append(": ").append(e.getMessage()).append('\n');
            } finally {
                // Undoes a refused line's open transaction, so the next begin does not fail and
                // lines already committed stay saved.
                if (entityManager.getTransaction().isActive()) {
                    entityManager.getTransaction().rollback();
                }
            }
        }
        String summary = "Created: " + created + ", updated: " + updated + ", refused: " + refusedCount + ".";
        resultArea.setText(summary + "\n" + refused);
        JOptionPane.showMessageDialog(this, summary);
    }

    /**
     * Saves the item of one line. Returns true when it was created, false when updated; throws
     * with the reason when the line is refused.
     */
    private boolean importLine(String[] values) {
        // The count is checked on the split values, before trimming.
        if (values.length != 9) {
            throw new IllegalArgumentException("9 values expected (" + COLUMNS + ").");
        }
        for (int i = 0; i < values.length; i++) {
            values[i] = values[i].trim();
        }
        entityManager.getTransaction().begin();
        Item item = entityManager.find(Item.class, values[0]);
        boolean created = item == null;
        if (created) {
            item = new Item();
            item.setItemCode(values[0]);
        } else {
            item.update();
        }
        item.setItemDesc(values[1]);
        item.setPartNumber(values[2]);
        item.setBrand(values[3]);
        item.setItemGroupCode(find(Itemgroup.class, values[4], "item group"));
        item.setBuyUnit(find(Unitofmeasure.class, values[5], "unit"));
        // The use unit is always the buy unit.
        item.setUseUnit(item.getBuyUnit());
        item.setSupplierCode(find(Supplier.class, values[6], "supplier"));
        item.setCost(number(values[7], "Cost"));
        item.setSellingPrice(number(values[8], "Selling price"));
        // The same rules as the Item master. The throw leaves the transaction open for the
        // caller's rollback.
        String error = ItemMaster.saveError(item);
        if (!error.isEmpty()) {
            throw new IllegalArgumentException(error);
        }
        // A found item is already managed and is written by the commit; only a new one needs
        // persist.
        if (created) {
            entityManager.persist(item);
        }
        entityManager.getTransaction().commit();
        return created;
    }

    /**
     * The record with this code; null for an empty code, so that the save rules name it.
     */
    private <T> T find(Class<T> type, String code, String name) {
        // An empty code gives null, so the save rules report the value as required rather than
        // unknown.
        T record = code.isEmpty() ? null : entityManager.find(type, code);
        if (record == null && !code.isEmpty()) {
            throw new IllegalArgumentException("Unknown " + name + " " + code + ".");
        }
        return record;
    }

    private static Double number(String value, String name) {
        try {
            // Example: "12.50" gives 12.5 and an empty value gives null. A comma cannot occur,
            // since it splits the line.
            return value.isEmpty() ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(name + " is not a number: " + value + ".");
        }
    }
}
