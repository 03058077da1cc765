/*
 * Edits a MessagesHolder property with a combobox of the message-pack names the server's messages
 * manager returns. The constructor fills the list once through initialize; setValue stores the
 * value and selects the equal entry without firing the listener, and actionPerformed pushes user
 * picks back through setValue.
 */
package com.lorvetro.compatibility.property.editor;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.ui.MessagesHolder;
import com.lorvetro.shopflow.property.editor.EditorSupport;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * property editor for configuration with MessagesHolder
 */
public class MessagesHolderPropertyEditor extends EditorSupport implements ActionListener {
  public JComboBox combobox;

  public MessagesHolderPropertyEditor() {
    initialize();
  }
  
  public void setFont(Font font) {
    combobox.setFont(font);
    panel.setFont(font);
  }
  
  public void setValue(Object value) {
    super.setValue(value);
    
    MessagesHolder item=((MessagesHolder)(combobox.getSelectedItem()));
    if (value!=null && !value.equals(item)) {
      for (int i=0;i<combobox.getItemCount();i++) {
        item=((MessagesHolder)(combobox.getItemAt(i)));
        if (item.equals(value)) {
          combobox.removeActionListener(this);
          combobox.setSelectedItem(item);

          combobox.addActionListener(this);
          return;
        }
      }
    }
  }
  
  public void initialize() {
    // The first call builds the combobox and panel; a later call only detaches the listener and
    // clears the items before reloading.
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
    
    Vector msgs=getMessageHolders();
    // getMessageHolders creates its vector before anything that can throw, so it never returns
    // null and the listener is attached here.
    if (msgs!=null) {
      combobox.setModel(new DefaultComboBoxModel(msgs));
      combobox.addActionListener(this);
    }
  }
  
  private Vector getMessageHolders() {
    Vector result=null;
    
    try {
      result=new Vector();
      // Only the message pack name column is requested, so each returned element is cast to a
      // String.
      String[] attribs = new String[] { "MESSAGE_PACK.message_pack_name"};
    Vector msgs=getServer().getMessagesManager().getObjectAttributes(attribs,new com.lorvetro.compatibility.client.MessagesFilter(getServer()));
      
      for (int i=0;i<msgs.size();i++) {
        MessagesHolder msgHolder=new MessagesHolder();
        msgHolder.setMessagesName((String)msgs.get(i));
        result.add(msgHolder);
      }
    
      Collections.sort(result,new Comparator() {
        public int compare(Object o1,Object o2) {
          return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(),o2.toString());
        }
      });
      
      // The blank holder is appended after sorting so it stays last; on MESException the vector
      // built so far is returned without it.
      result.add(new MessagesHolder());
    }
    catch (MESException ex) {};
    return result;
  }
  
  public void actionPerformed(ActionEvent evt) {
    MessagesHolder item=((MessagesHolder)(combobox.getSelectedItem()));
    if (item!=null) {
      // Skips setValue when the pick already equals the stored value.
      if (getValue()==null || !getValue().equals(item))
        setValue(item);
    }
  }
}
