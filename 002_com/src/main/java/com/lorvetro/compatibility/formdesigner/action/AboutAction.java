package com.lorvetro.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 *An <code>AboutAction</code> class implements the functionality for 
 * showing information regarding the application.
 */
public class AboutAction extends AbstractAction implements CfcEditorActionConstants {

	/**
	 * Only read by actionPerformed. A null manager is accepted here and fails on the first event.
	 */
	private DebugActionManager manager;
	
	/** Creates a new instance of AboutAction */
	public AboutAction(DebugActionManager manager) {
		this.manager = manager;
        putValue (Action.NAME, "About FormDesigner");
        putValue (Action.SHORT_DESCRIPTION, "About...");
        putValue (Action.LONG_DESCRIPTION, "Provide information regarding the application");
        putValue (Action.MNEMONIC_KEY, new Integer (KeyEvent.VK_A));
        // actionPerformed forwards this string, not the trigger's own command, so every trigger
        // reaches the manager as "about-command".
        putValue (Action.ACTION_COMMAND_KEY, "about-command");		
	}
	
 	/** Actually implement and execute the <tt>About</tt> command. */
    @Override
    public void actionPerformed (ActionEvent event) {

		// Forward this event to this object's containing action manager
		manager.doAction (new ActionEvent (event.getSource(), event.getID(), (String)getValue (Action.ACTION_COMMAND_KEY)));
	}

}
