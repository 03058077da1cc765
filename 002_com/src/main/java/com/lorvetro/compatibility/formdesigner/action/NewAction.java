/*
 * A new-object command for the debug manager. It carries an icon, labels, the N mnemonic and
 * new-command, and on firing hands that command to doAction.
 */
package com.lorvetro.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

public class NewAction extends AbstractAction implements CfcEditorActionConstants {

    private DebugActionManager manager;

    public NewAction(DebugActionManager am) {
        manager = am;
        super.putValue(SMALL_ICON, am.getIcon("general/New16.gif"));
        super.putValue(NAME, "New");
        super.putValue(SHORT_DESCRIPTION, "Creates a new object");
        super.putValue(LONG_DESCRIPTION, "Creates a new object");
        super.putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_N));
        super.putValue(ACTION_COMMAND_KEY, "new-command");
    }

    public void actionPerformed(ActionEvent e) {
        // The manager receives new-command regardless of the incoming event's command text; the
        // source and id are copied unchanged.
        manager.doAction(new ActionEvent(e.getSource(), e.getID(), (String) getValue(ACTION_COMMAND_KEY)));
    }
}
