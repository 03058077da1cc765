package com.lorvetro.shopflow.property;

import com.lorvetro.shopflow.swing.action.ActionManager;

/**
 * The actions of the property pane's toolbar, by the names the pane looks them up with.
 */
public class PropertyPaneActionManager extends ActionManager implements PropertyPaneActionConstants {

    public PropertyPaneActionManager() {
        addActions();
    }

    /**
     * Runs from the constructor, so an override runs before a subclass's own fields are
     * initialized.
     */
    protected void addActions() {
        addAction("Edit Parent", new UpAction(this));
        addAction("Edit Child", new DownAction(this));
        addAction("Shows the Customizer", new CustomizerAction(this));
    }
}
