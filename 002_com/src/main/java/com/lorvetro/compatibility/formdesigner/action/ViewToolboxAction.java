/*
 * Toggles the toolbox for the editor manager. It has an icon and a command string but no mnemonic.
 * Plain action events are ignored, and each item change is mirrored onto the action and forwarded
 * to the manager.
 */
package com.lorvetro.compatibility.formdesigner.action;

import com.lorvetro.shopflow.swing.action.AbstractItemAction;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

public class ViewToolboxAction extends AbstractItemAction implements CfcEditorActionConstants {

    private CfcEditorActionManager manager;

    public ViewToolboxAction(CfcEditorActionManager am) {
        manager = am;
        super.putValue(NAME, "View Toolbox");
        super.putValue(SHORT_DESCRIPTION, "Toggle Toolbox");
        super.putValue(LONG_DESCRIPTION, "Toggles the display of the toolbox");
        super.putValue(SMALL_ICON, am.getIcon("mes/DisplayToolbox.gif"));
        super.putValue(ACTION_COMMAND_KEY, "view-toolbox-command");
    }

    /**
     * A plain action event does nothing; only item changes drive this toggle.
     */
    public void actionPerformed(ActionEvent e) {
        // Not handled
    }

    public void itemStateChanged(ItemEvent e) {
        boolean item = (e.getStateChange() == ItemEvent.SELECTED);

        // Copies the event's selected or deselected state onto the action before the manager is
        // told.
        setSelected(item);

        // The forwarded event names this action as its item and keeps the original state, which
        // lets the manager tell the toolbox toggle apart from the other toggles.
        manager.forwardItemEvent(new ItemEvent(e.getItemSelectable(), ItemEvent.ITEM_STATE_CHANGED, this, e.getStateChange()));
    }
}
