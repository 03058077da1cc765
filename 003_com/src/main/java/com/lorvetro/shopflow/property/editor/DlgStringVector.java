/*
 * Modal dialog that edits a Vector of strings as plain text, one element per line. fromVector
 * writes each element followed by a line feed into the text area. getResult parses the current
 * text back with toVector, which keeps blank lines as empty strings. showDialog blocks until OK,
 * Cancel or the window close hides the dialog, then returns whether OK was pressed. The text is
 * parsed only when getResult is called.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 *	定义了字符串属性向量对话框 DlgStringVector
 **/
class DlgStringVector extends JBaseDialog
{
  boolean rc = false;
  private static final String LINEFEED = "\n";
  private static final String EMPTY = "";

  /**
   * 创建一个新的DlgStringVector实例
   */
  DlgStringVector(Component parent, Vector values)
  {
    this(parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class,parent),true);
    setLocationRelativeTo(parent);
    // A null vector leaves the text area empty.
    textArea.setText(fromVector(values));
  }
  private DlgStringVector(Frame parent, boolean modal)
  {
    super(parent, modal);
    initForm();
  }
  public Vector getResult()
  {
    // Builds a new Vector on each call from whatever text the area holds at that moment.
    return toVector(textArea.getText());
  }
  public boolean showDialog()
  {
    show();
    return rc;
  }
  private String fromVector(Vector values)
  {
    StringBuffer result = new StringBuffer();
    if ( values != null )
    {
      for ( ListIterator e = values.listIterator(); e.hasNext(); )
        result.append((String)e.next() + LINEFEED);
    }
    return result.toString();
  }
  private Vector toVector(String value)
  {
    Vector result = new Vector();
    // The third argument makes the tokenizer return each line feed as its own token, which is how
    // empty lines are detected.
    StringTokenizer st = new StringTokenizer(value, LINEFEED, true);
    // Starts true so that a line feed at the very start of the text yields an empty first element.
    boolean wasToken = true;
    while ( st.hasMoreTokens() )
    {
      String item = (String)st.nextElement();
      if ( LINEFEED.equals(item) )
      {
        // a line feed right after another one (or at the start) is an empty line
        if ( wasToken )
          result.addElement(EMPTY);
        wasToken = true;
      }
      else
      {
        wasToken = false;
        result.addElement(item);
      }
    }
    // Example: the text a LF LF b LF gives the tokens a, LF, LF, b, LF. Only the second LF follows
    // another LF, so the result is a, empty, b. The trailing LF adds nothing, which lets text
    // written by fromVector round-trip. Empty text gives an empty Vector.
    return result;
  }

  private void close(boolean rc)
  {
    // The flag is set before hiding so that showDialog, which resumes once the dialog hides,
    // returns the new value.
    this.rc = rc;
    DlgStringVector_windowClosing();
  }

  private void DlgStringVector_windowClosing()
  {
    setVisible(false);
  }
  JButton btnOK = new JButton();

  JButton btnCancel = new JButton();

  JTextArea textArea = new JTextArea();

  JPanel pButton = new JPanel();

  JPanel panel = new JPanel();

  /**
   *	组件初始化
   */
  private void initForm()
  {
    btnOK.setText(UIConstants.okButtonText);
    btnOK.setMnemonic(UIConstants.okButtonMnemonic);
    btnOK.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close(true);
      }
    });
    btnCancel.setText(UIConstants.cancelButtonText);
    btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
    btnCancel.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close(false);
      }
    });
    pButton.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
    pButton.add(btnOK);
    pButton.add(btnCancel);
    panel.setLayout(new BorderLayout(0, 11));
    panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
    panel.add(pButton, BorderLayout.SOUTH);
    panel.setBorder(UIConstants.dialogBorder);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel, BorderLayout.CENTER);
    getRootPane().setDefaultButton(btnOK);
    setTitle("Vector");
    setVisible(false);
    setSize(250, 405);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        DlgStringVector_windowClosing();
      }
    });
  }
  protected void closeDialog()
  {
    // Treated as Cancel.
    close(false);
  }
}
