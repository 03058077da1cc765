/*
 * A toggle between design and preview mode, registered by the editor manager. It ignores plain
 * action events and reacts to item changes instead: it mirrors the new selected state onto itself
 * and passes an equivalent item event to the manager.
 */
package com.lorvetro.compatibility.formdesigner.action;

import com.lorvetro.shopflow.swing.action.AbstractItemAction;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

public class DesignAction extends AbstractItemAction implements CfcEditorActionConstants {

    private CfcEditorActionManager manager;

    public DesignAction(CfcEditorActionManager am) {
        manager = am;
        super.putValue(NAME, "Design Mode");
        super.putValue(SHORT_DESCRIPTION, "Design Mode");
        super.putValue(LONG_DESCRIPTION, "Toggles design or preview mode");
        super.putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_D));
    }

    /**
     * A plain action event does nothing here; state changes come in through itemStateChanged.
     */
    public void actionPerformed(ActionEvent e) {
        // Not handled
    }

    public void itemStateChanged(ItemEvent e) {
        boolean item = (e.getStateChange() == ItemEvent.SELECTED);

        setSelected(item);

        // The forwarded event keeps the original selectable as its source and the original state,
        // but names this action as its item, so the manager can tell which toggle changed.
        manager.forwardItemEvent(new ItemEvent(e.getItemSelectable(), ItemEvent.ITEM_STATE_CHANGED, this, e.getStateChange()));
    }
}
