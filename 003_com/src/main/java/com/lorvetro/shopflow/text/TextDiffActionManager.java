/*
 * Registers the Previous and Next actions under their CMD_NAME keys at construction, before
 * JTextDiffPanel looks them up.
 */
package com.lorvetro.shopflow.text;

import com.lorvetro.shopflow.swing.action.ActionManager;

public class TextDiffActionManager extends ActionManager implements TextDiffActionConstants {

	public TextDiffActionManager() {
		addActions();
	}

	protected void addActions() {
		addAction(CMD_NAME_PREVIOUS, new PreviousAction(this));
		addAction(CMD_NAME_NEXT, new NextAction(this));
	}	

}
