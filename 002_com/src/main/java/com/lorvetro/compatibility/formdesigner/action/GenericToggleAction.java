/*
 * A configurable two-state action tied to the editor manager. Its labels, optional mnemonic,
 * command string and icon come from the constructor. Like the view toggles, it ignores action
 * events and instead mirrors item changes onto itself and forwards them.
 */
package com.lorvetro.compatibility.formdesigner.action;

import com.lorvetro.shopflow.swing.action.AbstractItemAction;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

public class GenericToggleAction extends AbstractItemAction implements CfcEditorActionConstants {

    private CfcEditorActionManager manager;

    public GenericToggleAction(CfcEditorActionManager am, String name, String sdesc, String ldesc, int key, String cmd, String icon) {
        manager = am;
        super.putValue(NAME, name);
        super.putValue(SHORT_DESCRIPTION, sdesc);
        super.putValue(LONG_DESCRIPTION, ldesc);
        // A mnemonic is set only for keys above zero, the same rule the other generic actions
        // follow.
        if (key > 0) {
            super.putValue(MNEMONIC_KEY, new Integer(key));
        }
        super.putValue(ACTION_COMMAND_KEY, cmd);
        super.putValue(SMALL_ICON, am.getIcon(icon));
    }

    /**
     * This toggle's state travels through item changes, not action events.
     */
    public void actionPerformed(ActionEvent e) {
        // Not forwarded
    }

    public void itemStateChanged(ItemEvent e) {
        boolean item = (e.getStateChange() == ItemEvent.SELECTED);

        setSelected(item);

        // The forwarded event names this action as its item and keeps the original state, SELECTED
        // or DESELECTED, along with the original selectable.
        manager.forwardItemEvent(new ItemEvent(e.getItemSelectable(), ItemEvent.ITEM_STATE_CHANGED, this, e.getStateChange()));
    }
}
