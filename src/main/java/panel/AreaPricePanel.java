package panel;

import entity.Areaprice;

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
 * Form for one Areaprice. Every field is bound READ_WRITE to this panel's own "entity" property, so
 * edits flow straight into the area price held there and setting another area price reloads every field.
 */
public class AreaPricePanel extends BasePanel {

    private Areaprice entity;

    public AreaPricePanel() {
        // initComponents must run first; the registrations below need the fields to exist.
        initComponents();
        addBaseEditableAlways(itemCodeField);
        addBaseEditableAlways(areaCodeField);
        addBaseEditableAlways(priceField);
    }

    @Override
    public Object getEntity() {
        // The live bound object, so it already holds whatever the user has typed.
        return entity;
    }

    @Override
    public void setEntity(Object entity) {
        // Throws ClassCastException for anything that is not an Areaprice. The old value is passed as
        // null so the bindings on "${entity.*}" reload even for another instance of an equal record.
        this.entity = (Areaprice) entity;
        firePropertyChange("entity", null, entity);
    }

    /**
     * Components and bindings must all exist before bindingGroup.bind() at the end.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();
        jLabel1 = new JLabel();
        itemCodeField = new BaseLookup();
        jLabel2 = new JLabel();
        areaCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        priceField = new JTextField();

        jLabel1.setText("Item:");
        jLabel1.setName("jLabel1"); // NOI18N

        itemCodeField.setEnabled(false);
        itemCodeField.setLookupType(BaseLookup.LookupType.Item);
        itemCodeField.setName("itemCodeField"); // NOI18N
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.itemCode}"), itemCodeField, BeanProperty.create("entity"), "itemCodeFieldEntity");
        // A missing item, or no area price at all, clears the lookup instead of failing.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Area:");
        jLabel2.setName("jLabel2"); // NOI18N

        areaCodeField.setEnabled(false);
        areaCodeField.setLookupType(BaseLookup.LookupType.Area);
        areaCodeField.setName("areaCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.areaCode}"), areaCodeField, BeanProperty.create("entity"), "areaCodeFieldEntity");
        // A missing area, or no area price at all, clears the lookup instead of failing.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Price:");
        jLabel3.setName("jLabel3"); // NOI18N

        priceField.setEnabled(false);
        priceField.setName("priceField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${entity.price}"), priceField, BeanProperty.create("text"), "priceFieldText");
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
                    .addComponent(itemCodeField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(areaCodeField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(priceField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(itemCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(areaCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(priceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Binding last reads the current area price (none yet) into the fields just built.
        bindingGroup.bind();
    }

    private BaseLookup itemCodeField;
    private BaseLookup areaCodeField;
    private JTextField priceField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private BindingGroup bindingGroup;
}
