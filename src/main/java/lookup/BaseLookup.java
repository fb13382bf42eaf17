package lookup;

import entity.BaseEntity;

import form.BaseForm;
import form.MainMDI;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.LockTimeoutException;
import javax.persistence.PessimisticLockException;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import panel.AreaPanel;
import panel.AreaPricePanel;
import panel.BankPanel;
import panel.BasePanel;
import panel.CustomerPanel;
import panel.ItemPanel;
import panel.ItemgroupPanel;
import panel.MainareaPanel;
import panel.SalesmanPanel;
import panel.SeriesPanel;
import panel.ShipperPanel;
import panel.SitePanel;
import panel.SupplierPanel;
import panel.TermsPanel;
import panel.UnitofmeasurePanel;
import panel.UserPanel;
import panel.UsergroupPanel;
import panel.projectAreaPanel;

/**
 * Base panel for all lookups
 */
public class BaseLookup extends JPanel {
    // <editor-fold defaultstate="collapsed" desc="Properties">
    
    /**
     * Enumeration for type of lookup
     */
    
    public static enum LookupType {
        /**
         * Gasoline has no list dialog, so Select does nothing for it. View opens a panel only for
         * the types named in the View switch and does nothing for the rest.
         */
        Area,
        Mainarea,
        Projectarea,
        AreaPrice,
        Bank,
        Customer,
        Item,
        Itemgroup,
        Gasoline,
        Purchasing,
        Receiving,
        ReceivingForPayment,
        Receivingsummary,
        ReceivingType,
        Salesman,
        Series,
        Shipper,
        Site,
        Supplier,
        Terms,
        Transfer,
        Unitofmeasure,
        User,
        Usergroup,
        Withdrawal,
        Withdrawalsummary,
        WithdrawalType,
        ItemExpense,
        ItemPrice,
        Rack
    }
    
    /**
     * Lookup type of this lookup
     */
    LookupType lookupType;
    
    /**
     * Entity which will be passed initially to this lookup
     */
    Object entity;

    /**
     * An entity manager set here is kept. Only when none is set does the first click take one from
     * the enclosing BaseForm.
     */
    public void setEntityManager(EntityManager entityManager) {
    this.entityManager = entityManager;
    }
    
      /* Get property lockEntity
     */
        public boolean isLockEntity() {
        return lockEntity;
    }
  /**
     * Set to true if this lookup must be pessimistically locked.
     */
    boolean lockEntity = false;
   /**
     * Set property lockEntity
     * @param lockEntity lockEntity
     */
    public void setLockEntity(boolean lockEntity) {
    // When true, Select reads the chosen record with a pessimistic read lock, which JPA holds
    // until the surrounding transaction ends. Without an active transaction the find fails and its
    // message is shown.
    this.lockEntity = lockEntity;
    }
    
    
    /**
     * Instance of BaseForm in which this lookup is placed
     */
    BaseForm baseForm = null;
    
    /**
     * Instance of BasePanel in which this lookup is placed
     */
    BasePanel basePanel = null;
    
    /**
     * Instance of MDI in which this lookup is placed
     */
    MainMDI mainMDI = null;
    /**
     * Entity Manager that will be used for all entity operations in this form.
     */
    EntityManager entityManager;
    public String getFilter() {
        return filter;
    }

    /* Filter passed to the lookup dialog
     */
    String filter = null;
    
    /**
     * The text goes into each dialog's SQL as is. For Customer it follows the WHERE clause, so it
     * must begin with a connective such as AND.
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    public LookupType getLookupType() {
    return lookupType;
    }
    /* Set lookup type
     */
    public void setLookupType(LookupType lookupType) {
    this.lookupType = lookupType;
    }
    
    /**
     * 
     * @return Instance of TextField in this lookup
     */
    public JTextField getTextField() {
        return textField;
    }
    
    /* Set Property Enabled
    * @param enabled enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Neither the panel nor the button is disabled here. The flag only switches the button
        // between Select and View, and the action handler branches on that command string.
        if(enabled) {
            selectButton.setText("Select");
            selectButton.setActionCommand("Select");
        } else {
            selectButton.setText("View");
            selectButton.setActionCommand("View");
        }
    }

    /* selectButton request RequestFocusWindow
     */
    @Override
    public boolean requestFocusInWindow() {
        // Focus goes to the button so Enter can open the lookup. True is returned whatever the
        // button's own request reports.
        selectButton.requestFocusInWindow();
        return true;
    }
   public Object getEntity() {
        return entity;
    }
     /* Set entity value
     * @param entity entity
     */
    public void setEntity(Object entity) {
        // The text field is updated before the event fires, so listeners already see the new text.
        // A null entity shows an empty field.
        if(entity == null)
            textField.setText("");
        else {
            textField.setText(entity.toString());
            // Caret at 0 keeps the start of a long value in view.
            textField.setCaretPosition(0);
        }
        
        Object oldEntity = this.entity;
        this.entity = entity;

        // PropertyChangeSupport fires nothing when the old and new entity are equal and non-null.
        firePropertyChange("entity", oldEntity, entity);
    }
        /**
     * Set to true if this lookup must not include record with no referenced record in transaction module.
     * Used to limit the customer lookup to customers which have a transaction.
     */
    boolean hasTransaction = false;

    public boolean isHasTransaction() {
        return hasTransaction;
    }
       /**
        * Only the Customer lookup reads this flag.
        */
       public void setHasTransaction(boolean hasTransaction) {
        this.hasTransaction = hasTransaction;
    }
    // </editor-fold> 
    
    // <editor-fold defaultstate="collapsed" desc="Initializer">
    /** Creates new form BaseLookup */
    public BaseLookup() {
        initComponents();
    }
    // </editor-fold> 
    
    // <editor-fold defaultstate="expanded" desc="Generated Code">
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        textField = new JTextField();
        selectButton = new JButton();

        setAlignmentX(0.0F);
        setAlignmentY(0.0F);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        setPreferredSize(new Dimension(200, 27));

        // The field is display only; its text changes only through setEntity.
        textField.setEnabled(false);
        textField.setName("textField");

        selectButton.setText("Select");
        selectButton.setAlignmentY(0.0F);
        selectButton.setName("selectButton");
        selectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });
        selectButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                selectButtonKeyPressed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(textField, GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(selectButton))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(selectButton)
                    .addComponent(textField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents
    // </editor-fold>
    
    // <editor-fold defaultstate="expanded" desc="Generated Variables">
    // Variables declaration - do not modify//GEN-BEGIN:variables
    JButton selectButton;
    private JTextField textField;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>   
    
    // <editor-fold defaultstate="collapsed" desc="Listener Methods">

    private void selectButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_selectButtonActionPerformed
        // A lookup with no type has nothing to list or show.
        if(lookupType == null) return;
        // The ancestor walk runs only while no BaseForm is known, so it repeats on every click
        // when no BaseForm encloses this lookup. Each match overwrites the last, so the outermost
        // BasePanel, BaseForm and MainMDI win.
        if(baseForm == null) {
            Container container = getParent();
            while(container != null) {
                if(container instanceof BasePanel)
                    basePanel = (BasePanel) container;
                if(container instanceof BaseForm) {
                    baseForm = (BaseForm) container;
                    if(entityManager == null) {
                        // With nested BaseForms the entity manager comes from the innermost one,
                        // while baseForm ends at the outermost.
                        entityManager = baseForm.getBaseEntityManager();
                    }
                }
                if(container instanceof MainMDI)
                    mainMDI = (MainMDI) container;
                container = container.getParent();
            }
        }
        
          if(evt.getActionCommand().equals("Select")) {
            LookupDialog dialog = null;
            switch(lookupType) {
                case Area: dialog = new AreaDialog(baseForm, filter, entityManager); break;
                case Mainarea: dialog = new MainareaDialog(baseForm, filter, entityManager); break;
                case Projectarea: dialog = new ProjectAreaDialog(baseForm, filter, entityManager); break;
                case AreaPrice: dialog = new AreaPriceDialog(baseForm, filter, entityManager); break;
                case Bank: dialog = new BankDialog(baseForm, filter, entityManager); break;
                case Customer: dialog = new CustomerDialog(baseForm, filter, hasTransaction, entityManager); break;
                case Item: dialog = new ItemDialog(baseForm, filter, entityManager); break;
                case Itemgroup: dialog = new ItemgroupDialog(baseForm, filter, entityManager); break;
                case Purchasing: dialog = new PurchasingDialog(baseForm, filter, filter, filter, entityManager); break;
                case Receiving: dialog = new ReceivingDialog(baseForm, filter, filter, entityManager); break;
                case ReceivingForPayment: dialog = new ReceivingForPaymentDialog(baseForm, filter, filter, entityManager); break;
                case Receivingsummary: dialog = new ReceivingsummaryDialog(baseForm, null, null, filter, entityManager); break;
                case ReceivingType: dialog = new ReceivingTypeDialog(baseForm, filter, entityManager); break;
                case Salesman: dialog = new SalesmanDialog(baseForm, filter, entityManager); break;
                case Series: dialog = new SeriesDialog(baseForm, filter, entityManager); break;
                case Shipper: dialog = new ShipperDialog(baseForm, filter, entityManager); break;
                case Site: dialog = new SiteDialog(baseForm, filter, entityManager); break;
                case Supplier: dialog = new SupplierDialog(baseForm, filter, entityManager); break;
                case Terms: dialog = new TermsDialog(baseForm, filter, entityManager); break;
                case Transfer: dialog = new TransferDialog(baseForm, filter, filter, entityManager); break;
                case Unitofmeasure: dialog = new UnitofmeasureDialog(baseForm, filter, entityManager); break;
                case User: dialog = new UserDialog(baseForm, filter, entityManager); break;
                case Usergroup: dialog = new UsergroupDialog(baseForm, filter, entityManager); break;
                case Withdrawal: dialog = new WithdrawalDialog(baseForm, filter, false, filter, filter, entityManager); break;
                case Withdrawalsummary: dialog = new WithdrawalsummaryDialog(baseForm, null, null, filter, entityManager); break;
                case WithdrawalType: dialog = new WithdrawalTypeDialog(baseForm, filter, entityManager); break;
                case ItemExpense: dialog = new ItemExpenseDialog(baseForm, filter, entityManager); break;
                case ItemPrice: dialog = new ItemPriceDialog(baseForm, filter, entityManager); break;
                case Rack: dialog = new RackDialog(baseForm, filter, entityManager); break;
            }
            // No list exists for Gasoline.
            if(dialog == null) return;
            // Rows are loaded before the dialog is shown; the chosen key is read after setVisible
            // returns.
            dialog.loadData();
            dialog.setLocationRelativeTo(baseForm);
            dialog.setVisible(true);
            
            BaseEntity returnedEntity = null;
            // A null key counts as no selection.
            if(dialog.getPrimaryKey()!=null) {
              if(lockEntity) // This will pessimistically lock the selected PK
              {
                  try
                  {
                      // A lock conflict or timeout gets a plain message and any other failure
                      // shows its own message. Either way the lookup keeps its current entity.
                      returnedEntity = (BaseEntity) entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey(), LockModeType.PESSIMISTIC_READ);
                  }
                  catch(Exception e)
                  {
                      JOptionPane.showMessageDialog(baseForm, e instanceof PessimisticLockException || e instanceof LockTimeoutException
                              ? "This record is currently being used by another user. Please try again." : e.getMessage());
                      return;
                  }
              }
              else
              {
                  //Refresh the entity so it will be up to date
                  returnedEntity = (BaseEntity) entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey());
                  // Null when the record was deleted after the list was read.
                  if(returnedEntity != null)
                      entityManager.refresh(entityManager.merge(returnedEntity));
              }
                // Null here, when the chosen record no longer exists, clears the lookup.
                setEntity(returnedEntity);
            } else {
                boolean bound = false;
                
                // Do not clear the value if the property is bound through beans binding
                for(int i = 0; i < getPropertyChangeListeners().length; i++) {
                    // Binding is recognised only by a listener's toString naming that class. Any
                    // other listener leaves the value to be cleared.
                    if(getPropertyChangeListeners()[i].toString().contains("org.jdesktop.beansbinding.BeanProperty"))
                        bound = true;
                }

                if(!bound)
                    setEntity(null);
            }
            
        } else if(evt.getActionCommand().equals("View")) {
            // The view dialog has no owner. A null baseForm centres it on the screen.
            BaseDialog dialog = new BaseDialog(null, true);
            BasePanel panel = null;
            switch(lookupType){
                case Area: panel = new AreaPanel(); break;
                case Mainarea: panel = new MainareaPanel(); break;
                case Projectarea: panel = new projectAreaPanel(); break;
                case AreaPrice: panel = new AreaPricePanel(); break;
                case Bank: panel = new BankPanel(); break;
                case Customer: panel = new CustomerPanel(); break;
                case Item: panel = new ItemPanel(); break;
                case Itemgroup: panel = new ItemgroupPanel(); break;
                case Salesman: panel = new SalesmanPanel(); break;
                case Series: panel = new SeriesPanel(); break;
                case Shipper: panel = new ShipperPanel(); break;
                case Site: panel = new SitePanel(); break;
                case Supplier: panel = new SupplierPanel(); break;
                case Terms: panel = new TermsPanel(); break;
                case Unitofmeasure: panel = new UnitofmeasurePanel(); break;
                case User: panel = new UserPanel(); break;
                case Usergroup: panel = new UsergroupPanel(); break;
            }
            if(panel != null){
                // The entity is null when nothing has been selected yet.
                panel.setEntity(entity);
                dialog.getContentPane().add(panel);
                dialog.pack();
                dialog.setLocationRelativeTo(baseForm);
                dialog.setVisible(true);
            }
        }
    }// GEN-LAST:event_selectButtonActionPerformed

    private void selectButtonKeyPressed(KeyEvent evt) {// GEN-FIRST:event_selectButtonKeyPressed
        // Enter on the focused button runs the same action as a click, with the current Select or
        // View command.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            selectButton.doClick();
    }// GEN-LAST:event_selectButtonKeyPressed
// </editor-fold>

     // <editor-fold defaultstate="collapsed" desc="Private Methods">
    
    private void moveDialog(JDialog dialog) {
        // Places the dialog next to this lookup with 5-pixel gaps. In the owner's right half the
        // dialog is right-aligned to the lookup, and in the bottom half it goes above, else below.
        // The screen position is compared with the owner's size only. Example: owner 1000x800,
        // lookup at (700, 600) sized 200x27, dialog 400x300 gives x = 700 - 400 + 200 - 5 = 495
        // and y = 600 - 300 - 5 = 295. getLocationOnScreen throws unless this lookup is showing.
        Point p = this.getLocationOnScreen();
        
        // Check if left or right
        if(p.x > dialog.getOwner().getWidth()/2)
            p.move(p.x - dialog.getWidth() + this.getWidth() - 5, p.y);
        
        // Check if top or bottom
        if(p.y > dialog.getOwner().getHeight()/2)
            p.move(p.x, p.y - dialog.getHeight() - 5);
        else
            p.move(p.x, p.y + this.getHeight() + 5);
                
        dialog.setLocation(p);
    }
    // </editor-fold>

     // <editor-fold defaultstate="collapsed" desc="Public Methods">

    /** Performs a click on select button to load the lookup details */
    public void doClick() {
        // The action uses whichever command setEnabled last set.
        selectButton.doClick();
    }


}
