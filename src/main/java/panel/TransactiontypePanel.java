package panel;

import entity.Transactiontype;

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
 * Form for one Transactiontype: code, name and the series that numbers its documents. Every
 * field is bound READ_WRITE to this panel's own "entity" property, so edits flow straight into
 * the type held there and setting another type reloads every field.
 */
public class TransactiontypePanel extends BasePanel {

    private Transactiontype entity;

    public TransactiontypePanel() {
        // initComponents must run first; the registrations below need the fields to exist.
        initComponents();
        // The code identifies the type, so it can be entered only when a new one is added.
        addBaseEditableOnAdd(typeCodeField);
        addBaseEditableAlways(typeNameField);
        addBaseEditableAlways(seriesCodeField);
    }

    @Override
    public Object getEntity() {
        // The live bound object, so it already holds whatever the user has typed.
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // Throws ClassCastException for anything that is not a Transactiontype. The old value is
        // passed as null so the bindings on "${entity.*}" reload even for another instance of an
        // equal record.
        this.entity = (Transactiontype) entity;
        firePropertyChange("entity", null, entity);
    }

    /**
     * Components and bindings must all exist before bindingGroup.bind() at the end.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();
        jLabel1 = new JLabel();
        typeCodeField = new JTextField();
        jLabel2 = new JLabel();
        typeNameField = new JTextField();
        jLabel3 = new JLabel();
        seriesCodeField = new BaseLookup();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        typeCodeField.setEnabled(false);
        typeCodeField.setName("typeCodeField"); // NOI18N
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.typeCode}"), typeCodeField, BeanProperty.create("text"), "typeCodeFieldText");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        typeNameField.setEnabled(false);
        typeNameField.setName("typeNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.typeName}"), typeNameField, BeanProperty.create("text"), "typeNameFieldText");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Series:");
        jLabel3.setName("jLabel3"); // NOI18N

        seriesCodeField.setEnabled(false);
        seriesCodeField.setLookupType(BaseLookup.LookupType.Series);
        seriesCodeField.setName("seriesCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.seriesCode}"), seriesCodeField, BeanProperty.create("entity"), "seriesCodeFieldEntity");
        // A missing series, or no type at all, clears the lookup instead of failing.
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
                    .addComponent(typeCodeField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(typeNameField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(seriesCodeField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(typeCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(typeNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Binding last reads the current type (none yet) into the fields just built.
        bindingGroup.bind();
    }

    private JTextField typeCodeField;
    private JTextField typeNameField;
    private BaseLookup seriesCodeField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private BindingGroup bindingGroup;
}
