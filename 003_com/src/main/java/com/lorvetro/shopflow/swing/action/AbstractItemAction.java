package com.lorvetro.shopflow.swing.action;

import java.awt.event.ItemListener;

import javax.swing.AbstractAction;

/**
 * Extends abstract action, implements
 * item lifecycle interface, supports property change events
 */
public abstract class AbstractItemAction
    extends AbstractAction
    implements ItemListener, ActionConstants {
    
/**
 * selected state for this action
 */
protected boolean selected = false;

/**
 * Gets the selected property for this action.
 *
 * @return the item's selected state
 *
 * @see #setSelected
 */
public boolean isSelected() { 
    return selected; 
}

/**
 * Sets the selected property for this action and
 * fires a "selected" property change.
 *
 * @param newValue true to select the action, false to deselect it
 *
 * @see #isSelected
 */
public synchronized void setSelected(boolean newValue) {
    // The old value is captured first so listeners receive it; AbstractAction sends no event when
    // both values are equal.
    boolean oldValue = selected;
    selected = newValue;
    // Listeners get the property name "selected"; renaming it breaks anything that listens for
    // that name.
    firePropertyChange("selected",
                       new Boolean(oldValue),
                       new Boolean(newValue));
}

} // AbstractItemAction
