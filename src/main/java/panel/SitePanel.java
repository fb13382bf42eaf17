package panel;

import entity.Site;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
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
 * Form for one Site with the company details printed on its forms. The fields are bound
 * READ_WRITE to this panel's own "entity" property, so edits go straight into the site and
 * setEntity reloads every field. The copy counts are typed as text; the bindings convert text and
 * number, and text that is not a number is not stored.
 */
public class SitePanel extends BasePanel {

    private Site entity;

    public SitePanel() {
        initComponents();
        // The code identifies the site, so it is typed only when the site is added.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(siteNameField);
        addBaseEditableAlways(companyNameField);
        addBaseEditableAlways(address1Field);
        addBaseEditableAlways(address2Field);
        addBaseEditableAlways(telephoneNoField);
        addBaseEditableAlways(areaCodeField);
        addBaseEditableAlways(counterCopyField);
        addBaseEditableAlways(returnCopyField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // Throws ClassCastException for anything that is not a Site. The old value is
        // passed as null so the bindings reload even for an equal site (same code).
        this.entity = (Site) entity;
        firePropertyChange("entity", null, entity);
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        siteCodeField = new JTextField();
        siteNameField = new JTextField();
        companyNameField = new JTextField();
        address1Field = new JTextField();
        address2Field = new JTextField();
        telephoneNoField = new JTextField();
        areaCodeField = new BaseLookup();
        counterCopyField = new JTextField();
        returnCopyField = new JTextField();
        statusField = new JComboBox();
        Binding binding;

        jLabel1.setText("Code:");
        siteCodeField.setEnabled(false);
        siteCodeField.setName("siteCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.siteCode}"), siteCodeField, BeanProperty.create("text"), "siteCodeFieldText");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        siteNameField.setEnabled(false);
        siteNameField.setName("siteNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.siteName}"), siteNameField, BeanProperty.create("text"), "siteNameFieldText");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Company Name:");
        companyNameField.setEnabled(false);
        companyNameField.setName("companyNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.companyName}"), companyNameField, BeanProperty.create("text"), "companyNameFieldText");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Address 1:");
        address1Field.setEnabled(false);
        address1Field.setName("address1Field"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.address1}"), address1Field, BeanProperty.create("text"), "address1FieldText");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Address 2:");
        address2Field.setEnabled(false);
        address2Field.setName("address2Field"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.address2}"), address2Field, BeanProperty.create("text"), "address2FieldText");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Telephone No:");
        telephoneNoField.setEnabled(false);
        telephoneNoField.setName("telephoneNoField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.telephoneNo}"), telephoneNoField, BeanProperty.create("text"), "telephoneNoFieldText");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel7.setText("Area:");
        areaCodeField.setEnabled(false);
        areaCodeField.setLookupType(BaseLookup.LookupType.Area);
        areaCodeField.setName("areaCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.areaCode}"), areaCodeField, BeanProperty.create("entity"), "areaCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel8.setText("Counter Copies:");
        counterCopyField.setEnabled(false);
        counterCopyField.setName("counterCopyField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.counterCopy}"), counterCopyField, BeanProperty.create("text"), "counterCopyFieldText");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel9.setText("Return Copies:");
        returnCopyField.setEnabled(false);
        returnCopyField.setName("returnCopyField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.returnCopy}"), returnCopyField, BeanProperty.create("text"), "returnCopyFieldText");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel10.setText("Status:");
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
                    .addComponent(jLabel9)
                    .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(siteNameField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(companyNameField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(address1Field, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(address2Field, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(telephoneNoField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(areaCodeField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(counterCopyField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(returnCopyField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(statusField, 0, 400, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(siteNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(companyNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(address1Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(address2Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(telephoneNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel7)
                    .addComponent(areaCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(counterCopyField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(returnCopyField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        bindingGroup.bind();
    }

    private JTextField address1Field;
    private JTextField address2Field;
    private BaseLookup areaCodeField;
    private JTextField companyNameField;
    private JTextField counterCopyField;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JTextField returnCopyField;
    private JTextField siteCodeField;
    private JTextField siteNameField;
    private JComboBox statusField;
    private JTextField telephoneNoField;
    private BindingGroup bindingGroup;
}
