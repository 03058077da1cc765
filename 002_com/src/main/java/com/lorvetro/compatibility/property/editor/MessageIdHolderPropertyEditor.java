/*
 * Edits a MessageIdHolder property with a combobox of the message ids in one named message set,
 * plus a label showing the text of the selected id. Whenever a holder is set, populate rebuilds
 * the list from the holder's messages name and keeps the fetched DsMessages in dsm, which setValue
 * then uses to fill the label. A pick in the combobox reaches actionPerformed, which feeds it back
 * through setValue, so each pick reloads the list before reselecting the entry.
 */
package com.lorvetro.compatibility.property.editor;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.ui.MessageIdHolder;
import com.lorvetro.shopflow.property.editor.EditorSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * property editor for selection of a message id from a combobox
 */
public class MessageIdHolderPropertyEditor extends EditorSupport implements ActionListener {
  public JComboBox combobox;
  public JLabel msgValue;

    /**
     * Message set loaded by the last populate; it is reset to null first, so it stays null when
     * the name is missing or the lookup fails.
     */
    private DsMessages dsm = null;
    
    public MessageIdHolderPropertyEditor() {
        combobox=new javax.swing.JComboBox();
        combobox.addActionListener(this);
        combobox.setAlignmentX(0F);
        combobox.setAlignmentY(.5F);
        combobox.setPreferredSize(MEDIUM_DIMENSION);
        combobox.setMinimumSize(MEDIUM_DIMENSION);
        
        msgValue=new JLabel("  ");
        java.awt.Font f=msgValue.getFont();
      // set non-bolded font
        msgValue.setFont(f.deriveFont(f.PLAIN));
        msgValue.setAlignmentX(0F);
        msgValue.setAlignmentY(.5F);
        msgValue.setPreferredSize(MEDIUM_DIMENSION);
        msgValue.setMinimumSize(MEDIUM_DIMENSION);
        
      
        
        panel=new JPanel();
        // Y_AXIS stacks the label beneath the combobox.
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
      panel.add(combobox);
      panel.add(msgValue);
    }
    public void setFont(java.awt.Font font) {
        combobox.setFont(font);
        msgValue.setFont(font);
        panel.setFont(font);
    }
  
  public void setValue(Object value) {
    super.setValue(value);
    
    if (getValue() instanceof MessageIdHolder) {
      populate();
    }

    // If value equals the current selection or matches no entry, the selection and label are left
    // as they are.
    MessageIdHolder item=((MessageIdHolder)(combobox.getSelectedItem()));
      if (value!=null && !value.equals(item)) {
      for (int i=0;i<combobox.getItemCount();i++) {
        item=((MessageIdHolder)(combobox.getItemAt(i)));
        if (item.equals(value)) {
          combobox.removeActionListener(this);
          combobox.setSelectedItem(item);

          if (dsm != null && item != null) {
              // The label shows the text that the loaded message set holds for the chosen id; with
              // no set loaded it is cleared.
              msgValue.setText(dsm.getValue(item.getMessageId()));
          } else {
              msgValue.setText("");
          }
          combobox.addActionListener(this);
          return;
        }
      }
    }
  }
      
  public void init(PropertyDescriptor propertyDescriptor) {
    populate();
    msgValue.setText("");
  }
  
  private void populate() {
        dsm = null;
    // The listener is removed while the model is swapped so the change does not reach
    // actionPerformed.
    combobox.removeActionListener(this);
      combobox.removeAllItems();
    
    Object obj=getValue();
    
    if (obj instanceof MessageIdHolder) {
        Vector msgs=getMessageIdHolders(((MessageIdHolder)obj).getMessagesName());
        combobox.setModel(new DefaultComboBoxModel(msgs));
      }
    combobox.addActionListener(this);
  }
  
  private Vector getMessageIdHolders(String messagesName) {
    Vector result=new Vector();
    
    if (messagesName != null) {
            try {
                // Looks up the message set by name; the id list is built only when it is found.
                dsm=(DsMessages)getServer().getMessagesManager().getObject(messagesName);
                
        if (dsm != null) {
            List messageIds= dsm.getMessageIDs();

                for (int i=0;i<messageIds.size();i++) {
            MessageIdHolder mih=new MessageIdHolder();
            mih.setMessageId((String)messageIds.get(i));
            mih.setMessagesName(messagesName);
            result.add(mih);
                }
            
            // Sorted case-insensitively by toString, so "alpha", "Beta", "gamma" keep that order
            // regardless of case.
            Collections.sort(result,new Comparator() {
              public int compare(Object o1,Object o2) {
                return String.CASE_INSENSITIVE_ORDER.compare(o1.toString(),o2.toString());
              }
            });
            
        }
            } catch (com.lorvetro.compatibility.client.MESException e) {
                com.lorvetro.core.eventlog.EventLog.logException(e,this,"getMessageIdHolders("+messagesName+")");
            }
    }
    
    // A blank holder always goes first, so the list has at least one entry even with no name or
    // after a logged MESException.
    result.insertElementAt(new MessageIdHolder(),0);
    
    return result;
  }
  
  public void actionPerformed(ActionEvent evt) {
    MessageIdHolder item=((MessageIdHolder)(combobox.getSelectedItem()));
    if (item!=null) {
      // Picks equal to the current value are ignored, which keeps setValue from looping.
      if (!item.equals(getValue()))
        setValue(item);
    }
  }
}
