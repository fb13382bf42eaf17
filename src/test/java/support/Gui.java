package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import form.BaseForm;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Drives Swing from tests: runs code on the event thread, and answers the program's message
 * boxes and dialogs, recording the message of each one it closes.
 */
public final class Gui {

    private static final List<String> messages = new ArrayList<String>();
    private static volatile Consumer<JDialog> handler;
    private static final Queue<Object[]> titled = new ConcurrentLinkedQueue<Object[]>();

    static {
        // Every 150 ms the watcher checks for open dialogs on the event thread. A modal dialog
        // keeps the event thread pumping, so invokeAndWait still gets through while one is shown.
        Thread watcher = new Thread(() -> {
            while (true) {
                try {
                    // Any failure is swallowed so that one bad pass never stops later dialogs from
                    // being answered.
                    Thread.sleep(150);
                    SwingUtilities.invokeAndWait(Gui::answerShowingDialogs);
                } catch (Exception ex) {
                    // keep watching
                }
            }
        }, "dialog-watcher");
        // A daemon thread, so its endless loop does not keep the test JVM alive.
        watcher.setDaemon(true);
        watcher.start();
    }

    private Gui() {
    }

    /**
     * Closes every showing dialog: a test's handler gets it first; a plain message box is
     * recorded and answered with its first option (OK / Yes).
     */
    @SuppressWarnings("unchecked")
    private static void answerShowingDialogs() {
        for (Window w : Window.getWindows()) {
            // Only showing modal dialogs are handled. A non-modal window, or a modal dialog
            // without a JOptionPane and with no handler, is left open.
            if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                JDialog dialog = (JDialog) w;
                // Only the head of the queue is matched, so titled handlers fire strictly in the
                // order queued. A dialog whose title is not at the head falls through to the rules
                // below.
                Object[] byTitle = titled.peek();
                if (byTitle != null && byTitle[0].equals(dialog.getTitle())) {
                    titled.poll();
                    ((Consumer<JDialog>) byTitle[1]).accept(dialog);
                    continue;
                }
                Consumer<JDialog> h = handler;
                if (h != null) {
                    // Cleared before the call, so the handler is used for one dialog only, even if
                    // it opens another.
                    handler = null;
                    h.accept(dialog);
                    continue;
                }
                JOptionPane pane = find(dialog, JOptionPane.class);
                if (pane != null) {
                    synchronized (messages) {
                        messages.add(String.valueOf(pane.getMessage()));
                    }
                    // A pane with custom options gets its first one; a standard pane gets
                    // OK_OPTION.
                    pane.setValue(pane.getOptions() != null ? pane.getOptions()[0] : Integer.valueOf(JOptionPane.OK_OPTION));
                    dialog.dispose();
                }
            }
        }
    }

    /** The next modal dialog that appears is given to this handler instead of being answered. */
    public static void onNextDialog(Consumer<JDialog> next) {
        handler = next;
    }

    /**
     * Queues a handler for the next modal dialog with this title; handlers queued this way are
     * used in order, each once, while other dialogs are answered as usual.
     */
    public static void onDialog(String title, Consumer<JDialog> next) {
        titled.add(new Object[]{title, next});
    }

    /** Types into the text fields of a dialog, in their order, then presses its first button. */
    public static void fill(JDialog dialog, String... texts) {
        // Fields are taken depth first from the content pane. More texts than fields throws
        // IndexOutOfBoundsException, and fewer leaves the rest unchanged.
        List<JTextField> fields = findAll(dialog.getContentPane(), JTextField.class);
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
        // The dialog must hold a JOptionPane; otherwise this throws NullPointerException.
        JOptionPane pane = find(dialog, JOptionPane.class);
        pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
        dialog.dispose();
    }

    private static <T> void collect(Container root, Class<T> type, List<T> found) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                collect((Container) c, type, found);
            }
        }
    }

    /**
     * The text of every report window open now, one entry per window in opening order; the
     * windows are closed.
     */
    public static List<String> reportWindows() {
        return onEdt(() -> {
            List<String> texts = new ArrayList<String>();
            for (Window w : Window.getWindows()) {
                if (w instanceof JasperViewer && w.isShowing()) {
                    // Reads private fields of the JasperReports viewer classes; the names must
                    // match the library in use.
                    Field viewer = JasperViewer.class.getDeclaredField("viewer");
                    viewer.setAccessible(true);
                    Field context = JRViewer.class.getDeclaredField("viewerContext");
                    context.setAccessible(true);
                    StringBuilder text = new StringBuilder();
                    for (JRPrintPage page : ((JRViewerController) context.get(viewer.get(w))).getJasperPrint().getPages()) {
                        append(page.getElements(), text);
                    }
                    texts.add(text.toString());
                    // Disposed so that a later call does not return the same report again.
                    w.dispose();
                }
            }
            return texts;
        });
    }

    /** The file the stand-in queue LX300 of .ci/run appends every job to. */
    public static final File LX300 = new File("/var/spool/lx300/lx300.txt");

    /** What LX300 has printed past the offset, once it holds the text or after 10 seconds. */
    public static String lx300Since(long offset, String text) throws InterruptedException, IOException {
        String printed = "";
        // At most 100 polls of 100 ms, so about 10 seconds; this returns early once the text
        // appears.
        for (int i = 0; i < 100 && !printed.contains(text); i++) {
            Thread.sleep(100);
            byte[] all = LX300.exists() ? Files.readAllBytes(LX300.toPath()) : new byte[0];
            // The offset is clamped to the file length. With a 50-byte file and offset 80, the
            // start is 50 and the length 0, so the result is empty.
            printed = new String(all, (int) Math.min(offset, all.length), (int) Math.max(0, all.length - offset), StandardCharsets.UTF_8);
        }
        return printed;
    }

    private static void append(List<JRPrintElement> elements, StringBuilder text) {
        for (JRPrintElement element : elements) {
            if (element instanceof JRPrintText) {
                text.append(((JRPrintText) element).getFullText()).append('\n');
            } else if (element instanceof JRPrintFrame) {
                // Frames are walked recursively, so nested text appears in element order, one line
                // per text element.
                append(((JRPrintFrame) element).getElements(), text);
            }
        }
    }

    /** Every component of a type inside a container, depth first. */
    public static <T> List<T> findAll(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    /** Returns and forgets the messages of the boxes closed so far. */
    public static List<String> takeMessages() {
        // Locked because the watcher adds messages from the event thread.
        synchronized (messages) {
            List<String> copy = new ArrayList<String>(messages);
            messages.clear();
            return copy;
        }
    }

    /**
     * Must be called off the event thread, since invokeAndWait cannot run from it. Exceptions
     * thrown by the call come back on the caller's thread wrapped in IllegalStateException.
     */
    public static <T> T onEdt(Callable<T> call) {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(call.call());
                } catch (Exception ex) {
                    failure.set(ex);
                }
            });
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        if (failure.get() != null) {
            throw new IllegalStateException(failure.get());
        }
        return result.get();
    }

    public static void run(Runnable action) {
        onEdt(() -> {
            action.run();
            return null;
        });
    }

    /** Shows a form in a desktop pane of its own, as the main window does, with its title set. */
    public static <F extends BaseForm> F open(F form, String title) {
        run(() -> {
            JFrame frame = new JFrame();
            JDesktopPane desktop = new JDesktopPane();
            frame.setContentPane(desktop);
            frame.setSize(1400, 900);
            frame.setVisible(true);
            form.setBaseTitle(title);
            desktop.add(form);
            form.show();
        });
        return form;
    }

    /** The first component of a type inside a container, searched depth first. */
    public static <T> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits up to the given time for the event queue to settle and the watcher to answer. */
    public static void settle(long millis) {
        try {
            Thread.sleep(millis);
            // Sleeping first gives the 150 ms watcher a chance to run; the empty task then returns
            // only after the events queued before it have run.
            SwingUtilities.invokeAndWait(() -> { });
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
