/*
 * Property editor that offers the names of shared DsList objects in a non-editable combo box. init
 * asks the default server's list manager for at most 100 DsList objects and loads their names,
 * after an empty first entry, into the combo. A user selection flows through actionPerformed into
 * setValue. Whenever the code itself changes the combo, it detaches the listener first, so no
 * selection event loops back into setValue.
 */
package com.lorvetro.compatibility.ui;

import com.lorvetro.compatibility.client.DsList;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.property.editor.EditorSupport;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class JGroupConfigEditor extends EditorSupport implements ActionListener
{
  private JComboBox dsListCombo = new JComboBox();

  public JGroupConfigEditor()
  {
    super();
    this.dsListCombo.setEditable(false);
    this.dsListCombo.setPreferredSize(new Dimension(0, 0));
    this.dsListCombo.addActionListener(this);
    borderStyle = 0;
    panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.add(dsListCombo);
  }

  public void setFont(Font font)
  {
    dsListCombo.setFont(font);
  }

  public void setValue(Object value)
  {
    super.setValue(value);
    // Without detaching, setSelectedItem would fire actionPerformed, which could call setValue
    // again from inside this call.
    dsListCombo.removeActionListener(this);
    dsListCombo.setSelectedItem(value);
    dsListCombo.addActionListener(this);
  }

  public void init(PropertyDescriptor desc)
  {
    try
    {
      Vector dsLists = null;
      
      // filter list of shared DsList objects
      Filter filter = FilterSupport.createFilter(DsList.class, ServerImpl.getDefaultServer());
      filter.setMaxRows(100);
      try
      {
        dsLists = (Vector) ServerImpl.getDefaultServer().getListManager().getObjects(filter);
      }
      catch (Exception any)
      {
        // A failed lookup yields an empty list, so the combo still offers the empty entry on its
        // own.
        dsLists = new Vector();
      }

      // collect the names of all dsLists, preceded by an empty choice
      Vector dsListNames = new Vector();
      dsListNames.add("");
      for (int mm = 0; mm < dsLists.size(); ++mm)
      {
        DsList dsMsg = (DsList) dsLists.get(mm);
        // Index 0 holds the empty choice, so mm + 1 equals the current size and each name is
        // appended in order; lists A and B give "", "A", "B".
        dsListNames.add(mm + 1, dsMsg.getName());
      }

      // install the names as the combo box model without firing selection events
      dsListCombo.removeActionListener(this);
      dsListCombo.setModel(new DefaultComboBoxModel(dsListNames));
      dsListCombo.addActionListener(this);
    }
    catch (Exception x)
    {
      EventLog.logException(x, this, "init(" + desc.getName() + ")");
    }
  }

  /**
   * Ignores any requested style, so the borderStyle of 0 set in the constructor stays.
   */
  public void setBorderStyle(int value) {}

  public void actionPerformed(ActionEvent evt)
  {
    Object evtSrc = evt.getSource();
    
    if (evtSrc.equals(dsListCombo))
    {
      Object value = dsListCombo.getSelectedItem();
      // Skips null selections and reselecting the current value, so setValue runs only on a real
      // change.
      if ((value != null) && !value.equals(getValue()))
        setValue(value);
    }
  }
}
