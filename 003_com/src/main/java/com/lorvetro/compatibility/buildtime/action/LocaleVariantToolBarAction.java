/*
 * Wraps one toolbar command as a Swing action whose name, descriptions, command string and icon
 * are set at construction, and which hands every activation to its manager.
 */
package com.lorvetro.compatibility.buildtime.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Custom extension to AbstractAction to associate an action with an ActionManager
 *
 */
public class LocaleVariantToolBarAction extends AbstractAction implements LocaleVariantToolBarActionConstants {
	private LocaleVariantToolBarActionManager manager;

	public LocaleVariantToolBarAction(
			LocaleVariantToolBarActionManager manager,
		String name,
		String sdesc,
		String ldesc,
		int key,
		String cmd,
		String icon) {
		this.manager = manager;
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, sdesc);
		putValue(Action.LONG_DESCRIPTION, ldesc);
		// Only a positive key sets a mnemonic.
		if (key > 0)
			putValue(Action.MNEMONIC_KEY, new Integer(key));
		putValue(Action.ACTION_COMMAND_KEY, cmd);
		if (icon != null)
			putValue(Action.SMALL_ICON, manager.getIcon(icon));
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// The forwarded event carries this action's own command string, so the manager sees it
		// whatever command the source reported.
		manager.doAction(
			new ActionEvent(evt.getSource(), evt.getID(), (String) getValue(Action.ACTION_COMMAND_KEY)));
	}
}
