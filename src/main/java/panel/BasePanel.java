package panel;

import converter.BaseConverter;
import converter.TransactionStatusConverter;

import form.BaseForm;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Superclass of the panels that show one entity, in the lookup "View" dialog and in the master
 * forms. Registered fields start disabled (read-only view); setFormState enables them for adding
 * or editing.
 */
public abstract class BasePanel extends JPanel {

    /**
     * Model and converter of the status combo; both must come from this one object.
     */
    protected BaseConverter statusConverter = new TransactionStatusConverter();

    private final List<Component> editableAlways = new ArrayList<Component>();
    private final List<Component> editableOnAdd = new ArrayList<Component>();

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
            component.setEnabled(formState != BaseForm.FormState.NORMAL);
        }
        for (Component component : editableOnAdd) {
            component.setEnabled(formState == BaseForm.FormState.ADD);
        }
    }
}
