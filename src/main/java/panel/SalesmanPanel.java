package panel;

import entity.Salesman;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Form for one Salesman. Every field is bound READ_WRITE to this panel's own "entity" property, so
 * edits flow straight into the salesman held there and setting another salesman reloads every field.
 */
public class SalesmanPanel extends BasePanel {

    private Salesman entity;

    public SalesmanPanel() {
        // initComponents must run first; the registrations below need the fields to exist.
        initComponents();
        // The code identifies the salesman, so it can be entered only when a new one is added.
        addBaseEditableOnAdd(salesmanCodeField);
        addBaseEditableAlways(salesmanNameField);
    }

    @Override
    public Object getEntity() {
        // The live bound object, so it already holds whatever the user has typed.
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // Throws ClassCastException for anything that is not a Salesman. The old value is passed as
        // null so the bindings on "${entity.*}" reload even for another instance of an equal record.
        this.entity = (Salesman) entity;
        firePropertyChange("entity", null, entity);
    }

    /**
     * Components and bindings must all exist before bindingGroup.bind() at the end.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();
        jLabel1 = new JLabel();
        salesmanCodeField = new JTextField();
        jLabel2 = new JLabel();
        salesmanNameField = new JTextField();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        salesmanCodeField.setEnabled(false);
        salesmanCodeField.setName("salesmanCodeField"); // NOI18N
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.salesmanCode}"), salesmanCodeField, BeanProperty.create("text"), "salesmanCodeFieldText");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        salesmanNameField.setEnabled(false);
        salesmanNameField.setName("salesmanNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.salesmanName}"), salesmanNameField, BeanProperty.create("text"), "salesmanNameFieldText");
        bindingGroup.addBinding(binding);

        // Labels sit in a right-aligned column left of their fields, which stretch to the panel width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(salesmanCodeField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(salesmanNameField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(salesmanCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(salesmanNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Binding last reads the current salesman (none yet) into the fields just built.
        bindingGroup.bind();
    }

    private JTextField salesmanCodeField;
    private JTextField salesmanNameField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private BindingGroup bindingGroup;
}
