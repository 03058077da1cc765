/*
 * A configurable action for the debug manager. Its labels, mnemonic, command string and icon all
 * come from constructor arguments, and firing it passes the command string to the manager's
 * doAction.
 */
package com.lorvetro.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class GenericDebugAction extends AbstractAction implements CfcEditorActionConstants {

    private DebugActionManager manager;

    public GenericDebugAction(DebugActionManager am, String name, String sdesc, String ldesc, int key, String cmd, String icon) {
        manager = am;
        super.putValue(NAME, name);
        super.putValue(SHORT_DESCRIPTION, sdesc);
        super.putValue(LONG_DESCRIPTION, ldesc);
        // A key of zero or below means no mnemonic; the debug manager passes -1 for that case.
        if (key > 0) {
            super.putValue(MNEMONIC_KEY, new Integer(key));
        }
        super.putValue(ACTION_COMMAND_KEY, cmd);
        // A null icon path leaves SMALL_ICON unset instead of asking the manager for an icon.
        if (icon != null) {
            super.putValue(SMALL_ICON, am.getIcon(icon));
        }
    }

    public void actionPerformed(ActionEvent e) {
        manager.doAction(new ActionEvent(e.getSource(), e.getID(), (String) getValue(ACTION_COMMAND_KEY)));
    }
}
