package com.lorvetro.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 *An <code>AddAction</code> class implements the functionality for 
 * adding the toolbox component to the selected component.
 */
public class AddAction extends AbstractAction implements CfcEditorActionConstants {

	/**
	 * The constructor reads this for the icon, so a null manager fails at construction rather than
	 * on the first event.
	 */
	private CfcEditorActionManager manager;
	
	/** Creates a new instance of AddAction */
	public AddAction(CfcEditorActionManager manager) {
		this.manager = manager;
     	// These literals mirror the CMD_*_ADD constants, so edit both together.
     	putValue (Action.NAME, "Add to design");
		putValue (Action.SMALL_ICON, manager.getIcon ("mes/AddSelectedToolbox.gif"));
     	putValue (Action.SHORT_DESCRIPTION, "Add Component");
     	putValue (Action.LONG_DESCRIPTION, "Adds the component from toolbox to the selected component");
     	putValue (Action.MNEMONIC_KEY, new Integer (KeyEvent.VK_A));
     	// Equals CMD_ACTION_ADD and ACT_PROPERTY_ADD. Forwarded events carry this string instead
     	// of the trigger's own command.
     	putValue (Action.ACTION_COMMAND_KEY, "add-command");
	}
	

    /** Actually implement and execute the <tt>Add</tt> command. */
    @Override
    public void actionPerformed (ActionEvent event) {

		// Forward this event to this object's containing action manager
		manager.forwardAction (new ActionEvent (event.getSource(), event.getID(), (String)getValue (Action.ACTION_COMMAND_KEY)));
	}

}
