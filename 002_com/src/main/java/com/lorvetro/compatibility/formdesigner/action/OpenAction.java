/*
 * An open command for the debug manager. It carries an icon, labels, the O mnemonic and
 * open-command, and on firing hands that command to doAction.
 */
package com.lorvetro.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

public class OpenAction extends AbstractAction implements CfcEditorActionConstants {

    private DebugActionManager manager;

    public OpenAction(DebugActionManager am) {
        manager = am;
        super.putValue(SMALL_ICON, am.getIcon("general/Open16.gif"));
        super.putValue(NAME, "Open");
        super.putValue(SHORT_DESCRIPTION, "Open the specified object");
        super.putValue(LONG_DESCRIPTION, "Open the specified object");
        super.putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_O));
        super.putValue(ACTION_COMMAND_KEY, "open-command");
    }

    public void actionPerformed(ActionEvent e) {
        // The event is rebuilt with open-command as its command string, keeping the source and id,
        // so the manager dispatches on this action's own command.
        manager.doAction(new ActionEvent(e.getSource(), e.getID(), (String) getValue(ACTION_COMMAND_KEY)));
    }
}
