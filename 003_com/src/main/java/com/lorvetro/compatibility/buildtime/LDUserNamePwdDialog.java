/*
 * Modal dialog that collects a LiveData user name and password, checks them through the owning
 * LDBrowserView, and can show and copy an encoded form of the password. Every button and the
 * password field report to one actionPerformed, which branches on the event source. Set passes the
 * credentials to the view and runs its credential test, and any exception's stack trace is shown
 * in red in the message area. Encode (or Enter in the password field) fills the read-only encoded
 * field through LDBase64Encoder, Copy puts that text on the system clipboard, and Close disposes
 * the dialog.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/***************************************************************************
 * User name and encoded password setting dialog
 * 
 **************************************************************************/
public class LDUserNamePwdDialog extends JDialog implements ActionListener {
  private JButton encodeBt;

  private JButton copyBt;
  private JButton setBt;

  private JButton closeBt;

  private JTextField userNameTf;

  private JPasswordField pwdTf;
  private JTextField encodedTf;

  /**
   * Cleared on every Set and written only when the credential test throws.
   */
  private JTextArea msgArea;
  /**
   * Receives the credentials and performs the credential test.
   */
  private LDBrowserView ldBrowserView;

  public LDUserNamePwdDialog(LDBrowserView ldBrowserView) {
    // The owner is the nearest Frame ancestor of the view, and true makes the dialog modal,
    // blocking input to that frame until the dialog is disposed.
    super((Frame) SwingUtilities.getAncestorOfClass(Frame.class, ldBrowserView),
        "Live Data User Name - Password Setting", true);
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setSize(new Dimension(380, 260));
    this.ldBrowserView = ldBrowserView;
    // Centers over the same frame, and on screen when no Frame ancestor exists and the argument is
    // null.
    setLocationRelativeTo((Frame) SwingUtilities.getAncestorOfClass(Frame.class, ldBrowserView));
    buildView();
  }

  /**************************************************************************
   * Make Grid Bag Constraints
   **************************************************************************/
  private void makeConst(GridBagConstraints ct, int column, int row, int gw, int gh, double wx, double wy, int ipadx,
      int ipady) {
    // Overwrites only position, span, weights and padding on the shared constraints object,
    // keeping the caller's anchor, fill and insets; reuse is possible because
    // GridBagLayout.setConstraints stores a copy.
    ct.gridx = column;
    ct.gridy = row;
    ct.gridwidth = gw;
    ct.gridheight = gh;
    ct.weightx = wx;
    ct.weighty = wy;
    ct.ipadx = ipadx;
    ct.ipady = ipady;
  }

  /**************************************************************************
   * Build View
   **************************************************************************/
  private void buildView() {

    setBt = new JButton("Set");
    setBt.addActionListener(this);
    // Enter pressed in the dialog outside the password field triggers Set.
    this.getRootPane().setDefaultButton(setBt);
    closeBt = new JButton("Close");
    closeBt.addActionListener(this);
    encodeBt = new JButton("Encode"); // encodeString
    encodeBt.addActionListener(this);

    copyBt = new JButton("Copy"); // copy encoded string to clip board
    copyBt.addActionListener(this);

    msgArea = new JTextArea();
    msgArea.setEditable(false);
    // Without wrapping, long stack-trace lines scroll sideways inside the JScrollPane.
    msgArea.setLineWrap(false);

    // Build left panel
    JPanel leftPn = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    leftPn.add(encodeBt);
    leftPn.add(copyBt);
    // Build right panel
    JPanel rightPn = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    rightPn.add(setBt);
    rightPn.add(closeBt);

    // Build button panel
    JPanel buttonPn = new JPanel(new BorderLayout()) {
      @Override
      public Insets getInsets() {
        return new Insets(5, 0, 5, 0);
      }
    };
    buttonPn.add(leftPn, BorderLayout.WEST);
    buttonPn.add(rightPn, BorderLayout.EAST);

    JLabel userNameLb = new JLabel("User Name:");
    JLabel pwdLb = new JLabel("Password:");
    JLabel encodeLb = new JLabel("Encoded String:");
    userNameTf = new JTextField();
    pwdTf = new JPasswordField();
    // Enter in the password field is routed to the encode branch of actionPerformed.
    pwdTf.addActionListener(this);
    encodedTf = new JTextField();
    encodedTf.setEditable(false);
    JPanel gridbagPn = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints constraint = new GridBagConstraints();
    constraint.anchor = GridBagConstraints.WEST;
    gridbagPn.setLayout(gbl);
    constraint.fill = GridBagConstraints.NONE;
    constraint.insets = new Insets(5, 5, 0, 5);
    makeConst(constraint, 0, 0, 1, 1, 0.01, 1.0, 0, 0);
    gbl.setConstraints(userNameLb, constraint);
    gridbagPn.add(userNameLb);
    makeConst(constraint, 0, 1, 1, 1, 0.01, 1.0, 0, 0);
    gbl.setConstraints(pwdLb, constraint);
    gridbagPn.add(pwdLb);
    makeConst(constraint, 0, 2, 1, 1, 0.01, 1.0, 0, 0);
    gbl.setConstraints(encodeLb, constraint);
    gridbagPn.add(encodeLb);

    constraint.fill = GridBagConstraints.HORIZONTAL;
    // Label weightx 0.01 against field weightx 0.95 gives the fields about 99% of any extra width,
    // with fill HORIZONTAL stretching them.
    makeConst(constraint, 1, 0, 1, 1, 0.95, 1.0, 0, 0);
    gbl.setConstraints(userNameTf, constraint);
    gridbagPn.add(userNameTf);
    makeConst(constraint, 1, 1, 1, 1, 0.95, 1.0, 0, 0);
    gbl.setConstraints(pwdTf, constraint);
    gridbagPn.add(pwdTf);
    makeConst(constraint, 1, 2, 1, 1, 0.95, 1.0, 0, 0);
    gbl.setConstraints(encodedTf, constraint);
    gridbagPn.add(encodedTf);

    JPanel holderPn = new JPanel(new BorderLayout()) {
      @Override
      public Insets getInsets() {
        return new Insets(5, 5, 0, 5);
      }
    };

    // Added without a constraint, the scroll pane goes to CENTER and fills the holder.
    holderPn.add(new JScrollPane(msgArea));

    getContentPane().add(gridbagPn, BorderLayout.NORTH);
    getContentPane().add(holderPn, BorderLayout.CENTER);
    getContentPane().add(buttonPn, BorderLayout.SOUTH);

  }

  /**************************************************************************
   * ActionListener event handler
   **************************************************************************/
  @Override
  public void actionPerformed(ActionEvent evt) {
    Object src = evt.getSource();
    if (src.equals(setBt)) {
      // An empty message area after Set means the credential test returned without throwing.
      msgArea.setText("");
      String userName = userNameTf.getText();
      char[] pwdChars = pwdTf.getPassword();
      ldBrowserView.setUserNameAndPwd(userName, pwdChars);
      try {
        ldBrowserView.testLiveDataCredential();
      } catch (Exception any) {
        StringWriter sWriter = new StringWriter();
        // The full stack trace is captured into a string so it can be shown in the dialog.
        any.printStackTrace(new PrintWriter(sWriter));

        // Font and color are set only here and never reset, so later failure text keeps them.
        msgArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        msgArea.setForeground(Color.RED);
        msgArea.setText("Verify that LiveData Server is up and Credential is valid.\r\n");
        msgArea.append(sWriter.toString());
      }
    } else if (src.equals(encodeBt) || src.equals(pwdTf)) {
      try {
        char[] pwdChars = pwdTf.getPassword();
        String pwdStr = String.valueOf(pwdChars);
        // An empty or whitespace-only password leaves the encoded field as it was, and encoding
        // exceptions are ignored the same way.
        if (pwdStr != null && pwdStr.trim().length() > 0)
          encodedTf.setText(LDBase64Encoder.encode(pwdStr));
      } catch (Exception exc) {
      }
    } else if (src.equals(copyBt)) {
      String encodedPwd = encodedTf.getText();
      if (encodedPwd != null) {
        StringSelection contents = new StringSelection(encodedPwd);
        // With a null owner, the dialog gets no notice when the clipboard contents are later
        // replaced.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, null);
      }
    } else if (src.equals(closeBt)) {
      // Same effect as the window close button, given DISPOSE_ON_CLOSE.
      dispose();
    }
  }

}
