/*
 * Toolbar action for moving to the previous difference, taking its icon, name, descriptions and
 * mnemonic from the shared constants.
 */
package com.lorvetro.shopflow.text;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PreviousAction extends AbstractAction implements TextDiffActionConstants {

	private TextDiffActionManager manager;

	public PreviousAction(TextDiffActionManager manager) {
		this.manager = manager;
		putValue(SMALL_ICON, manager.getIcon(CMD_SMALL_ICON_PREVIOUS));
		putValue(NAME, CMD_NAME_PREVIOUS);
		putValue(SHORT_DESCRIPTION, CMD_SHORT_DESCRIPTION_PREVIOUS);
		putValue(LONG_DESCRIPTION, CMD_LONG_DESCRIPTION_PREVIOUS);
		putValue(MNEMONIC_KEY, new Integer(CMD_MNEMONIC_PREVIOUS));
		putValue(ACTION_COMMAND_KEY, CMD_ACTION_PREVIOUS);
	}
	
	public void actionPerformed(ActionEvent evt) {
		// Re-issues the event with CMD_ACTION_PREVIOUS as its command, so
		// JTextDiffPanel.actionPerformed recognises it whatever command the source carried.
		manager.doAction(new ActionEvent(evt.getSource(), evt.getID(), (String)getValue(ACTION_COMMAND_KEY)));
	}

}
