/*
 * Lets the user pick one of a state's valid transitions from a combo box. setState loads the
 * transitions into a model, and init puts that model back into the box. actionPerformed passes a
 * new pick to setValue, which updates the box with its listener detached. The combo box, model and
 * state are static, so every instance shares them, and each constructor replaces the box the other
 * instances act on.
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
 * FSM Transition false editor
 */
public class FSMExitFalseEditor extends EditorSupport implements ActionListener {
    
	/**
	 * Static and reassigned by each constructor, so the most recently built editor's box is the
	 * one all instances read and update.
	 */
	private static JComboBox falseComboBox;
	private static DefaultComboBoxModel falseComboModel;
	private static State state;
	
	public FSMExitFalseEditor() {
		super();
		// A single blank entry fills the box until setState supplies real transitions.
		falseComboBox = new JComboBox( new String[]{" "} );
		falseComboBox.setEditable( false );
		falseComboBox.setPreferredSize( new Dimension( 0, 0 ) );
		falseComboBox.addActionListener( this );
		
		panel = new JPanel ();
		panel.setLayout ( new BoxLayout(panel, BoxLayout.X_AXIS) );
		panel.add(falseComboBox);
	}

	public void setFont(Font font) {
		falseComboBox.setFont(font);
		panel.setFont (font);
		
	}


	/**
	 * Skips reloading when an equal non-null state is already set. A null state clears the stored
	 * state but leaves the model and box as they were. A state with no valid transitions clears
	 * the model, so a later init keeps whatever the box shows. Exceptions are logged, not thrown.
	 */
	public void setState( State state ) {
		
		if( this.state != null && state != null && this.state.equals( state ) )
			return;
		
		this.state = state;
		try {
			
			if ( this.state != null ) {
				Vector transitions = this.state.getValidTransitions();
				if (transitions.size() > 0) {
					this.falseComboModel = new DefaultComboBoxModel(transitions);
					falseComboBox.removeActionListener( this );
					falseComboBox.setModel( falseComboModel );
					falseComboBox.addActionListener( this );
				} else {
					this.falseComboModel = null;
				}
			}
		} catch( Exception x ) {
			EventLog.logException( x, this, "setState()" );
		}
	}
	
	
	/**
	 * The listener is detached so that selecting in code is not treated as a user pick. A value
	 * missing from the model leaves the non-editable box's selection unchanged.
	 */
	public void setValue( Object value ) {
	    super.setValue( value );
		falseComboBox.removeActionListener( this );
		falseComboBox.setSelectedItem( value );
		falseComboBox.addActionListener( this );
	}
	

	/**
	 * The descriptor is not read; only the model from the last setState that found transitions is
	 * reapplied.
	 */
	public void init( PropertyDescriptor descriptor ) {
		if( this.falseComboModel != null ) {
			falseComboBox.removeActionListener( this );
			falseComboBox.setModel( this.falseComboModel  );
			falseComboBox.addActionListener( this );
		}
	}
	
	
	
	/**
	 * Compares with value.equals and calls setValue only on a real change, so reselecting the
	 * current transition does nothing.
	 */
	public void actionPerformed( ActionEvent evt ) {
		Object value = falseComboBox.getSelectedItem();
		if( value != null && !value.equals( this.getValue( )))
			setValue(value);
	}
	

	/**
	 * Overridden to do nothing when cell editing stops.
	 */
	@Override
	public void stopCellEditingCallback() {
		// do nothing
	}
}
