package form;

import com.toedter.calendar.JDateChooser;

import converter.TransactionStatusConverter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import renderer.AmountRenderer;
import renderer.QuantityRenderer;

/**
 * Superclass of every form opened in the main window's desktop pane. It holds what reports and
 * transactions share: the entity manager, the main table, the renderers and date formats, the
 * filter button and the menu title that the access rights are named after.
 */
public class BaseForm extends JInternalFrame {

    public enum FormState {NORMAL, ADD, EDIT}

    /**
     * Display pattern of every date chooser and of dateRenderer.
     */
    protected String dateFormat = "MM/dd/yyyy";

    /**
     * Formats dates as MySQL date literals for native SQL.
     */
    protected SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Starts as NORMAL (browsing). Only transactions change it, through setFormState.
     */
    protected FormState formState = FormState.NORMAL;

    /**
     * Menu text the form was opened with. Rights are named "<baseTitle> - <action>". It is set
     * after the constructor, so it is still null while the constructor runs.
     */
    protected String baseTitle;

    protected TableCellRenderer amountRenderer = new AmountRenderer();

    protected TableCellRenderer quantityRenderer = new QuantityRenderer();

    protected TableCellRenderer dateRenderer = new DefaultTableCellRenderer() {
        @Override
        protected void setValue(Object value) {
            // The pattern is read on every call, so a form that changes dateFormat gets it here
            // too. Values that are not dates are shown unchanged.
            super.setValue(value instanceof Date ? new SimpleDateFormat(dateFormat).format((Date) value) : value);
        }
    };

    /**
     * Shows a status code (N, P, A, E, C) as the label the status filters use.
     */
    protected TableCellRenderer statusRenderer = new DefaultTableCellRenderer() {
        private final TransactionStatusConverter converter = new TransactionStatusConverter();

        @Override
        protected void setValue(Object value) {
            Object label = converter.convertForward(value);
            // A code the converter does not know is shown as it is.
            super.setValue(label != null ? label : value);
        }
    };

    protected JTable baseTable;

    private EntityManager baseEntityManager;

    public BaseForm() {
        setClosable(true);
        setResizable(true);
        setMaximizable(true);
        setIconifiable(true);
        // Swing fires "opened" only the first time the frame is shown. That happens after
        // baseTitle is set, so formLoad can use it.
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameOpened(InternalFrameEvent e) {
                formLoad();
            }

            // Work left open when the form is closed is rolled back, so no row stays locked; the
            // factory each form opens for its entity manager is closed with it.
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                if (baseEntityManager != null && baseEntityManager.isOpen()) {
                    if (baseEntityManager.getTransaction().isActive()) {
                        baseEntityManager.getTransaction().rollback();
                    }
                    // The factory is taken before the close, because a closed entity manager
                    // throws IllegalStateException on this call.
                    EntityManagerFactory factory = baseEntityManager.getEntityManagerFactory();
                    baseEntityManager.close();
                    factory.close();
                }
            }
        });
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    public void setBaseTitle(String baseTitle) {
        this.baseTitle = baseTitle;
        // The window title is the menu text itself. Renaming a menu entry renames the rights the
        // form checks.
        setTitle(baseTitle);
    }

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    protected void setBaseEntityManager(EntityManager baseEntityManager) {
        this.baseEntityManager = baseEntityManager;
    }

    protected void setBaseTable(JTable baseTable) {
        this.baseTable = baseTable;
    }

    /**
     * The button runs performFilter.
     */
    protected void setBaseFilterButton(JButton filterButton) {
        // Each call adds another listener, so setting the same button twice runs the filter twice.
        filterButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performFilter(evt);
            }
        });
    }

    protected void setFieldProperties(JDateChooser dateChooser) {
        dateChooser.setDateFormatString(dateFormat);
    }

    /**
     * Loads or filters the rows of the form. Empty here; reports filter baseTable, transactions
     * run their own query.
     */
    protected void performFilter(ActionEvent evt) {
    }

    /**
     * Runs once, when the form is first shown.
     */
    protected void formLoad() {
    }
}
