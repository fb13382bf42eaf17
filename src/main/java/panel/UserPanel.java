/*
 * Builds a Swing form that shows and edits one User through Beans Binding. initComponents creates
 * every field and binds it READ_WRITE to a property path under the user property of an
 * EntityContainer; it also sets up a GroupLayout of label/field rows and finally activates the
 * bindings. The constructor then registers the fields with the base class: the user code field is
 * registered as editable on add, and the rest as always editable. getEntity and setEntity read and
 * replace the user inside that container, so the bound fields work against whatever User was last
 * set.
 */
package panel;

import entity.User;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.BindingGroup;

/**
 * Form panel for a User. Every input starts disabled here, and the editability lists handed to
 * BasePanel are what separate the add-only field from the always-editable ones.
 */
public class UserPanel extends BasePanel {

    /**
     * Source bean for every binding in this panel. Each EL path starts at its user property, so
     * the bound fields read from and write into whatever User it holds.
     */
    private EntityContainer entityContainer;
    private JTextField firstNameField;
    /**
     * Lookup bound through its entity property rather than text, so it exchanges a value object
     * with user.groupCode.
     */
    private BaseLookup groupCodeField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JTextField lastNameField;
    private JTextField middleNameField;
    private JPasswordField passwordField;
    private BaseLookup siteCodeField;
    private JComboBox statusField;
    private JTextField userCodeField;
    /**
     * Collects every binding made in initComponents so they can all be activated with a single
     * bind() call.
     */
    private BindingGroup bindingGroup;

    /**
     * Constructor
     */
    public UserPanel() {
        // Must run before the registrations below, because it is what creates the fields; calling
        // them earlier would pass null components to the base class.
        this.initComponents();
        // The user code is registered only for add, while every other input is registered as
        // always editable.
        this.addBaseEditableOnAdd(userCodeField);
        this.addBaseEditableAlways(passwordField);
        this.addBaseEditableAlways(lastNameField);
        this.addBaseEditableAlways(firstNameField);
        this.addBaseEditableAlways(middleNameField);
        this.addBaseEditableAlways(groupCodeField);
        this.addBaseEditableAlways(siteCodeField);
        this.addBaseEditableAlways(statusField);

    }

    /**
     * Returns the user shown in the panel.
     * @return User
     */
    @Override
    public Object getEntity() {
        // Returns the User held by the container. Under READ_WRITE bindings, field edits are
        // written into this object, so the caller gets the edited values.
        return this.entityContainer.getUser();
    }

    /**
     * Sets the user shown in the panel.
     * @param entity User
     */
    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for anything that is not a User. A null passes the
        // cast and is stored as is.
        this.entityContainer.setUser((User)entity);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // Created first so each binding can be added to the group as soon as it is built.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Must exist before any createAutoBinding call below, since it is passed as the source of
        // every binding.
        entityContainer = new panel.EntityContainer();
        userCodeField = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        passwordField = new javax.swing.JPasswordField();
        statusField = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        lastNameField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        middleNameField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        firstNameField = new javax.swing.JTextField();
        groupCodeField = new lookup.BaseLookup();
        jLabel7 = new javax.swing.JLabel();
        siteCodeField = new lookup.BaseLookup();
        jLabel9 = new javax.swing.JLabel();

        userCodeField.setText("");
        userCodeField.setEnabled(false);
        userCodeField.setName("userCodeField"); // NOI18N

        // READ_WRITE copies user.userCode into the text, and writes typed text back to the user.
        // The last argument only names the binding inside the group.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${user.userCode}"), userCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "userCodeFieldText");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        passwordField.setText("");
        passwordField.setEnabled(false);
        passwordField.setName("passwordField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${user.password}"), passwordField, org.jdesktop.beansbinding.BeanProperty.create("text"), "passwordFieldText");
        bindingGroup.addBinding(binding);

        // statusConverter is not declared in this class, so it comes from the superclass. The
        // combo model and the converter set on the binding below are the same object, which keeps
        // the listed items in step with the converted values.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${user.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // When user.status is null, or the path cannot be read (for example, no user is set), the
        // combo gets null instead of the binding's default value.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Translates between the status value stored on the user and the item shown in the combo,
        // in both directions.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel1.setText("User ID:");
        jLabel1.setName("jLabel1"); // NOI18N

        lastNameField.setText("");
        lastNameField.setEnabled(false);
        lastNameField.setName("lastNameField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${user.lastName}"), lastNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "lastNameFieldText");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Password:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setText("Last Name:");
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel5.setText("Middle Name:");
        jLabel5.setName("jLabel5"); // NOI18N

        middleNameField.setText("");
        middleNameField.setEnabled(false);
        middleNameField.setName("middleNameField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${user.middleName}"), middleNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "middleNameFieldText");
        bindingGroup.addBinding(binding);

        jLabel4.setText("First Name:");
        jLabel4.setName("jLabel4"); // NOI18N

        firstNameField.setText("");
        firstNameField.setEnabled(false);
        firstNameField.setName("firstNameField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${user.firstName}"), firstNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "firstNameFieldText");
        bindingGroup.addBinding(binding);

        groupCodeField.setEnabled(false);
        // The lookup type picks which kind of record this field looks up; here it is user groups,
        // and the site field below uses Site.
        groupCodeField.setLookupType(BaseLookup.LookupType.Usergroup);
        groupCodeField.setName("groupCodeField"); // NOI18N

        // Binds the lookup's entity property to user.groupCode. The null and unreadable values
        // below make an empty or missing source clear the lookup.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${user.groupCode}"), groupCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "groupCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setText("Access Group:");
        jLabel7.setName("jLabel7"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N

        // Unlike the group lookup, this binding gets no name and no null or unreadable source
        // values, so it uses Beans Binding's defaults for those cases.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${user.siteCode}"), siteCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        jLabel9.setText("Site:");
        jLabel9.setName("jLabel9"); // NOI18N

        // Horizontally, the form has two columns after the container gap. Labels are right-aligned
        // in the first column, and fields are left-aligned in the second. Most fields default to a
        // preferred width of 431, and all of them can stretch up to Short.MAX_VALUE when the panel
        // widens.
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
                    .addComponent(jLabel7)
                    .addComponent(jLabel6)
                    .addComponent(jLabel9))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statusField, GroupLayout.Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(passwordField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(userCodeField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(lastNameField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(firstNameField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(middleNameField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(groupCodeField, GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                    .addComponent(siteCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically, there is one row per label/field pair, in order: user ID, password, last,
        // first and middle name, group, site, status. Rows with text fields align on the baseline.
        // The group and site rows use leading alignment, because a lookup component may not report
        // a text baseline. The label order in the horizontal group differs, but a parallel group
        // does not order its members, so only this sequence decides row order.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(userCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lastNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(firstNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(middleNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(groupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
            )
        );

        // Forces the group lookup and its label to share one height, so the label lines up with
        // the lookup in the leading-aligned row.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {groupCodeField, jLabel7});

        // Activates all bindings only after each one is configured. At this point the fields take
        // their initial values from the container, so the null and unreadable settings above
        // already apply if no user is set yet.
        bindingGroup.bind();
    }
}
