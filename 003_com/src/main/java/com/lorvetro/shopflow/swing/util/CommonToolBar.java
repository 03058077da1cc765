package com.lorvetro.shopflow.swing.util;

import com.lorvetro.shopflow.swing.action.ActionManager;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * A toolbar of the actions of an ActionManager. Subclasses put their buttons in addButtons, which
 * the constructor calls once the manager is set.
 */
public abstract class CommonToolBar extends JToolBar {

    protected ActionManager manager;

    public CommonToolBar(ActionManager manager) {
        this.manager = manager;
        setFloatable(false);
        // This runs from the constructor, before the subclass's own field initializers, so
        // addButtons may use manager but not the subclass's fields.
        addButtons();
    }

    protected abstract void addButtons();

    /**
     * Adds an icon button for the action: the action's short description is the tooltip, and
     * the manager hears the mouse over it to show the long description. The text is shown only
     * when the action has no icon.
     */
    protected JButton addButton(Action action) {
        JButton button = new JButton(action);
        if (action.getValue(Action.SMALL_ICON) != null) {
            // Only the icon is left, on a fixed 24 by 24 square.
            button.setText("");
            button.setPreferredSize(CommonUI.buttconPrefSize);
            button.setMaximumSize(CommonUI.buttconPrefSize);
        }
        button.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
        // Clicking the button leaves the keyboard focus where it was.
        button.setFocusable(false);
        // The manager is the MouseListener that shows the long description.
        button.addMouseListener(manager);
        add(button);
        return button;
    }
}
