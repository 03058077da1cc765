/*
 * A configurable action for the editor manager's move, clipboard, undo, print, alignment and
 * sizing commands. Unlike the debug variant, it routes firing through forwardAction rather than
 * doAction.
 */
package com.lorvetro.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class GenericFormatAction extends AbstractAction implements CfcEditorActionConstants {

    private CfcEditorActionManager manager;

    public GenericFormatAction(CfcEditorActionManager am, String name, String sdesc, String ldesc, int key, String cmd, String icon) {
        manager = am;
        super.putValue(NAME, name);
        super.putValue(SHORT_DESCRIPTION, sdesc);
        super.putValue(LONG_DESCRIPTION, ldesc);
        if (key > 0) {
            super.putValue(MNEMONIC_KEY, new Integer(key));
        }
        super.putValue(ACTION_COMMAND_KEY, cmd);
        // The icon is looked up for every instance with no null check, and every editor manager
        // entry supplies a path.
        super.putValue(SMALL_ICON, am.getIcon(icon));
    }

    public void actionPerformed(ActionEvent e) {
        manager.forwardAction(new ActionEvent(e.getSource(), e.getID(), (String) getValue(ACTION_COMMAND_KEY)));
    }
}
