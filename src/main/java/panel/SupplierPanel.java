/*
 * Shows one Supplier as a form of labelled fields and keeps those fields and the Supplier's
 * properties in step through Beans Binding. initComponents builds every widget, binds each input
 * READ_WRITE to a ${supplier.…} path on entityContainer, lays the rows out with GroupLayout and
 * only then activates the whole binding group. getEntity and setEntity read and replace the
 * Supplier held by that container, so the bound inputs act on whichever Supplier it currently
 * holds. Every input starts disabled, and the constructor hands all of them except the code field
 * to addBaseEditableAlways.
 */
package panel;

import converter.FloatConverter;

import entity.Supplier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

/**
 * statusConverter and addBaseEditableAlways are used here but not declared in this class, so they
 * come from BasePanel.
 */
public class SupplierPanel extends BasePanel{
 
    /**
     * initComponents must run first because every field is null until it creates the components.
     * supplierCodeField is the one input not passed to addBaseEditableAlways, so whatever that
     * call does for the other nine inputs is not applied to the code field.
     */
    public SupplierPanel() {
        initComponents();
        addBaseEditableAlways(supplierNameField);
        addBaseEditableAlways(accountNameField);
        addBaseEditableAlways(contactPersonField);
        addBaseEditableAlways(phoneNoField);
        addBaseEditableAlways(addressField);
        addBaseEditableAlways(tinField);
        addBaseEditableAlways(faxNoField);
        addBaseEditableAlways(vatNoField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(discountField);
        
    }

    /**
     * Returns the same Supplier instance the bindings write into, not a copy, so values the
     * bindings have already written back from the fields show up on the returned object.
     */
    @Override
    public Object getEntity() {
        return entityContainer.getSupplier();
    }

    /**
     * The cast throws ClassCastException for any non-Supplier argument; null passes the cast and
     * is stored as is, which leaves every ${supplier.…} path unreadable.
     */
    @Override
    public void setEntity(Object entity) {
        entityContainer.setSupplier((Supplier) entity );
    }

    /**
     * bindingGroup and entityContainer are created before any binding, because each
     * createAutoBinding below uses entityContainer as its source and each binding is added to
     * bindingGroup; building a binding earlier would hit a null.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();
        entityContainer = new EntityContainer();
        jLabel4 = new JLabel();
        addressField = new JTextField();
        contactPersonField = new JTextField();
        jLabel2 = new JLabel();
        supplierCodeField = new JTextField();
        jLabel3 = new JLabel();
        jLabel6 = new JLabel();
        statusField = new JComboBox<>();
        supplierNameField = new JTextField();
        jLabel1 = new JLabel();
        jLabel5 = new JLabel();
        phoneNoField = new JTextField();
        tinField = new JTextField();
        jLabel7 = new JLabel();
        faxNoField = new JTextField();
        jLabel8 = new JLabel();
        vatNoField = new JTextField();
        jLabel10 = new JLabel();
        accountNameField = new JTextField();
        jLabel9 = new JLabel();
        jLabel11 = new JLabel();
        discountField = new JFormattedTextField();

        jLabel4.setText("Address:");
        jLabel4.setName("jLabel4"); // NOI18N

        // Like every input here, the field starts disabled, so the user cannot type into it until
        // something enables it.
        addressField.setEnabled(false);
        addressField.setName("addressField");
        // READ_WRITE copies supplier.address into the text property and writes edited text back
        // into the Supplier; the EL path runs through the container's supplier property, so a null
        // Supplier makes the source unreadable rather than failing.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.address}"), addressField, BeanProperty.create("text"), "addressFieldtext");
        bindingGroup.addBinding(binding);
        // The keyReleased handler only forwards the event to addressFieldKeyReleased.
        addressField.addKeyListener(new KeyAdapter(){
            @Override
            public void keyReleased(KeyEvent evt) {
                addressFieldKeyReleased(evt);
            }
        });

        contactPersonField.setEnabled(false);
        contactPersonField.setName("contactPersonField"); 
        // No null or unreadable values are set on this binding, so it keeps the Beans Binding
        // defaults, unlike accountNameField further down.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.contactPerson}"), contactPersonField, BeanProperty.create("text"), "contactPersonFieldText");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        supplierCodeField.setEnabled(false);
        supplierCodeField.setName("supplierCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.supplierCode}"), supplierCodeField, BeanProperty.create("text"), "supplierCodeFieldText");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Contact Person:");
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        // statusConverter is used twice: its model supplies the combo's items, and below it
        // converts between supplier.status and the selected item. Both must come from the same
        // converter, or the converted value will not match any listed item.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N
        // Binds selectedItem rather than text, so choosing an entry writes the converted status
        // back into the Supplier.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // A null status or an unreadable path (no Supplier) sets the selection to null, so no item
        // is shown as selected.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        supplierNameField.setEnabled(false);
        supplierNameField.setName("supplierNameField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.supplierName}"), supplierNameField, BeanProperty.create("text"), "supplierNameFieldText");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        jLabel5.setText("Phone No:");
        jLabel5.setName("jLabel5"); // NOI18N

        phoneNoField.setEnabled(false);
        phoneNoField.setName("phoneNoField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.phoneNo}"), phoneNoField, BeanProperty.create("text"), "phoneNoFieldText");
        bindingGroup.addBinding(binding);

        tinField.setEnabled(false);
        tinField.setName("tinField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.tin}"), tinField, BeanProperty.create("text"), "tinFieldText");
        bindingGroup.addBinding(binding);
        // tinField, vatNoField and addressField are the three text fields given a key listener;
        // each forwards keyReleased to its own handler method.
        tinField.addKeyListener(new KeyAdapter(){
            @Override
            public void keyReleased(KeyEvent evt) {
                tinFieldKeyReleased(evt);
            }
        });

        jLabel7.setText("Tin:");
        jLabel7.setName("jLabel7"); // NOI18N

        faxNoField.setToolTipText("");
        faxNoField.setEnabled(false);
        faxNoField.setName("faxNoField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.faxNo}"), faxNoField, BeanProperty.create("text"), "faxNoFieldText");
        bindingGroup.addBinding(binding);

        jLabel8.setText("Fax No:");
        jLabel8.setName("jLabel8"); // NOI18N

        vatNoField.setEnabled(false);
        vatNoField.setName("vatNoField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.vatNo}"), vatNoField, BeanProperty.create("text"), "vatNoFieldText");
        bindingGroup.addBinding(binding);
        vatNoField.addKeyListener(new KeyAdapter(){
            @Override
            public void keyReleased(KeyEvent evt) {
                vatNoFieldKeyReleased(evt);
            }
        });

        jLabel10.setText("VAT No:");
        jLabel10.setName("jLabel10"); // NOI18N

        accountNameField.setEnabled(false);
        accountNameField.setName("accountNameField"); // NOI18N
        // Unlike the other text bindings, this one maps both a null accountName and an unreadable
        // path to an empty string, so the field is blanked instead of receiving null.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.accountName}"), accountNameField, BeanProperty.create("text"), "accountNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel9.setText("Account Name:");
        jLabel9.setName("jLabel9"); // NOI18N

        jLabel11.setText("Discount:");
        jLabel11.setName("jLabel11"); // NOI18N

        // A percent NumberFormatter multiplies for display and divides when parsing: a stored 0.15
        // shows as "15%", and typing "15%" gives the value 0.15.
        discountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getPercentInstance())));
        discountField.setEnabled(false);
        discountField.setName("discountField"); // NOI18N
        // Binds the formatted field's value property, not its text, so the Supplier only sees a
        // number after the field commits an edit (for example on Enter or focus loss). A
        // half-typed string is never written back.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${supplier.discount}"), discountField, BeanProperty.create("value"));
        // A null discount, or no Supplier at all, leaves the field's value null, so it shows empty
        // rather than "0%".
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // FloatConverter translates between the discount property and the number the formatter
        // produces. Without it, the parsed number would be handed to the property in whatever
        // numeric type the formatter chose.
        binding.setConverter(new FloatConverter());
        bindingGroup.addBinding(binding);
        // JFormattedTextField fires actionPerformed on Enter; the listener only forwards the event
        // to discountFieldActionPerformed.
        discountField.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt) {
                discountFieldActionPerformed(evt);
            }
        });

        // The horizontal group sets out two columns: labels aligned right on the left, inputs
        // stretching on the right. The TIN row is the exception: tinField (preferred width 196,
        // may grow) is followed by the Status label and a fixed 173-pixel status combo, while
        // vatNoField spans the same width below it.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(51, 51, 51)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel7, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel10, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(tinField, GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE)
                                .addGap(18, 18, 18)
                                .addComponent(jLabel6)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 173, GroupLayout.PREFERRED_SIZE))
                            .addComponent(vatNoField)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addGap(61, 61, 61)
                                    .addComponent(jLabel1))
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(layout.createSequentialGroup()
                                                .addGap(53, 53, 53)
                                                .addComponent(jLabel8))
                                            .addComponent(jLabel5, GroupLayout.Alignment.TRAILING))
                                        .addComponent(jLabel4, GroupLayout.Alignment.TRAILING))
                                    .addComponent(jLabel2, GroupLayout.Alignment.TRAILING))
                                .addComponent(jLabel9, GroupLayout.Alignment.TRAILING))
                            .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel3)
                                    .addComponent(jLabel11, GroupLayout.Alignment.TRAILING))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(contactPersonField)
                            .addComponent(accountNameField, GroupLayout.Alignment.TRAILING)
                            .addComponent(faxNoField)
                            .addComponent(supplierCodeField)
                            .addComponent(addressField)
                            .addComponent(phoneNoField, GroupLayout.Alignment.TRAILING)
                            .addComponent(supplierNameField)
                            .addComponent(discountField))))
                .addContainerGap())
        );
        // Rows run top to bottom: code, name, account name, address, phone, fax, contact person,
        // discount, VAT, then TIN and status side by side. Most rows align on the text baseline.
        // The phone row is the exception: it uses a LEADING group that cannot resize, and its
        // label stretches to fill the row height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(supplierCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(supplierNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(accountNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(phoneNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(faxNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(contactPersonField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(discountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(vatNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(tinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel7))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Bindings in the group take effect only once bind() is called. It therefore runs after
        // every binding has been added, and at that point it copies the current Supplier's values
        // into the components.
        bindingGroup.bind();
        
    }

    private void addressFieldKeyReleased(KeyEvent evt) {
    }

    private void tinFieldKeyReleased(KeyEvent evt) {
    }

    private void vatNoFieldKeyReleased(KeyEvent evt) {
    }

    private void discountFieldActionPerformed(ActionEvent evt) {
    }

    /**
     * The input fields are all disabled in initComponents and are bound to the Supplier property
     * named after each field.
     */
    private JTextField accountNameField;
    private JTextField addressField;
    private JTextField contactPersonField;
    private JFormattedTextField discountField;
    /**
     * Holds the Supplier being shown. It is the source of every binding, and getEntity and
     * setEntity read and replace it.
     */
    private EntityContainer entityContainer;
    private JTextField faxNoField;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JTextField phoneNoField;
    /**
     * Declared as a raw JComboBox; its items come from statusConverter's model, and its selection
     * is converted to and from supplier.status.
     */
    private JComboBox statusField;
    private JTextField supplierCodeField;
    private JTextField supplierNameField;
    private JTextField tinField;
    private JTextField vatNoField;
    /**
     * Owns every binding created in initComponents; the fields only follow the Supplier after its
     * bind() call.
     */
    private BindingGroup bindingGroup;
}
