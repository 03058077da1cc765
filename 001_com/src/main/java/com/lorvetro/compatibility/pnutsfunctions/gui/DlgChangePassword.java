/*
 * Modal dialog that collects a user name, the old password and a new password typed twice. The
 * private constructor builds the form, and the public one picks a Frame owner, positions the
 * dialog and can lock in a user name. Edits to the two new-password fields run doConfirm, so OK is
 * enabled only while they match. OK and Cancel go through close, which records rc and hides the
 * dialog; showDialog then returns rc, and getResult reads the fields.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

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
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Description: This dialog obtains the username, old password, and new
 * password on changing a password.
 */

public class DlgChangePassword extends JBaseDialog {
  /**
   * Set by close: true after OK, false after Cancel or closeDialog; closing the window from its
   * frame hides it without changing this.
   */
  boolean rc = false;

  /**
   * The owner is the parent itself if it is a Frame, else its nearest Frame ancestor, or null if
   * there is none. A non-empty user name is filled in and disabled, so it cannot be edited.
   */
  public DlgChangePassword(Component parent, String userName) {
    this((parent instanceof Frame)
         ? (Frame) parent
         : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent), true);

    setLocationRelativeTo( parent );

    if (userName != null && !"".equals(userName)) {
      edit.setText(userName);
      edit.setEnabled(false);
    }
  }

  /**
   * The public constructor always passes true here, so the dialog is modal.
   */
  private DlgChangePassword(Frame parent, boolean modal) {
    super(parent, modal);
    initForm();

    // force the labels to the same size so that the form looks good.
    UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[] {
        label, label1, label2, label3});
  }

  /**
   * Returns user name, old password and new password in that order; the confirmation is left out
   * because OK is enabled only while it equals the new password.
   */
  public String[] getResult() {
    return new String[] { edit.getText(),
        new String(edit1.getPassword()),
        new String(edit2.getPassword())};
  }

  /**
   * show() returns only once the modal dialog is hidden, so rc then holds the choice made.
   */
  public boolean showDialog() {
    show();
    return rc;
  }

  /**
   * For example, "abc" against "ab" disables OK, and typing the final "c" enables it again.
   */
  private void doConfirm() {
    String s1 = new String(edit2.getPassword());
    String s2 = new String(edit3.getPassword());
    btnOK.setEnabled(s1.equals(s2));
  }

  /**
   * The outcome is recorded before hiding, so showDialog can read it after show() returns.
   */
  private void close(boolean rc) {
    this.rc = rc;
    DlgChangePassword_windowClosing();
  }

  private void DlgChangePassword_windowClosing() {
    setVisible(false);
  }

  /**
   * label to label3 caption the user name, old, new and confirm fields edit to edit3; only edit is
   * plain text.
   */
  JLabel label = new JLabel();
  JLabel label1 = new JLabel();
  JLabel label2 = new JLabel();
  JLabel label3 = new JLabel();
  JTextField edit = new JTextField();
  JPasswordField edit1 = new JPasswordField();
  JPasswordField edit2 = new JPasswordField();
  JPasswordField edit3 = new JPasswordField();
  JButton btnOK = new JButton();
  JButton btnCancel = new JButton();

  /**
   * Initialize form
   */
  private void initForm() {
    label.setText("User Name:");
    label1.setText("Old Password:");
    label2.setText("New Password:");
    label3.setText("Confirm New Password:");

    edit.setText("");

    edit1.setText("");

    edit2.setText("");
    // Both new-password documents report to doConfirm, which keeps OK in step with whether they
    // match.
    edit2.getDocument().addDocumentListener(new DocumentListenerAdapter());

    edit3.setText("");
    edit3.getDocument().addDocumentListener(new DocumentListenerAdapter());

    btnOK.setText(UIConstants.okButtonText);
    btnOK.setMnemonic(UIConstants.okButtonMnemonic);
    btnOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close(true);
      }
    });

    btnCancel.setText(UIConstants.cancelButtonText);
    btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        close(false);
      }
    });

    //-- Top is the user name and password fields

    JPanel pEdit = new JPanel();
    // Each row holds a label, an 8-pixel gap and then the field; rows are stacked below with
    // 11-pixel gaps.
    pEdit.setLayout(new BoxLayout(pEdit, BoxLayout.X_AXIS));
    pEdit.add(label);
    pEdit.add(Box.createRigidArea(new Dimension(8,0)));
    pEdit.add(edit);

    JPanel pEdit1 = new JPanel();
    pEdit1.setLayout(new BoxLayout(pEdit1, BoxLayout.X_AXIS));
    pEdit1.add(label1);
    pEdit1.add(Box.createRigidArea(new Dimension(8,0)));
    pEdit1.add(edit1);

    JPanel pEdit2 = new JPanel();
    pEdit2.setLayout(new BoxLayout(pEdit2, BoxLayout.X_AXIS));
    pEdit2.add(label2);
    pEdit2.add(Box.createRigidArea(new Dimension(8,0)));
    pEdit2.add(edit2);

    JPanel pEdit3 = new JPanel();
    pEdit3.setLayout(new BoxLayout(pEdit3, BoxLayout.X_AXIS));
    pEdit3.add(label3);
    pEdit3.add(Box.createRigidArea(new Dimension(8,0)));
    pEdit3.add(edit3);

    JPanel pTop = new JPanel();
    pTop.setLayout(new BoxLayout(pTop, BoxLayout.Y_AXIS));
    pTop.add(pEdit);
    pTop.add(Box.createRigidArea(new Dimension(0,11)));
    pTop.add(pEdit1);
    pTop.add(Box.createRigidArea(new Dimension(0,11)));
    pTop.add(pEdit2);
    pTop.add(Box.createRigidArea(new Dimension(0,11)));
    pTop.add(pEdit3);

    //-- Bottom is the OK and Cancel buttons

    JPanel pBottom = new JPanel();
    pBottom.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
    pBottom.add(btnOK);
    pBottom.add(btnCancel);

    //-- Main panel

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(0, 11));
    panel.add(pTop, BorderLayout.NORTH);
    panel.add(pBottom, BorderLayout.SOUTH);
    panel.setBorder(UIConstants.dialogBorder);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel, BorderLayout.CENTER);

    getRootPane().setDefaultButton(btnOK);

    setTitle("Change Password");
    setVisible(false);
    setSize(330, 203);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        DlgChangePassword_windowClosing();
      }
    });
  }

  /**
   * closeDialog is treated as Cancel.
   */
  protected void closeDialog() {
    close(false);
  }

  /**
   * Insert, remove and attribute-change events all go to doConfirm.
   */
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
  };
}
