package lookup;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Dialog that is disposed when closed. Callers fill it with a panel or table.
 */
public class BaseDialog extends JDialog {

    public BaseDialog(Frame owner, boolean modal) {
        super(owner, modal);
        // Closing from the window frame frees the dialog rather than only hiding it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
}
