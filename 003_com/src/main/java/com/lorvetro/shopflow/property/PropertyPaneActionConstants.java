package com.lorvetro.shopflow.property;

import com.lorvetro.shopflow.swing.action.ActionConstants;

/**
 * Constants of the property pane's actions; the common action constants apply.
 */
public interface PropertyPaneActionConstants extends ActionConstants {
}
