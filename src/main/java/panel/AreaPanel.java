package panel;

import entity.Area;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Form for one Area. Every field is bound READ_WRITE to this panel's own "entity" property, so
 * edits flow straight into the area held there and setting another area reloads every field.
 */
public class AreaPanel extends BasePanel {

    private Area entity;

    public AreaPanel() {
        // initComponents must run first; the registrations below need the fields to exist.
        initComponents();
        // The code identifies the area, so it can be entered only when a new one is added.
        addBaseEditableOnAdd(areaCodeField);
        addBaseEditableAlways(areaNameField);
        addBaseEditableAlways(mainAreaCodeField);
    }

    @Override
    public Object getEntity() {
        // The live bound object, so it already holds whatever the user has typed.
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // Throws ClassCastException for anything that is not an Area. The old value is passed as
        // null so the bindings on "${entity.*}" reload even for another instance of an equal record.
        this.entity = (Area) entity;
        firePropertyChange("entity", null, entity);
    }

    /**
     * Components and bindings must all exist before bindingGroup.bind() at the end.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();
        jLabel1 = new JLabel();
        areaCodeField = new JTextField();
        jLabel2 = new JLabel();
        areaNameField = new JTextField();
        jLabel3 = new JLabel();
        mainAreaCodeField = new BaseLookup();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        areaCodeField.setEnabled(false);
        areaCodeField.setName("areaCodeField"); // NOI18N
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.areaCode}"), areaCodeField, BeanProperty.create("text"), "areaCodeFieldText");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        areaNameField.setEnabled(false);
        areaNameField.setName("areaNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.areaName}"), areaNameField, BeanProperty.create("text"), "areaNameFieldText");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Main Area:");
        jLabel3.setName("jLabel3"); // NOI18N

        mainAreaCodeField.setEnabled(false);
        mainAreaCodeField.setLookupType(BaseLookup.LookupType.Mainarea);
        mainAreaCodeField.setName("mainAreaCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.mainAreaCode}"), mainAreaCodeField, BeanProperty.create("entity"), "mainAreaCodeFieldEntity");
        // A missing main area, or no area at all, clears the lookup instead of failing.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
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
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(areaCodeField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(areaNameField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(mainAreaCodeField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(areaCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(areaNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(mainAreaCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Binding last reads the current area (none yet) into the fields just built.
        bindingGroup.bind();
    }

    private JTextField areaCodeField;
    private JTextField areaNameField;
    private BaseLookup mainAreaCodeField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private BindingGroup bindingGroup;
}
