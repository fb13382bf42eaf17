package panel;

import entity.Bank;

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
 * Form for one Bank. Every field is bound READ_WRITE to this panel's own "entity" property, so
 * edits flow straight into the bank held there and setting another bank reloads every field.
 */
public class BankPanel extends BasePanel {

    private Bank entity;

    public BankPanel() {
        // initComponents must run first; the registrations below need the fields to exist.
        initComponents();
        // The code identifies the bank, so it can be entered only when a new one is added.
        addBaseEditableOnAdd(bankCodeField);
        addBaseEditableAlways(bankNameField);
    }

    @Override
    public Object getEntity() {
        // The live bound object, so it already holds whatever the user has typed.
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // Throws ClassCastException for anything that is not a Bank. The old value is passed as
        // null so the bindings on "${entity.*}" reload even for another instance of an equal record.
        this.entity = (Bank) entity;
        firePropertyChange("entity", null, entity);
    }

    /**
     * Components and bindings must all exist before bindingGroup.bind() at the end.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();
        jLabel1 = new JLabel();
        bankCodeField = new JTextField();
        jLabel2 = new JLabel();
        bankNameField = new JTextField();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        bankCodeField.setEnabled(false);
        bankCodeField.setName("bankCodeField"); // NOI18N
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.bankCode}"), bankCodeField, BeanProperty.create("text"), "bankCodeFieldText");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        bankNameField.setEnabled(false);
        bankNameField.setName("bankNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.bankName}"), bankNameField, BeanProperty.create("text"), "bankNameFieldText");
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
                    .addComponent(bankCodeField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(bankNameField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bankCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bankNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Binding last reads the current bank (none yet) into the fields just built.
        bindingGroup.bind();
    }

    private JTextField bankCodeField;
    private JTextField bankNameField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private BindingGroup bindingGroup;
}
