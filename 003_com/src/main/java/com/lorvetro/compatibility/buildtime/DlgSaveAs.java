/*
 * Asks in a modal dialog for the new name to save a Keyed object under, and for a revision as well
 * when the object's type carries one. The constructor copies the object's current name into
 * edName. For the versioned types it tests, it also narrows edName and shows edRevision holding
 * the current revision. The visibility of edRevision then tells getResult whether to return one
 * string or two. showDialog returns true only when OK is pressed.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.client.BillOfMaterials;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.MasterRecipe;
import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.client.ProcessBillOfMaterials;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class DlgSaveAs extends JBaseDialog
  {
  DlgSaveAs(Component parent, Keyed object)
    {
    // JBaseDialog needs a Frame owner, so a non-Frame parent is replaced by its nearest Frame
    // ancestor.
    this(parent instanceof Frame ? (Frame)parent : ( Frame ) SwingUtilities.getAncestorOfClass( Frame.class , parent ) ,true );
    setLocationRelativeTo(parent);
    // With a null object, the title stays "Save As" from initForm and both fields stay empty.
    if ( object != null )
      {
      setTitle( "Save " + ClassUtility.getDisplayName(object.getClass()) + " As" );
      // label3 shows the object's current identity as its toString gives it, next to the "Save"
      // label.
      label3.setText(object.toString());
      if ( object instanceof BillOfMaterials )
        {
        edName.setText(((BillOfMaterials)object).getBomName());
        // edName takes edRevision's size from initForm, 82 wide. Starting at x 56 it ends at 138,
        // so it sits left of edRevision at x 144 instead of overlapping it at its default width of
        // 162.
        edName.setSize(edRevision.getSize().width,edName.getSize().height);
        edRevision.setText( ((BillOfMaterials)object).getRevision());
        // Making the revision field visible is the flag getResult reads.
        edRevision.setVisible(true);
        }
      else if ( object instanceof Part )
        {
        edName.setText(((Part)object).getPartNumber());
        edName.setSize(edRevision.getSize().width,edName.getSize().height);
        edRevision.setText(((Part)object).getPartRevision());
        edRevision.setVisible(true);
        }
      else if ( object instanceof Route )
        {
        edName.setText(((Route)object).getRouteName());
        edName.setSize(edRevision.getSize().width,edName.getSize().height);
        edRevision.setText(((Route)object).getRevision());
        edRevision.setVisible(true);
        }
      else if ( object instanceof MasterRecipe )
        {
        edName.setText(((MasterRecipe)object).getName());
        edName.setSize(edRevision.getSize().width,edName.getSize().height);
        edRevision.setText(((MasterRecipe)object).getRevision());
        edRevision.setVisible(true);
        }
      else if ( object instanceof ActivitySet )
        {
        edName.setText(((ActivitySet)object).getName());
        edName.setSize(edRevision.getSize().width,edName.getSize().height);
        edRevision.setText(((ActivitySet)object).getRevision());
        edRevision.setVisible(true);
        }
      else if ( object instanceof LabelDesign )
        {
        edName.setText(((LabelDesign)object).getLabelDesignName());
        edName.setSize(edRevision.getSize().width,edName.getSize().height);
        edRevision.setText(((LabelDesign)object).getLabelDesignRevision());
        edRevision.setVisible(true);
        }
      else if ( object instanceof ProcessBillOfMaterials )
        {
        edName.setText(((ProcessBillOfMaterials)object).getBomName());
        edName.setSize(edRevision.getSize().width,edName.getSize().height);
        edRevision.setText( ((ProcessBillOfMaterials)object).getRevision());
        edRevision.setVisible(true);
        }
      else if ( object instanceof ReportDataDefinition )
        {
        edName.setText(((ReportDataDefinition)object).getReportDataDefinitionName());
        edName.setSize(edRevision.getSize().width,edName.getSize().height);
        edRevision.setText(((ReportDataDefinition)object).getReportDataDefinitionRevision());
        edRevision.setVisible(true);
        }
      else if ( object instanceof ReportDesign )
        {
        edName.setText(((ReportDesign)object).getReportDesignName());
        edName.setSize(edRevision.getSize().width,edName.getSize().height);
        edRevision.setText(((ReportDesign)object).getReportDesignRevision());
        edRevision.setVisible(true);
        }
      else
        edName.setText(object.getName());
      // Selecting the prefilled text lets the user's typing replace it.
      edName.selectAll();
      }
    }
  private DlgSaveAs(Frame parent, boolean modal)
    {
    super(parent, modal);
    initForm();
    }

  /**
   * The result holds either {name} or {name, revision}, in that order, and the caller tells them
   * apart by array length. The text is returned as typed, without trimming.
   */
  public String[] getResult()
    {
    if ( edRevision.isVisible() )
      return new String[]{edName.getText(),edRevision.getText()};
    else
      return new String[]{edName.getText()};
    }

  public boolean showDialog()
    {
    show();
    return rc;
    }

  /**
   * rc is stored before hiding, because hiding releases the blocked showDialog, which returns rc.
   */
  private void close(boolean rc)
    {
    this.rc = rc;
    DlgSaveAs_windowClosing();
    }
  private void DlgSaveAs_windowClosing()
    {
    setVisible(false);
    }
  /**
   * Closes as a cancel, so showDialog returns false.
   */
  protected void closeDialog()
    {
    close(false);
    }

  boolean rc = false;

  JLabel     label1     = new JLabel();
  JLabel     label2     = new JLabel();
  JLabel     label3     = new JLabel();
  JTextField edName     = new JTextField();
  JTextField edRevision = new JTextField();
  JButton    btnOK      = new JButton();
  JButton    btnCancel  = new JButton();

  private void initForm()
    {
    // Components are placed at fixed pixel bounds because the content pane uses no layout manager.
    label1.setBounds(16, 14, 32, 14);
    label1.setText("Save");
    label2.setBounds(16, 40, 32, 16);
    label2.setText("As:");
    label3.setBounds(56, 14, 170, 14);
    label3.setText("");
    edName.setBounds(56, 38, 162, 20);
    edRevision.setBounds(144,38,82,20);
    // Hidden until the constructor finds a versioned object, so the default result is the name
    // alone.
    edRevision.setVisible(false);
    btnOK.setText(UIConstants.okButtonText);
    btnOK.setBounds(242, 14, 75, 23);
    btnOK.addActionListener(new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        close(true);
        }
      });
    btnCancel.setText(UIConstants.cancelButtonText);
    btnCancel.setBounds(242, 46, 75, 23);
    btnCancel.addActionListener(new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        close(false);
        }
      });
    getContentPane().setLayout(null);
    getContentPane().add(label1);
    getContentPane().add(label2);
    getContentPane().add(label3);
    getContentPane().add(edName);
    getContentPane().add(edRevision);
    getContentPane().add(btnOK);
    getContentPane().add(btnCancel);
    // Pressing Enter triggers OK.
    getRootPane().setDefaultButton(btnOK);
    setTitle("Save As");
    setVisible(false);
    setSize(336, 112);
    // The close box only hides the dialog without touching rc, so showDialog returns false unless
    // OK set it earlier.
    addWindowListener(new WindowAdapter()
      {
      public void windowClosing(WindowEvent e)
        {
        DlgSaveAs_windowClosing();
        }
      });
    }
  }
