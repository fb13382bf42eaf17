/*
 * Checks the panels for Area and Series, bound to records. They must show the stored fields, write
 * typed edits and a lookup choice back into the entity, and the merged rows must carry those
 * edits. The second test clicks the main-area lookup of an Area panel in its read-only state. It
 * waits for the BaseDialog this opens, which must hold a MainareaPanel on the same Mainarea. Swing
 * work runs through onEdt, which rethrows assertion errors from the EDT on the test thread.
 */
package panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import entity.Area;
import entity.Mainarea;
import entity.Series;

import form.BaseForm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;

import javax.persistence.EntityManager;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lookup.BaseDialog;
import lookup.BaseLookup;

import org.junit.Test;

import support.Fixture;

/**
 * The panels bound to their own "entity" property, shown in real windows (run under Xvfb).
 */
public class SimplePanelsTest {

    /**
     * A new instance per JUnit test, so each test has its own EntityManager.
     */
    private final EntityManager em = Fixture.entityManager();

    @Test
    public void panelShowsRecordAndWritesTypedEditsBack() throws Exception {
        Mainarea north = mainarea("SPTN", "North");
        Mainarea south = mainarea("SPTS", "South");
        // Built unmanaged and merged. The later finds return the managed copies, which are what
        // the panels edit.
        Area area = new Area();
        area.setAreaCode("SPTA");
        area.setAreaName("Old Town");
        area.setMainAreaCode(north);
        Series series = new Series();
        series.setSeriesCode("SPTSR");
        series.setSeriesName("Panel series");
        series.setLastNumber(41);
        save(area, series);
        Area areaRecord = em.find(Area.class, "SPTA");
        Series seriesRecord = em.find(Series.class, "SPTSR");

        // Both panels are shown and edited in one EDT step.
        onEdt(() -> {
            AreaPanel areaPanel = show(new AreaPanel(), areaRecord);
            // find looks only at the panel's direct children.
            BaseLookup mainArea = (BaseLookup) find(areaPanel, "mainAreaCodeField");
            assertEquals("SPTA", text(areaPanel, "areaCodeField"));
            assertEquals("Old Town", text(areaPanel, "areaNameField"));
            assertEquals(north, mainArea.getEntity());
            assertEquals("North", mainArea.getTextField().getText());

            // In EDIT the fields accept the typed keys.
            areaPanel.setFormState(BaseForm.FormState.EDIT);
            type((JTextField) find(areaPanel, "areaNameField"), "New Town");
            // What the lookup's Select does with the chosen record.
            mainArea.setEntity(em.find(Mainarea.class, "SPTS"));

            SeriesPanel seriesPanel = show(new SeriesPanel(), seriesRecord);
            assertEquals("41", text(seriesPanel, "lastNumberField"));
            seriesPanel.setFormState(BaseForm.FormState.EDIT);
            // The typed "100" must reach the entity as Integer 100.
            type((JTextField) find(seriesPanel, "lastNumberField"), "100");
        });
        assertEquals("New Town", areaRecord.getAreaName());
        // The Mainarea chosen through setEntity replaces north.
        assertEquals(south, areaRecord.getMainAreaCode());
        assertEquals(Integer.valueOf(100), seriesRecord.getLastNumber());

        // Saved as a master form saves its record: the edits reach the rows.
        save(areaRecord, seriesRecord);
        // The area row stores the main area's code, SPTS.
        assertEquals("New Town|SPTS", row("SELECT CONCAT(AreaName, '|', MainAreaCode) FROM area WHERE AreaCode = 'SPTA'"));
        assertEquals("100", row("SELECT LastNumber FROM series WHERE SeriesCode = 'SPTSR'"));
    }

    @Test
    public void lookupViewOpensMatchingPanelWithRecord() throws Exception {
        Mainarea valley = mainarea("SPTV", "Valley");
        Area area = new Area();
        area.setAreaCode("SPTVA");
        area.setAreaName("Riverside");
        area.setMainAreaCode(valley);
        save(area);

        // An array so the EDT lambda can hand the lookup out.
        BaseLookup[] lookup = new BaseLookup[1];
        onEdt(() -> lookup[0] = (BaseLookup) find(show(new AreaPanel(), area), "mainAreaCodeField"));
        // Read-only panel: the lookup's button is "View", which opens a modal dialog.
        SwingUtilities.invokeLater(lookup[0]::doClick);
        BaseDialog dialog = null;
        // Polls up to 100 times at 100 ms, about 10 seconds, for a showing BaseDialog.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof BaseDialog && window.isShowing()) {
                    dialog = (BaseDialog) window;
                }
            }
        }
        assertNotNull("View opened no dialog", dialog);
        BaseDialog shown = dialog;
        onEdt(() -> {
            // The dialog's first content component must be the MainareaPanel.
            MainareaPanel panel = (MainareaPanel) shown.getContentPane().getComponent(0);
            assertSame(valley, panel.getEntity());
            assertEquals("SPTV", text(panel, "mainAreaCodeField"));
            assertEquals("Valley", text(panel, "mainAreaNameField"));
            // Disposing closes the modal dialog and lets the pending doClick return.
            shown.dispose();
        });
    }

    /**
     * Returns the object passed to merge, not the managed copy.
     */
    private Mainarea mainarea(String code, String name) {
        Mainarea mainarea = new Mainarea();
        mainarea.setMainAreaCode(code);
        mainarea.setMainAreaName(name);
        save(mainarea);
        return mainarea;
    }

    /**
     * All records are merged in one transaction and committed together.
     */
    private void save(Object... records) {
        em.getTransaction().begin();
        for (Object record : records) {
            em.merge(record);
        }
        em.getTransaction().commit();
    }

    private String row(String sql) {
        return String.valueOf(em.createNativeQuery(sql).getSingleResult());
    }

    private static <P extends BasePanel> P show(P panel, Object record) {
        panel.setEntity(record);
        JFrame frame = new JFrame();
        frame.add((Component) panel);
        frame.pack();
        frame.setVisible(true);
        return panel;
    }

    /**
     * Only direct children are searched, with no recursion; an absent name fails the test.
     */
    private static Component find(Container container, String name) {
        for (Component component : container.getComponents()) {
            if (name.equals(component.getName())) {
                return component;
            }
        }
        throw new AssertionError("no field " + name);
    }

    private static String text(Container container, String name) {
        return ((JTextField) find(container, name)).getText();
    }

    /** Replaces the text by key strokes as the keyboard delivers them: only an enabled, editable field takes them. */
    private static void type(JTextField field, String keys) {
        field.selectAll();
        for (char key : keys.toCharArray()) {
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, key));
        }
    }

    /**
     * invokeAndWait wraps whatever the step throws in InvocationTargetException. An Error cause,
     * such as a failed assertion, is rethrown as itself so JUnit reports it. Other causes leave
     * still wrapped.
     */
    private static void onEdt(Runnable step) throws Exception {
        try {
            SwingUtilities.invokeAndWait(step);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof Error) {
                throw (Error) ex.getCause();
            }
            throw ex;
        }
    }
}
