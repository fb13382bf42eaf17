package panel;

import converter.FloatConverter;

import entity.Customer;

import java.text.NumberFormat;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * Form for one Customer. The fields are bound READ_WRITE to this panel's own "entity" property,
 * so edits go straight into the customer and setEntity reloads every field.
 */
public class CustomerPanel extends BasePanel {

    private Customer entity;

    public CustomerPanel() {
        initComponents();
        // The code identifies the customer, so it is typed only when the customer is added.
        addBaseEditableOnAdd(customerCodeField);
        addBaseEditableAlways(customerNameField);
        addBaseEditableAlways(addressField);
        addBaseEditableAlways(contactPersonField);
        addBaseEditableAlways(phoneNoField);
        addBaseEditableAlways(termCodeField);
        addBaseEditableAlways(discountField);
        addBaseEditableAlways(creditLimitField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // Throws ClassCastException for anything that is not a Customer. The old value is
        // passed as null so the bindings reload even for an equal customer (same code).
        this.entity = (Customer) entity;
        firePropertyChange("entity", null, entity);
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        jLabel1 = new JLabel();
        customerCodeField = new JTextField();
        jLabel2 = new JLabel();
        customerNameField = new JTextField();
        jLabel3 = new JLabel();
        addressField = new JTextField();
        jLabel4 = new JLabel();
        contactPersonField = new JTextField();
        jLabel5 = new JLabel();
        phoneNoField = new JTextField();
        jLabel6 = new JLabel();
        termCodeField = new BaseLookup();
        jLabel7 = new JLabel();
        discountField = new JFormattedTextField();
        jLabel8 = new JLabel();
        creditLimitField = new JTextField();
        jLabel9 = new JLabel();
        statusField = new JComboBox();

        jLabel1.setText("Code:");
        customerCodeField.setEnabled(false);
        customerCodeField.setName("customerCodeField"); // NOI18N
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.customerCode}"), customerCodeField, BeanProperty.create("text"), "customerCodeFieldText");
        // No customer set clears the field instead of leaving the previous one's value.
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        customerNameField.setEnabled(false);
        customerNameField.setName("customerNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.customerName}"), customerNameField, BeanProperty.create("text"), "customerNameFieldText");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Address:");
        addressField.setEnabled(false);
        addressField.setName("addressField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.address}"), addressField, BeanProperty.create("text"), "addressFieldText");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Contact Person:");
        contactPersonField.setEnabled(false);
        contactPersonField.setName("contactPersonField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.contactPerson}"), contactPersonField, BeanProperty.create("text"), "contactPersonFieldText");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Phone No:");
        phoneNoField.setEnabled(false);
        phoneNoField.setName("phoneNoField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.phoneNo}"), phoneNoField, BeanProperty.create("text"), "phoneNoFieldText");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Terms:");
        termCodeField.setEnabled(false);
        termCodeField.setLookupType(BaseLookup.LookupType.Terms);
        termCodeField.setName("termCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.termCode}"), termCodeField, BeanProperty.create("entity"), "termCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setText("Discount:");
        // Percent formatter: a stored 0.15 shows as "15%".
        discountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getPercentInstance())));
        discountField.setEnabled(false);
        discountField.setName("discountField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.discount}"), discountField, BeanProperty.create("value"), "discountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // The formatter yields a Long or Double; the customer's discount is a Float.
        binding.setConverter(new FloatConverter());
        bindingGroup.addBinding(binding);

        jLabel8.setText("Credit Limit:");
        creditLimitField.setEnabled(false);
        creditLimitField.setName("creditLimitField"); // NOI18N
        // Text and Double are converted by the binding; text that is not a number is not stored.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.creditLimit}"), creditLimitField, BeanProperty.create("text"), "creditLimitFieldText");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel9.setText("Status:");
        // Model and converter come from the same statusConverter so the labels match.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8)
                    .addComponent(jLabel9))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(customerNameField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(addressField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(contactPersonField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(phoneNoField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(termCodeField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(discountField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(creditLimitField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(statusField, 0, 400, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(customerNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(addressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(contactPersonField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(phoneNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel6)
                    .addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(discountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(creditLimitField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        bindingGroup.bind();
    }

    private JTextField addressField;
    private JTextField contactPersonField;
    private JTextField creditLimitField;
    private JTextField customerCodeField;
    private JTextField customerNameField;
    private JFormattedTextField discountField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JTextField phoneNoField;
    private JComboBox statusField;
    private BaseLookup termCodeField;
    private BindingGroup bindingGroup;
}
