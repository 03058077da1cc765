/*
 * Edits an ActivitySetHolder property through a combobox that is built once, from the first holder
 * passed to setValue. setValue builds the list, fills in a missing ActivitySet by name from the
 * default server, stores the value and selects the equal entry. actionPerformed sends user picks
 * back through setValue, and getValue reports the combobox selection rather than the stored value.
 */
package com.lorvetro.compatibility.property.editor;

import com.lorvetro.compatibility.client.ActivitySet;
import com.lorvetro.compatibility.ui.ActivitySetHolder;
import com.lorvetro.shopflow.property.editor.EditorSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * property editor for selection of an activity set from a combobox
 */
public class ActivitySetPropertyEditor extends EditorSupport implements ActionListener {
  public JComboBox combobox;
  public boolean initialized;

  public void setValue(Object value) {
    if (value instanceof ActivitySetHolder) {
      ActivitySetHolder ash=(ActivitySetHolder)value;
      initialize(ash);
      // Only a holder with a name but no resolved set is looked up; a failed lookup leaves the set
      // null.
      if (ash.getActivitySet()==null && ash.getActivitySetName()!=null) {
        ash.setActivitySet(getActivitySetByName(ash.getActivitySetName()));
      }
    }
    super.setValue(value);
    // The combobox exists only after a holder has been passed in, so other values are just stored.
    if (combobox==null)
      return;
    
    ActivitySetHolder item=((ActivitySetHolder)(combobox.getSelectedItem()));
    if (value!=null && !value.equals(item)) {
      for (int i=0;i<combobox.getItemCount();i++) {
        item=((ActivitySetHolder)(combobox.getItemAt(i)));
        if (item.equals(value)) {
          // Detaching the listener stops setSelectedItem from firing actionPerformed and calling
          // setValue again.
          combobox.removeActionListener(this);
          combobox.setSelectedItem(item);
          combobox.addActionListener(this);
          return;
        }
      }
    }
  }

  public void initialize(ActivitySetHolder ash) {
    if (combobox==null && !initialized) {
      if (combobox==null) {
        combobox=new JComboBox();
        panel=new JPanel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
        panel.add(combobox);
      }
      else {
        combobox.removeActionListener(this);
        combobox.removeAllItems();
      }
      
      // The list depends on the first holder's GUI-type flag and owner; if it is null the combobox
      // stays empty and gets no listener.
      java.util.Vector activitySetHolders=ActivitySetHolder.getActivitySetHolders(ash.isLoadGUIType(),ash.getOwner());
      if (activitySetHolders!=null) {
        combobox.setModel(new javax.swing.DefaultComboBoxModel(activitySetHolders));
        combobox.addActionListener(this);
      }
    
      initialized=true;
    }
  }
  
  public ActivitySet getActivitySetByKey(long tableKey) {
    // Any exception from the server lookup becomes a null result; getActivitySetByName does the
    // same by name.
    try {
      return (ActivitySet)com.lorvetro.compatibility.manager.ServerImpl.getDefaultServer().getActivitySetManager().getObject(tableKey);
    }
    catch (Exception e) {
      return null;
    }
  }
  
  public ActivitySet getActivitySetByName(String activitySetName) {
    try {
      return (ActivitySet)com.lorvetro.compatibility.manager.ServerImpl.getDefaultServer().getActivitySetManager().getObject(activitySetName);
    }
    catch (Exception e) {
      return null;
    }
  }
  
      
  public void actionPerformed(ActionEvent evt) {
    ActivitySetHolder item=((ActivitySetHolder)(combobox.getSelectedItem()));
    if (item!=null) {
      // Compares against super.getValue, the stored value, because this class's getValue returns
      // the combobox selection and would always equal item.
      if (super.getValue()==null)
        setValue(item);
      else if (!super.getValue().equals(item))
        setValue(item);
    }
  }
  
  public Object getValue() {
    return combobox.getSelectedItem();
  }
}
