/*
 * Runs a modal two-list dialog that moves items between an "Available" and a "Selected" list, each
 * backed by a DefaultListModel. The constructor fills both models through setData, sorting them
 * with Utility.sort, and then drops from the available list anything already selected. The Add and
 * Remove buttons move items between the two models. When the edited object is a ProductionLine, a
 * ProductionQueue or WorkCenter still referenced by a Route cannot leave the selected list. The
 * caller invokes showDialog, which returns once OK or Cancel hides the dialog, and then reads
 * getResult.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.core.utility.Utility;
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
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * This class represents a List Selector Dialog.
 */

class DlgListSelector extends JBaseDialog
{
  /**
   * Set by close: true for OK, false for Cancel or closeDialog; closing the window with its close
   * box only hides the dialog and leaves this value unchanged.
   */
  boolean                             rc                 = false;
  /**
   * Only its type is read: when it is a ProductionLine, removals from the selected list are
   * checked for Route references.
   */
  private Keyed obj;

  DlgListSelector(Component parent, Object selected, Object available, Keyed object)
  {
    // Uses the parent as owner if it is a Frame, otherwise its nearest Frame ancestor, which is
    // null if there is none; the private constructor builds the form before the models are filled
    // below.
    this((parent instanceof Frame ? (Frame) parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent)), true);

    setData(dlmSelected,  selected);
    setData(dlmAvailable, available);

    // Removing each selected item from the available model by equals keeps any item from showing
    // in both lists.
    for (int i = dlmSelected.size() - 1; i >= 0; i--)
      dlmAvailable.removeElement(dlmSelected.get(i));

    setLocationRelativeTo(parent);

    obj = object;
  }

  private DlgListSelector(Frame parent, boolean modal)
  {
    super(parent, modal);
    initForm();

    // Must run after initForm: the four arrow buttons share one width, OK and Cancel share one
    // width, and both list panels get the same preferred size.
    UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] {btnAdd, btnRemove, btnAddAll, btnRemoveAll});
    UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[] {btnOK, btnCancel});
    UIUtilities.setPreferredSizeToAveragePreferredSize(new JComponent[] {pLeft, pRight});
  }

  public List getResult()
  {
    // Builds a new Vector in the selected list's display order, so changing it does not touch the
    // dialog; it reflects the list even after Cancel.
    List result = new Vector(dlmSelected.getSize());
    for(int i = 0; i < dlmSelected.getSize(); i++)
    {
      result.add(dlmSelected.get(i));
    }
    return result;
  }

  public boolean showDialog()
  {
    // For the modal dialog this call returns only after close or the window listener hides it, so
    // rc already holds the outcome.
    show();
    return(rc);
  }

  private void setData(DefaultListModel model, Object data)
  {
    // Data that is neither a List nor an Object[], including null, adds nothing to the model.
    if (data instanceof List)
      data = Utility.toArray((List) data);

    if (data instanceof Object[])
    {
      Object[] objects = Utility.sort((Object[]) data);

      for (int i = 0; i < objects.length; i++)
        model.addElement(objects[i]);
    }
  }

  private void btnAdd_actionPerformed()
  {
    // Each selected value is appended to the end of the selected list, so after moves that list is
    // no longer in sorted order.
    Object[] items = available.getSelectedValues();
    if (items != null)
    {
      for (int i = 0; i < items.length; i++)
      {
        dlmAvailable.removeElement(items[i]);
        dlmSelected.addElement(items[i]);
      }
    }
  }

  private void btnRemove_actionPerformed()
  {
    Object[] items = selected.getSelectedValues();
    if (items != null)
    {
      // Items are checked one at a time: at the first one that cannot be removed the method
      // returns, and items moved earlier in the same batch stay moved.
      for (int i = 0; i < items.length; i++)
      {
        if (obj instanceof ProductionLine)
        {
          if (items[i] instanceof ProductionQueue)
          {
            if (! canRemoveProductionQueue((ProductionQueue) items[i]))
            {
              return;
            }
          }
          else if (items[i] instanceof WorkCenter)
          {
            if (! canRemoveWorkCenter((WorkCenter) items[i]))
            {
              return;
            }
          }
        }

        dlmSelected.removeElement(items[i]);
        dlmAvailable.addElement(items[i]);
      }
    }
  }

  private void btnAddAll_actionPerformed()
  {
    // Walking from the last index appends available items in reverse, e.g. available [A, B, C]
    // adds C, B, A to the end of the selected list.
    for (int i = dlmAvailable.size() - 1; i >= 0; i--)
      dlmSelected.addElement(dlmAvailable.get(i));
    dlmAvailable.removeAllElements();
  }

  private void btnRemoveAll_actionPerformed()
  {
    // Every selected item is checked before anything moves, so one referenced queue or work center
    // blocks the whole Remove All and nothing moves.
    if (obj instanceof ProductionLine)
    {
      for (int i = dlmSelected.size() - 1; i >= 0; i--)
      {
        if (dlmSelected.get(i) instanceof ProductionQueue)
        {
          if (! canRemoveProductionQueue((ProductionQueue) dlmSelected.get(i)))
          {
            return;
          }
        }
        else if (dlmSelected.get(i) instanceof WorkCenter)
        {
          if (! canRemoveWorkCenter((WorkCenter) dlmSelected.get(i)))
          {
            return;
          }
        }
      }
    }

    // Items go back to the available list in reverse index order, appended after its existing
    // entries.
    for (int i = dlmSelected.size() - 1; i >= 0; i--)
      dlmAvailable.addElement(dlmSelected.get(i));
    dlmSelected.removeAllElements();
  }

  private void close(boolean rc)
  {
    // The outcome is stored before hiding, because hiding is what lets showDialog return and read
    // rc.
    this.rc = rc;
    DlgListSelector_windowClosing();
  }

  private void DlgListSelector_windowClosing()
  {
    // Only hides the dialog; disposing it is left to the caller.
    setVisible(false);
  }

  /**
   * Returns true when the work center has no Route references; otherwise it shows an error message
   * and returns false. If MESException is thrown, the stack trace is printed and the method
   * returns true.
   */
  private boolean canRemoveWorkCenter(WorkCenter wc)
  {
    try
    {
      if (! wc.xref_().hasReferences(Route.class))
        return true;

      JOptionPane.showMessageDialog(this, "Cannot remove " + wc.toString(), "IllegalArgumentException", JOptionPane.ERROR_MESSAGE);

      return false;
    }
    catch(MESException e)
    {
      e.printStackTrace();
    }

    return true;
  }

  /**
   * Same rule as canRemoveWorkCenter, applied to a production queue's Route references.
   */
  private boolean canRemoveProductionQueue(ProductionQueue pq)
  {
    try
    {
      if (! pq.xref_().hasReferences(Route.class))
        return true;

      JOptionPane.showMessageDialog(this, "Cannot remove " + pq.toString(), "IllegalArgumentException", JOptionPane.ERROR_MESSAGE);

      return false;
    }
    catch(MESException e)
    {
      e.printStackTrace();
    }

    return true;
  }


  JLabel             lAvailable   = new JLabel();
  JLabel             lSelected    = new JLabel();
  /**
   * Each JList below is built on one of these models, so moving elements between the models
   * updates the visible lists directly.
   */
  DefaultListModel   dlmAvailable = new DefaultListModel();
  DefaultListModel   dlmSelected  = new DefaultListModel();
  JList              available    = new JList(dlmAvailable);
  JList              selected     = new JList(dlmSelected);
  JButton            btnAdd       = new JButton();
  JButton            btnRemove    = new JButton();
  JButton            btnAddAll    = new JButton();
  JButton            btnRemoveAll = new JButton();
  JButton            btnOK        = new JButton();
  JButton            btnCancel    = new JButton();
  JPanel             pLeft        = new JPanel();
  JPanel             pRight       = new JPanel();

  private void initForm()
  {
    lAvailable.setText("Available:");
    lSelected.setText("Selected:");

    btnAdd.setText("Add ->");
    btnAdd.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnAdd_actionPerformed();
      }
    });

    btnRemove.setText("<- Remove");
    btnRemove.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnRemove_actionPerformed();
      }
    });

    btnAddAll.setText("Add All ->");
    btnAddAll.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnAddAll_actionPerformed();
      }
    });

    btnRemoveAll.setText("<- Remove All");
    btnRemoveAll.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnRemoveAll_actionPerformed();
      }
    });

    btnOK.setText(UIConstants.okButtonText);
    btnOK.setMnemonic(UIConstants.okButtonMnemonic);
    btnOK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close(true);
      }
    });

    btnCancel.setText(UIConstants.cancelButtonText);
    btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
    btnCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close(false);
      }
    });

    JPanel pCenter = new JPanel();
    // Stacks the four move buttons vertically with 8-pixel gaps between them.
    pCenter.setLayout(new BoxLayout(pCenter, BoxLayout.Y_AXIS));

    pCenter.add(btnAdd);
    pCenter.add(Box.createRigidArea(new Dimension(0, 8)));
    pCenter.add(btnRemove);
    pCenter.add(Box.createRigidArea(new Dimension(0, 8)));
    pCenter.add(btnAddAll);
    pCenter.add(Box.createRigidArea(new Dimension(0, 8)));
    pCenter.add(btnRemoveAll);

    pLeft.setLayout(new BorderLayout(0, 2));
    pLeft.add(lAvailable, BorderLayout.NORTH);
    pLeft.add(new JScrollPane(available), BorderLayout.CENTER);

    pRight.setLayout(new BorderLayout(0, 2));
    pRight.add(lSelected, BorderLayout.NORTH);
    pRight.add(new JScrollPane(selected), BorderLayout.CENTER);

    JPanel pTop = new JPanel();
    // Lays out left to right: the available panel, an 11-pixel gap, the move buttons, another gap,
    // and the selected panel.
    pTop.setLayout(new BoxLayout(pTop, BoxLayout.X_AXIS));

    pTop.add(pLeft);
    pTop.add(Box.createRigidArea(new Dimension(11, 0)));
    pTop.add(pCenter);
    pTop.add(Box.createRigidArea(new Dimension(11, 0)));
    pTop.add(pRight);

    JPanel pBottom = new JPanel();
    pBottom.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));

    pBottom.add(btnOK);
    pBottom.add(btnCancel);

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(0, 11));

    panel.add(pTop, BorderLayout.CENTER);
    panel.add(pBottom, BorderLayout.SOUTH);

    panel.setBorder(UIConstants.dialogBorder);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel, BorderLayout.CENTER);
    // Enter triggers OK, which closes the dialog with rc set to true.
    getRootPane().setDefaultButton(btnOK);

    setTitle("List Selector");
    setVisible(false);
    setSize(485, 300);

    // Closing from the title bar only hides the dialog, with the same effect as Cancel as long as
    // rc is still false.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        DlgListSelector_windowClosing();
      }
    });
  }

  /**
   * Treated as Cancel: rc becomes false before the dialog is hidden.
   */
  protected void closeDialog()
  {
    close(false);
  }
}
