package panel;

import static java.awt.GridBagConstraints.*;

import converter.BaseConverter;
import converter.TransactionStatusConverter;

import form.BaseForm;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Superclass of the panels that show one entity, in the lookup "View" dialog and in the master
 * forms. Registered fields start disabled (read-only view); setFormState enables them for adding
 * or editing. The add...Field methods build a simple form of labelled rows bound to the
 * subclass's "entity" property; bindFields ends it.
 */
public abstract class BasePanel extends JPanel {

    /**
     * Model and converter of the status combo; both must come from this one object.
     */
    protected BaseConverter statusConverter = new TransactionStatusConverter();

    /**
     * These are the components setFormState enables; each one starts disabled.
     */
    private final List<Component> editableAlways = new ArrayList<Component>();
    private final List<Component> editableOnAdd = new ArrayList<Component>();
    private final BindingGroup bindingGroup = new BindingGroup();
    private int row;
    private int column;

    public abstract Object getEntity();

    public abstract void setEntity(Object entity);

    /**
     * The component is enabled in ADD and EDIT.
     */
    protected void addBaseEditableAlways(Component component) {
        editableAlways.add(component);
        component.setEnabled(false);
    }

    /**
     * The component is enabled in ADD only.
     */
    protected void addBaseEditableOnAdd(Component component) {
        editableOnAdd.add(component);
        component.setEnabled(false);
    }

    public void setFormState(BaseForm.FormState formState) {
        for (Component component : editableAlways) {
            // Enabled in ADD and EDIT, that is, in every state but NORMAL.
            component.setEnabled(formState != BaseForm.FormState.NORMAL);
        }
        for (Component component : editableOnAdd) {
            component.setEnabled(formState == BaseForm.FormState.ADD);
        }
    }

    /**
     * Adds the next row of the current column: the label right-aligned (at the top beside a
     * scroll pane), the field stretched beside it.
     */
    protected void addRow(String label, JComponent field) {
        // The first row sets the grid layout, so rows must be added only through addRow.
        if (getComponentCount() == 0) {
            setLayout(new GridBagLayout());
        }
        // Labels take weight 0 and fields weight 1, so extra width goes to the fields.
        add(new JLabel(label), new GridBagConstraints(column, row, 1, 1, 0, 0,
                field instanceof JScrollPane ? NORTHEAST : EAST, NONE, new Insets(3, 8, 3, 0), 0, 0));
        add(field, new GridBagConstraints(column + 1, row++, 1, 1, 1, 0, CENTER, HORIZONTAL, new Insets(3, 5, 3, 8), 0, 0));
    }

    /**
     * Further rows go into a new column to the right.
     */
    protected void nextColumn() {
        // Each row uses two grid columns, label and field, so the next column starts two to the
        // right.
        column += 2;
        row = 0;
    }

    /**
     * Adds a row with the field named "<property>Field", editable on add only or always, and
     * bound READ_WRITE from ${entity.<property>} to the field's fieldProperty; no entity clears
     * the field. The binding may be adjusted until bindFields.
     */
    protected Binding addField(String label, String property, JComponent field, String fieldProperty, boolean onAddOnly) {
        // For example, property "areaCode" gives the name "areaCodeField".
        field.setName(property + "Field");
        addRow(label, field);
        if (onAddOnly) {
            addBaseEditableOnAdd(field);
        } else {
            addBaseEditableAlways(field);
        }
        // READ_WRITE: a change in the field is written back into the entity, not only shown.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this,
                ELProperty.create("${entity." + property + "}"), field, BeanProperty.create(fieldProperty));
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        return binding;
    }

    /**
     * Text field; numbers are converted by the binding, text that is not a number is not stored.
     */
    protected void addTextField(String label, String property, boolean onAddOnly) {
        // The 20 columns only set the preferred width; the grid stretches the field anyway.
        addField(label, property, new JTextField(20), "text", onAddOnly);
    }

    /**
     * Lookup of the referenced entity, editable whenever the panel is.
     */
    protected void addLookupField(String label, String property, BaseLookup.LookupType type) {
        BaseLookup field = new BaseLookup();
        field.setLookupType(type);
        // A lookup is bound by its "entity" property and is never add-only.
        addField(label, property, field, "entity", false);
    }

    /**
     * Ends the form: the rows keep to the top, and every field reads the current entity.
     */
    protected void bindFields() {
        // A filler at row 99 takes all spare height so the rows stay at the top. A column must
        // hold fewer than 99 rows.
        add(new JLabel(), new GridBagConstraints(0, 99, 1, 1, 0, 1, CENTER, NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The group is bound here once, so every add...Field call must come before this.
        bindingGroup.bind();
    }
}
