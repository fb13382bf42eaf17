package panel;

import entity.Mainarea;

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
 * Form for one Mainarea. Every field is bound READ_WRITE to this panel's own "entity" property, so
 * edits flow straight into the main area held there and setting another main area reloads every field.
 */
public class MainareaPanel extends BasePanel {

    private Mainarea entity;

    public MainareaPanel() {
        // initComponents must run first; the registrations below need the fields to exist.
        initComponents();
        // The code identifies the main area, so it can be entered only when a new one is added.
        addBaseEditableOnAdd(mainAreaCodeField);
        addBaseEditableAlways(mainAreaNameField);
    }

    @Override
    public Object getEntity() {
        // The live bound object, so it already holds whatever the user has typed.
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // Throws ClassCastException for anything that is not a Mainarea. The old value is passed as
        // null so the bindings on "${entity.*}" reload even for another instance of an equal record.
        this.entity = (Mainarea) entity;
        firePropertyChange("entity", null, entity);
    }

    /**
     * Components and bindings must all exist before bindingGroup.bind() at the end.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();
        jLabel1 = new JLabel();
        mainAreaCodeField = new JTextField();
        jLabel2 = new JLabel();
        mainAreaNameField = new JTextField();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        mainAreaCodeField.setEnabled(false);
        mainAreaCodeField.setName("mainAreaCodeField"); // NOI18N
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.mainAreaCode}"), mainAreaCodeField, BeanProperty.create("text"), "mainAreaCodeFieldText");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        mainAreaNameField.setEnabled(false);
        mainAreaNameField.setName("mainAreaNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.mainAreaName}"), mainAreaNameField, BeanProperty.create("text"), "mainAreaNameFieldText");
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
                    .addComponent(mainAreaCodeField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(mainAreaNameField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(mainAreaCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(mainAreaNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Binding last reads the current main area (none yet) into the fields just built.
        bindingGroup.bind();
    }

    private JTextField mainAreaCodeField;
    private JTextField mainAreaNameField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private BindingGroup bindingGroup;
}
