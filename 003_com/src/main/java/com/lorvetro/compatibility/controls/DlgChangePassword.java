/*
 * A modal Swing dialog that collects a user name, an old password and a new password, and reports
 * whether the user confirmed with OK. The public constructor builds the form through the private
 * one and can lock the user name field. Document listeners on the new and confirm fields re-check
 * after each edit whether the two match, and enable or disable OK to follow. showDialog blocks
 * until the dialog is hidden and then returns the flag that close stored; getResult reads the
 * field values afterwards.
 */
package com.lorvetro.compatibility.controls;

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

public class DlgChangePassword extends JBaseDialog
{
  /**
   * Outcome returned by showDialog. Only close sets it, so hiding the window through its close box
   * leaves it unchanged (false unless close(true) ran earlier).
   */
  boolean rc = false; 
  
  public DlgChangePassword( Component parent, String userName ) 
  {
    // Uses parent itself when it is a Frame, otherwise its nearest Frame ancestor;
    // getAncestorOfClass yields null when there is none.
    this( (parent instanceof Frame ? (Frame)parent : 
                (Frame)SwingUtilities.getAncestorOfClass( Frame.class, parent ) ), true );
    setLocationRelativeTo( parent );
    // A given user name is shown read-only, so only the passwords can be edited.
    if ( userName != null )
    {
      edit.setText( userName );
      edit.setEnabled( false );
    }
  }
  
  private DlgChangePassword( Frame parent, boolean modal ) 
  {
    super( parent, modal );
    initForm();
    
    // Called after initForm, so the four labels already carry their texts when their widths are
    // adjusted.
    UIUtilities.setPreferredWidthToMaximumPreferredWidth( 
      new JComponent[] { label, label1, label2, label3 } );
  }
  
  public String[] getResult()
  {
    // Returns user name, old password (edit1) and new password (edit2); the confirm field edit3 is
    // not included, as it only gates the OK button.
    return new String[] { edit.getText(), new String(edit1.getPassword()), new String(edit2.getPassword()) };
  }
  
  public boolean showDialog()
  {
    // The dialog is modal, so show() returns only after setVisible(false) hides it, by which time
    // close may have set rc.
    show();
    return rc;
  }

  /**
   * Every kind of change re-runs the same match check, whether the text was typed, deleted or
   * otherwise altered.
   */
  class DocumentListenerAdapter implements DocumentListener
  {
    public void insertUpdate(DocumentEvent e)
    {
      doConfirm();
    }
    
    public void removeUpdate(DocumentEvent e)
    {
      doConfirm();
    }
    
    public void changedUpdate(DocumentEvent e)
    {
      doConfirm();
    }
  }
  
  // OK is only enabled while the new and confirmed passwords match
  private void doConfirm()
  {
    // Compares edit2 and edit3 as strings, so both empty counts as a match; for example "abc"
    // against "ab" disables OK until they agree again.
    String s1 = new String(edit2.getPassword());
    String s2 = new String(edit3.getPassword());
    
    btnOK.setEnabled( s1.equals( s2 ) );
  }
  
  private void close( boolean rc )
  {
    this.rc = rc;
    DlgChangePassword_windowClosing();
  }
  
  private void DlgChangePassword_windowClosing()
  {
    setVisible( false );
  }
 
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

  private void initForm()
  {
    label.setText( UIConstants.usernameText );
    label1.setText( UIConstants.oldPassword );
    label2.setText( UIConstants.newPassword );
    label3.setText( UIConstants.confirmPassword );
    
    edit.setText( "" );
    edit1.setText( "" );
    edit2.setText( "" );
    // The listener is added after setText(""), so OK keeps its default enabled state until the
    // first edit in edit2 or edit3.
    edit2.getDocument().addDocumentListener( new DocumentListenerAdapter() );
    edit3.setText( "" );
    // Watching both fields means typing in either one re-evaluates the match.
    edit3.getDocument().addDocumentListener( new DocumentListenerAdapter() );

    btnOK.setText( UIConstants.okButtonText );
    btnOK.setMnemonic(UIConstants.okButtonMnemonic);
    btnOK.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        close(true); 
      }
    } );
    
    btnCancel.setText( UIConstants.cancelButtonText );
    btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
    btnCancel.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        close(false); 
      }
    } );
    
    JPanel pEdit = new JPanel();
    pEdit.setLayout( new BoxLayout( pEdit, BoxLayout.X_AXIS ) );
    pEdit.add( label );
    pEdit.add( Box.createRigidArea( new Dimension(8,0) ) );
    pEdit.add( edit );
    
    JPanel pEdit1 = new JPanel();
    pEdit1.setLayout( new BoxLayout( pEdit1, BoxLayout.X_AXIS ) );
    pEdit1.add( label1 );
    pEdit1.add( Box.createRigidArea( new Dimension(8,0) ) );
    pEdit1.add( edit1 );
    
    JPanel pEdit2 = new JPanel();
    pEdit2.setLayout( new BoxLayout( pEdit2, BoxLayout.X_AXIS ) );
    pEdit2.add( label2 );
    pEdit2.add( Box.createRigidArea( new Dimension(8,0) ) );
    pEdit2.add( edit2 );
    
    JPanel pEdit3 = new JPanel();
    pEdit3.setLayout( new BoxLayout( pEdit3, BoxLayout.X_AXIS ) );
    pEdit3.add( label3 );
    pEdit3.add( Box.createRigidArea( new Dimension(8,0) ) );
    pEdit3.add( edit3 );
    
    JPanel pTop = new JPanel();
    pTop.setLayout( new BoxLayout( pTop, BoxLayout.Y_AXIS ) );    
    pTop.add( pEdit );
    pTop.add( Box.createRigidArea( new Dimension(0,11) ) );
    pTop.add( pEdit1 );
    pTop.add( Box.createRigidArea( new Dimension(0,11) ) );
    pTop.add( pEdit2 );
    pTop.add( Box.createRigidArea( new Dimension(0,11) ) );
    pTop.add( pEdit3 );
    
    JPanel pBottom = new JPanel();
    pBottom.setLayout( new FlowLayout( FlowLayout.CENTER, 4, 0 ) );
    pBottom.add( btnOK );
    pBottom.add( btnCancel );
    
    JPanel panel = new JPanel();
    panel.setLayout( new BorderLayout(0,11) );
    panel.add( pTop, BorderLayout.NORTH );
    panel.add( pBottom, BorderLayout.SOUTH );
    panel.setBorder( UIConstants.dialogBorder );    
    
    this.getContentPane().setLayout(new BorderLayout());
    this.getContentPane().add(panel, BorderLayout.CENTER);
    // Enter activates OK through the root pane, which runs the same close(true) path as clicking
    // it.
    this.getRootPane().setDefaultButton( btnOK );
    
    setTitle( UIConstants.changePasswordText );
    setVisible( false );
    setSize( 330, 203 );

    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        // Hides without calling close, so rc keeps its current value.
        DlgChangePassword_windowClosing();
      }
    });
  }

  protected void closeDialog()
  {
    // Handled like Cancel: rc becomes false before the dialog is hidden.
    close(false);
  };
}
