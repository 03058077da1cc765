/*
 * Offers the names of the message packs on the default server in a combo box, with a blank entry
 * first. The chosen name becomes the editor's value. init rebuilds the list on each call, while
 * setValue and actionPerformed keep the box and the stored value in step by detaching the listener
 * during selections made in code.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.FilterSupport;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;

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

public class FSMMessagePackEditor extends EditorSupport implements ActionListener
{

		/**
		 * Unlike the FSM editors' boxes, this one is per instance.
		 */
		private JComboBox msgPackCombo;
		
		public FSMMessagePackEditor() {
			super();
			
			this.msgPackCombo = new JComboBox();
			this.msgPackCombo.setEditable( false );
			this.msgPackCombo.setPreferredSize( new Dimension( 0, 0 ) );
			this.msgPackCombo.addActionListener( this );
			
			this.borderStyle = 0;
			
			panel = new JPanel ();
			panel.setLayout ( new BoxLayout(panel, BoxLayout.X_AXIS) );
			panel.add(this.msgPackCombo);
		}
		
		
		/**
		 * Only the combo box font is changed; the panel keeps its own.
		 */
		public void setFont( Font font ) {
			this.msgPackCombo.setFont( font );
			
		}
	
	
		public void setValue(Object value) {
		    super.setValue( value );
		    this.msgPackCombo.removeActionListener( this );
			this.msgPackCombo.setSelectedItem( value);
			this.msgPackCombo.addActionListener( this );
		}
		
		
		/**
		 * The descriptor is used only to name the property in the log. A failed query falls back
		 * to an empty list, leaving only the blank entry; failures elsewhere are logged and the
		 * old model stays.
		 */
		public void init(PropertyDescriptor descriptor) {
			   try {
                   
	     			    Vector messagePacks = null;
	     				Filter filter = FilterSupport.createFilter( DsMessages.class, ServerImpl.getDefaultServer( ) );
	     			    // At most 100 packs are fetched, so any further packs never appear in the
	     			    // list.
	     			    filter.setMaxRows( 100 );
	     			    try
	     			    {
	     			        messagePacks = (Vector)ServerImpl.getDefaultServer( ).getMessagesManager( ).getObjects( filter );
	     			    } catch ( Exception any ) {
	     			        messagePacks = new Vector( ) ;
	     			    }
	     			    
	     			    Vector msgPackNames = new Vector();
	     			    msgPackNames.add("");
	     			    
	     			    for( int mm = 0; mm < messagePacks.size(); mm++ ) {
	     			    	DsMessages dsMsg = (DsMessages)messagePacks.get( mm ) ;
	     			    	// Index mm+1 follows the blank entry at 0; packs P and Q give "", "P",
	     			    	// "Q".
	     			    	msgPackNames.add(mm+1, dsMsg.getName());
	     			    }
	     			    
	     			    // The listener is detached while the model is replaced, so the new first
	     			    // selection is not stored as a value.
	     			    this.msgPackCombo.removeActionListener( this );
	     			    this.msgPackCombo.setModel( new DefaultComboBoxModel(msgPackNames) );
	     			    this.msgPackCombo.addActionListener( this );
	 			
			} catch( Exception x ) {
				EventLog.logException( x, this, "init(" + descriptor.getName( ) + ")" );
			}
			
		}
		
		
		
		
		
		/**
		 * Ignores events from other sources; a pack name equal to the stored value is not set
		 * again.
		 */
		public void actionPerformed( ActionEvent evt ) {
			Object evtSrc = evt.getSource();
			
			if( evtSrc.equals( msgPackCombo ) ) {
				Object value = msgPackCombo.getSelectedItem();
				if( value != null && !value.equals( this.getValue( ) ) ) {
					setValue( value );
				}
			}
			
			
		}
		
		/**
		 * Overridden to do nothing, leaving the combo box's border as is.
		 */
		public void setBorderStyle(int value) {
			// border style is not applied to the combo box
		}
}
