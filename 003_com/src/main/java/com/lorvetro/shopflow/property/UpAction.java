package com.lorvetro.shopflow.property;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 *  Action that switches the property pane to editing the parent object's properties.
 */
public class UpAction extends AbstractAction implements PropertyPaneActionConstants {
	/**
	 * Every action is forwarded to this manager, which must not be null. The constructor already
	 * dereferences it to load the icon.
	 */
	private PropertyPaneActionManager manager;

	/**  Constructor for the UpAction object */
	public UpAction(PropertyPaneActionManager manager) {
		this.manager = manager;
		putValue(Action.NAME, "Edit Parent");
		// The icon is looked up through the manager by this resource path.
		putValue(Action.SMALL_ICON, manager.getIcon("mes/EditChildProperties.gif"));
		putValue(Action.SHORT_DESCRIPTION, "Edit parent properties");
		putValue(Action.LONG_DESCRIPTION, "Edit the properties of the parent object");
		putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_U));
		// This command string is what the manager receives, so it must match the command the
		// manager handles.
		putValue(Action.ACTION_COMMAND_KEY, "up-command");
	}

	/**
	 * Forwards the action to the manager as a new event carrying this action's
	 * command key.
	 */
	public void actionPerformed(ActionEvent evt) {
		//Create the event with the actual source and the command key as the source may have been a key.
		manager.doAction(new ActionEvent(evt.getSource(), evt.getID(), (String)getValue(Action.ACTION_COMMAND_KEY)));
	}
}
