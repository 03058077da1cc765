/*
 * Swing action for the help command: its name, descriptions, mnemonic, command key and icon come
 * from the editor constants, and each activation goes to the owning DebugActionManager.
 */
package com.lorvetro.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Asks the owning DebugActionManager to show help by sending "help-command".
 */
public class HelpAction extends AbstractAction implements CfcEditorActionConstants {

    private DebugActionManager manager;

    public HelpAction(DebugActionManager am) {
        manager = am;
        super.putValue(NAME, CMD_NAME_HELP);
        super.putValue(SHORT_DESCRIPTION, CMD_SHORT_DESCRIPTION_HELP);
        super.putValue(LONG_DESCRIPTION, CMD_LONG_DESCRIPTION_HELP);
        super.putValue(MNEMONIC_KEY, new Integer(CMD_MNEMONIC_HELP));
        super.putValue(ACTION_COMMAND_KEY, CMD_ACTION_HELP);
        super.putValue(SMALL_ICON, am.getIcon(CMD_SMALL_ICON_HELP));
    }

    public void actionPerformed(ActionEvent e) {
        // Re-sends the event with this action's command string, keeping source and id, so the
        // manager sees the help command whatever command the triggering component carried.
        manager.doAction(new ActionEvent(e.getSource(), e.getID(), (String) getValue(ACTION_COMMAND_KEY)));
    }
}
