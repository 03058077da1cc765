/*
 * Modal dialog that asks for a new password twice and keeps OK enabled only while both fields hold
 * the same text. The constructor builds the form through initForm and then gives both labels the
 * same width. Every edit in either field calls doConfirm to recheck the match. Callers call
 * showDialog, which blocks until the dialog is hidden, and then read the entered text through
 * getResult.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.operationalreporting.I18NUtility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A simple dialog for entering and confirming a new password.
 */
public class DlgPassword extends JBaseDialog {
    /**
     * Set true by OK and false by Cancel or closeDialog; closing the window leaves it unchanged.
     */
    boolean rc = false;

    /**Creates a new instance of DlgPassword*/
    public DlgPassword(Component parent) {
        // A Frame parent owns the dialog directly; otherwise the nearest enclosing Frame does. The
        // dialog is always modal.
        this((parent instanceof Frame) ? (Frame) parent : (Frame) (SwingUtilities.getAncestorOfClass(Frame.class, parent)), true);
        // Positioned after the private constructor has run initForm and set the size.
        setLocationRelativeTo(parent);
    }

    /** Construct the dialog */
    private DlgPassword(Frame parent, boolean modal) {
        super(parent, modal);
        initForm();

        // match size of labels
        UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[] {label1, label2});
    }

    public String[] getResult() {
        // Returns a one-element array holding the first field's text; the confirm field serves
        // only the match check.
        return new String[] { new String(edit1.getPassword()) };
    }

    public boolean showDialog() {
        // Blocks because the dialog is modal, so rc already holds the outcome when it is returned.
        show();
        return rc;
    }

    private void doConfirm() {
        String s1 = new String(edit1.getPassword());
        String s2 = new String(edit2.getPassword());

        // Example: "abc" against "ab" disables OK, and "abc" against "abc" enables it. Two empty
        // fields count as matching.
        btnOK.setEnabled(s1.equals(s2));
    }

    // -------------------------------------------------------------
    // Event handlers and private methods
    // -------------------------------------------------------------

    private void close(boolean yn) {
        // Stored before hiding so the blocked showDialog call sees the outcome.
        rc = yn;
        DlgPassword_windowClosing();
    }

    private void DlgPassword_windowClosing() {
        setVisible(false);
    }

    JLabel label1 = new JLabel();
    JLabel label2 = new JLabel();
    JPasswordField edit1 = new JPasswordField();
    JPasswordField edit2 = new JPasswordField();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();

    JPanel pEdit1 = new JPanel();
    JPanel pEdit2 = new JPanel();
    JPanel pTop = new JPanel();
    JPanel pBottom = new JPanel();

    JPanel panel = new JPanel();

    private void initForm() {
        // instantiate sub-components
        label1.setText(I18NUtility.getUILabel(getServer(), "NEW_PASSWORD", UIConstants.newPassword));
        label2.setText(I18NUtility.getUILabel(getServer(), "CONFIRM_PASSWORD", UIConstants.confirmPassword));
        edit1.setText("");
        // Each field gets its own adapter, and every insert, remove or attribute change calls
        // doConfirm.
        edit1.getDocument().addDocumentListener(new DocumentListenerAdapter());
        edit2.setText("");
        edit2.getDocument().addDocumentListener(new DocumentListenerAdapter());

        btnOK.setText(I18NUtility.getUILabel(getServer(), "OK", UIConstants.okButtonText));
        btnOK.setMnemonic(UIConstants.okButtonMnemonic);
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                close(true);
            }
        });

        btnCancel.setText(I18NUtility.getUILabel(getServer(), "CANCEL", UIConstants.cancelButtonText));
        btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                close(false);
            }
        });

        // compose the dialog
        pEdit1.setLayout(new BoxLayout(pEdit1, BoxLayout.X_AXIS));
        pEdit1.add(label1);
        pEdit1.add(Box.createRigidArea(new Dimension(8, 0)));
        pEdit1.add(edit1);

        pEdit2.setLayout(new BoxLayout(pEdit2, BoxLayout.X_AXIS));
        pEdit2.add(label2);
        pEdit2.add(Box.createRigidArea(new Dimension(8, 0)));
        pEdit2.add(edit2);

        pTop.setLayout(new BoxLayout(pTop, BoxLayout.Y_AXIS));
        pTop.add(pEdit1);
        pTop.add(Box.createRigidArea(new Dimension(0, 11)));
        pTop.add(pEdit2);

        pBottom.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
        pBottom.add(btnOK);
        pBottom.add(btnCancel);

        panel.setLayout(new BorderLayout());
        panel.add(pTop, BorderLayout.NORTH);
        panel.add(pBottom, BorderLayout.SOUTH);
        panel.setBorder(UIConstants.dialogBorder);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);

        // Pressing Enter activates OK while the button is enabled.
        getRootPane().setDefaultButton(btnOK);

        setTitle(I18NUtility.getUILabel(getServer(), "EP_ENTER_PASSWORD", UIConstants.EP_ENTER_PASSWORD));
        setVisible(false);
        setSize(288, 144);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                // The close box only hides the dialog and does not touch rc.
                DlgPassword_windowClosing();
            }
        });
    }

    // listeners
    class DocumentListenerAdapter implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            doConfirm();
        }
        public void removeUpdate(DocumentEvent e) {
            doConfirm();
        }
        public void changedUpdate(DocumentEvent e) {
            doConfirm();
        }
    }

    private ServerImpl server;

    public ServerImpl getServer() {
        return ServerImpl.getDefaultServer();
    }

    public void setServer(ServerImpl server) {
        this.server = server;
    }

    /**
     * Calls 'close'
     */
    @Override
	protected void closeDialog() {
        // Treats this base-dialog close request as Cancel.
        close(false);
    }
}
