/*
 * Toggles the property pane for the editor manager. It has an icon and a command string but no
 * mnemonic. Plain action events are ignored, and each item change is mirrored onto the action and
 * forwarded to the manager.
 */
package com.lorvetro.compatibility.formdesigner.action;

import com.lorvetro.shopflow.swing.action.AbstractItemAction;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

public class ViewPropertyAction extends AbstractItemAction implements CfcEditorActionConstants {

    private CfcEditorActionManager manager;

    public ViewPropertyAction(CfcEditorActionManager am) {
        manager = am;
        super.putValue(NAME, "View Properties");
        super.putValue(SHORT_DESCRIPTION, "View Properties");
        super.putValue(LONG_DESCRIPTION, "Toggles the display of the property pane");
        super.putValue(SMALL_ICON, am.getIcon("general/Properties16.gif"));
        super.putValue(ACTION_COMMAND_KEY, "view-property-command");
    }

    /**
     * A plain action event does nothing; the pane's visibility follows the item state instead.
     */
    public void actionPerformed(ActionEvent e) {
        // Not handled
    }

    public void itemStateChanged(ItemEvent e) {
        boolean item = (e.getStateChange() == ItemEvent.SELECTED);

        // Sets this action's selected flag from the event before forwarding, so the action's state
        // matches the component that changed.
        setSelected(item);

        // The manager gets a new event whose item is this action, so it can tell the property
        // toggle apart from the other toggles.
        manager.forwardItemEvent(new ItemEvent(e.getItemSelectable(), ItemEvent.ITEM_STATE_CHANGED, this, e.getStateChange()));
    }
}
