/*
 * A close command for the debug manager. It carries its icon, labels, the C mnemonic and
 * close-command, and on firing passes that command to the manager's doAction.
 */
package com.lorvetro.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

public class CloseAction extends AbstractAction implements CfcEditorActionConstants {

    private DebugActionManager manager;

    public CloseAction(DebugActionManager am) {
        manager = am;
        super.putValue(SMALL_ICON, am.getIcon("mes/CloseCurrentEditor.gif"));
        super.putValue(NAME, "Close");
        super.putValue(SHORT_DESCRIPTION, "Close");
        super.putValue(LONG_DESCRIPTION, "Close the current editor");
        super.putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
        super.putValue(ACTION_COMMAND_KEY, "close-command");
    }

    public void actionPerformed(ActionEvent e) {
        // The event is re-issued with the same source and id but this action's own command string,
        // so the manager sees close-command whatever text the triggering component sent.
        manager.doAction(new ActionEvent(e.getSource(), e.getID(), (String) getValue(ACTION_COMMAND_KEY)));
    }
}
