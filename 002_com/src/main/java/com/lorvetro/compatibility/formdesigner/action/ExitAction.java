/*
 * An exit command for the debug manager. It sets its labels, the X mnemonic and exit-command, with
 * no icon, and on firing passes that command to doAction.
 */
package com.lorvetro.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

public class ExitAction extends AbstractAction implements CfcEditorActionConstants {

    private DebugActionManager manager;

    public ExitAction(DebugActionManager am) {
        manager = am;
        super.putValue(NAME, "Exit");
        super.putValue(SHORT_DESCRIPTION, "Exits the Application");
        super.putValue(LONG_DESCRIPTION, "Exits the Application");
        super.putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_X));
        super.putValue(ACTION_COMMAND_KEY, "exit-command");
    }

    public void actionPerformed(ActionEvent e) {
        // Only the command string is replaced, so doAction receives exit-command with the original
        // source and id.
        manager.doAction(new ActionEvent(e.getSource(), e.getID(), (String) getValue(ACTION_COMMAND_KEY)));
    }
}
