/*
 * Lets the user choose a message ID from the message pack identified by a numeric key.
 * setMessagePackKey fetches the pack from the default server's messages manager. It builds a
 * sorted model with a blank entry and selects the given ID, or the blank entry if the ID is
 * absent. init reapplies that model, and setValue updates the selection with the listener detached
 * and then fires a property change. The combo box, key and model are static, so they are shared by
 * every instance.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.manager.MessagesManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FSMMessageIDEditor extends EditorSupport implements ActionListener
{
	/**
	 * Static but assigned in each constructor, so the latest instance's box is shared by all.
	 */
	private static JComboBox msgIdCombo;
	private JTextField messageTf;
	private DsMessages dsMessage;
	private static long messagePackKey;
	private static DefaultComboBoxModel comboModel;
	
	public FSMMessageIDEditor() {
		super();
		
		this.msgIdCombo = new JComboBox();
		this.msgIdCombo.setEditable( false );
		this.msgIdCombo.setPreferredSize( new Dimension( 0, 0 ) );
		this.msgIdCombo.addActionListener( this );
		
		this.messageTf = new JTextField();
		this.messageTf.setEditable( false );
		
		this.panel = new JPanel();
		this.borderStyle = 0;
		
		this.panel.setLayout( new GridLayout( 1, 1, 0, 0 ) );
		this.panel.add( this.msgIdCombo );
	}
	
	
	public void setFont( Font font ) {
		this.msgIdCombo.setFont( font );
		this.messageTf.setFont( font );
		this.panel.setFont( font );
		
	}
	
	/**
	 * Stores the key even when it is not positive; a key of zero or less leaves the pack and model
	 * untouched. If the key finds no pack, the model is cleared. Example: IDs "B" and "A" with
	 * msgId "A" give the list "", "A", "B" with "A" selected; with msgId "C" the blank entry at
	 * index 0 is selected.
	 */
	public void setMessagePackKey( long newMsgPackKey, String msgId ) {
		this.messagePackKey = newMsgPackKey;
	
			 try {
				 if( this.messagePackKey > 0 ) {
					 // take the message pack from the server's messages manager
					 MessagesManager msgManager = ServerImpl.getDefaultServer( ).getMessagesManager( );
				     dsMessage = (DsMessages)msgManager.getObject( this.messagePackKey );
					 
				 
				 if( dsMessage != null ) {

					 Vector messageIds = (Vector)this.dsMessage.getMessageIDs();
					 // With String IDs the empty entry sorts to index 0, which the fallback
					 // setSelectedIndex(0) selects.
					 messageIds.add(0, "");
					 Object[] mids = messageIds.toArray();
					 Arrays.sort( mids );
					this.comboModel = new DefaultComboBoxModel( mids );
					// The listener stays detached through the model swap and the initial
					// selection, so loading is not taken as a user choice.
					msgIdCombo.removeActionListener( this );
					msgIdCombo.setModel( comboModel );
					
					 if (msgId != null && messageIds.contains(msgId)) {
						 this.msgIdCombo.setSelectedItem( msgId );
					 } else {
						 this.msgIdCombo.setSelectedIndex(0);
					 }
					msgIdCombo.addActionListener( this );
				 }
				 else
					 comboModel = null ;
				}
			} catch( Exception x ) {
				EventLog.logException( x, this, "setMessagePackKey()" );
			}
	}
	
	
	
	public void setValue(Object value) {
	    super.setValue( value );
	    this.msgIdCombo.removeActionListener( this );
		this.msgIdCombo.setSelectedItem( value);
		this.msgIdCombo.addActionListener( this );
		// Notifies property listeners after every setValue, including calls from code.
		firePropertyChange();
	}
	
	
	/**
	 * Reinstalls the model from the last successful setMessagePackKey; failures are logged with
	 * the descriptor's name.
	 */
	public void init(PropertyDescriptor descriptor) {
		try {
		if( this.comboModel != null ) {
			msgIdCombo.removeActionListener( this );
			
			msgIdCombo.setModel( this.comboModel  );
	
			msgIdCombo.addActionListener( this );
			
		} 

		} catch( Exception x ) {
			EventLog.logException( x, this, "init(" + descriptor.getName( ) + ")" );
		}
		
	}
	
	/**
	 * Reacts only to events whose source is the ID combo box, and only when the selection differs
	 * from the stored value.
	 */
	public void actionPerformed( ActionEvent evt ) {
		Object evtSrc = evt.getSource();
		
		if( evtSrc.equals( msgIdCombo ) ) {
			Object value = msgIdCombo.getSelectedItem();
			if( value != null && !value.equals( this.getValue( ) ) ) {
				setValue(value);
			}
		}
		
		
	}
	
	
	/**
	 * Overridden to do nothing, so the combo box keeps its default border.
	 */
	public void setBorderStyle(int value) {
		// border style is not applied to the combo box
	}

	
}
