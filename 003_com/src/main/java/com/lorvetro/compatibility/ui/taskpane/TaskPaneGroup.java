/*
 * Wraps the task pane group so that a group marked as not collapsable cannot be folded, and
 * reports each visibility change to a linked TaskPaneControl. While the flag is false, every
 * setExpanded call is turned into an expand.
 */
package com.lorvetro.compatibility.ui.taskpane;

import com.l2fprod.common.swing.JTaskPaneGroup;

public class TaskPaneGroup extends JTaskPaneGroup {

    private TaskPaneControl taskPaneControl;

    /** Whether the user can fold the group; a group that is not stays expanded. */
    private boolean collapsable = true;

    public boolean isCollapsable() {
        return collapsable;
    }

    public void setCollapsable(boolean value) {
        collapsable = value;
        // Expands at once, so a group that was folded does not stay folded once it can no longer
        // be toggled.
        if (!value)
            setExpanded(true);
    }

    public void setExpanded(boolean value) {
        // With collapsable false, setExpanded(false) passes true to the superclass.
        super.setExpanded(value || !collapsable);
    }

    //==========================================================================
    // getNativeComponent
    //==========================================================================
    public JTaskPaneGroup getNativeComponent() {
        return this;
    }


    //==========================================================================
    // setTaskPaneControl
    //==========================================================================
    public void setTaskPaneControl(TaskPaneControl taskPaneControl) {
        this.taskPaneControl = taskPaneControl;
    }

    //==========================================================================
    // setVisible
    //==========================================================================
    public void setVisible(boolean value) {
        super.setVisible(value);
        // Runs after the superclass change; setTaskPaneControl must have been called before this,
        // since the control is used without a null check.
        taskPaneControl.processVisible(value, this);
    }

}
