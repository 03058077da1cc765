/*
 * A save command for the debug manager. It carries an icon, labels, the S mnemonic and
 * save-command, and on firing passes that command to the manager's doAction.
 */
package com.lorvetro.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

public class SaveAction extends AbstractAction implements CfcEditorActionConstants {

    private DebugActionManager manager;

    public SaveAction(DebugActionManager am) {
        manager = am;
        super.putValue(SMALL_ICON, am.getIcon("general/Save16.gif"));
        super.putValue(NAME, "Save");
        super.putValue(SHORT_DESCRIPTION, "Commit an object's changes to a permanent storage area");
        super.putValue(LONG_DESCRIPTION, "Commit an object's changes to a permanent storage area");
        super.putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
        super.putValue(ACTION_COMMAND_KEY, "save-command");
    }

    public void actionPerformed(ActionEvent e) {
        // The incoming source and id are kept but the command becomes save-command, so the manager
        // does not depend on what the button or menu item sent.
        manager.doAction(new ActionEvent(e.getSource(), e.getID(), (String) getValue(ACTION_COMMAND_KEY)));
    }
}
