/*
 * A customizer command for the editor manager. It sets its labels, icon, the C mnemonic and
 * customizer-command, and on firing hands that command to doAction.
 */
package com.lorvetro.compatibility.formdesigner.action;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

public class CustomizerAction extends AbstractAction implements CfcEditorActionConstants {

    private CfcEditorActionManager manager;

    public CustomizerAction(CfcEditorActionManager am) {
        manager = am;
        super.putValue(NAME, "Shows the Customizer");
        super.putValue(SMALL_ICON, am.getIcon("mes/DisplayCustomizer.gif"));
        super.putValue(SHORT_DESCRIPTION, "Customizer for the selected object");
        super.putValue(LONG_DESCRIPTION, "Displays the customizer for the selected object in a dialog");
        super.putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
        super.putValue(ACTION_COMMAND_KEY, "customizer-command");
    }

    public void actionPerformed(ActionEvent e) {
        // The command is swapped for customizer-command while the source and event id are kept, so
        // the manager can dispatch on the string alone.
        manager.doAction(new ActionEvent(e.getSource(), e.getID(), (String) getValue(ACTION_COMMAND_KEY)));
    }
}
