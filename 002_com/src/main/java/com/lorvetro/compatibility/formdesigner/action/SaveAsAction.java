/*
 * A save-as command for a debug manager. It sets labels, the A mnemonic and save-as-command, with
 * no icon, and on firing passes that command to doAction.
 */
package com.lorvetro.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

public class SaveAsAction extends AbstractAction implements CfcEditorActionConstants {

    private DebugActionManager manager;

    public SaveAsAction(DebugActionManager am) {
        manager = am;
        super.putValue(NAME, "Save As");
        super.putValue(SHORT_DESCRIPTION, "Save As");
        super.putValue(LONG_DESCRIPTION, "Saves the current design as another design");
        super.putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
        super.putValue(ACTION_COMMAND_KEY, "save-as-command");
    }

    public void actionPerformed(ActionEvent e) {
        // doAction receives save-as-command with the original source and event id.
        manager.doAction(new ActionEvent(e.getSource(), e.getID(), (String) getValue(ACTION_COMMAND_KEY)));
    }
}
