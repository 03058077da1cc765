/*
 * Lets the user pick one of a state's valid transitions from a combo box. setState builds a model
 * from the state's transitions, init reinstalls it, and actionPerformed sends changed picks to
 * setValue, which reselects with the listener detached. The combo box, model and state are static,
 * so all instances share one set, and each new instance replaces the box.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.State;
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

/**
 * FSM Transition true editor
 */
public class FSMExitTrueEditor extends EditorSupport implements ActionListener {
    
	/**
	 * Static, so the box built by the latest constructor is the one every instance uses.
	 */
	private static JComboBox combobox;
	private static DefaultComboBoxModel comboModel;
	private static State state;
	
	public FSMExitTrueEditor() {
		super();
		combobox = new JComboBox( new String[]{" "} );
		combobox.setEditable( false );
		combobox.setPreferredSize( new Dimension( 0, 0 ) );
		combobox.addActionListener( this );
		
		panel = new JPanel ();
		panel.setLayout ( new BoxLayout(panel, BoxLayout.X_AXIS) );
		panel.add(combobox);
	}

	public void setFont(Font font) {
		combobox.setFont(font);
		panel.setFont (font);
		
	}


	/**
	 * Example: calling setState twice with equal states reloads only once. A state with an empty
	 * transition list sets the model to null, and init then leaves the box alone. Errors from the
	 * state are logged and the method returns normally.
	 */
	public void setState( State state ) {
		
		if( this.state != null && state != null && this.state.equals( state ) )
			return;
		
		this.state = state;
		try {
			
			if ( this.state != null ) {
				Vector transitions = this.state.getValidTransitions();
				if (transitions.size() > 0) {
					this.comboModel = new DefaultComboBoxModel(transitions);
					combobox.removeActionListener( this );
					combobox.setModel( comboModel );
					combobox.addActionListener( this );
				} else {
					this.comboModel = null;
				}
			}
		} catch( Exception x ) {
			EventLog.logException( x, this, "setState()" );
		}
	}
	
	
	/**
	 * Detaching the listener keeps this programmatic selection from re-entering actionPerformed.
	 */
	public void setValue( Object value ) {
	    super.setValue( value );
		combobox.removeActionListener( this );
		combobox.setSelectedItem( value );
		combobox.addActionListener( this );
	}
	

	/**
	 * Ignores the descriptor and restores the last loaded transition model, if there is one.
	 */
	public void init( PropertyDescriptor descriptor ) {
		if( this.comboModel != null ) {
			combobox.removeActionListener( this );
			combobox.setModel( this.comboModel  );
			combobox.addActionListener( this );
		}
	}
	
	
	
	/**
	 * Only a non-null selection that differs from the stored value is passed on.
	 */
	public void actionPerformed( ActionEvent evt ) {
		Object value = combobox.getSelectedItem();
		if( value != null && !value.equals( this.getValue( )))
			setValue(value);
	}
	

	/**
	 * No work is needed when cell editing stops.
	 */
	@Override
	public void stopCellEditingCallback() {
		// do nothing
	}
}
