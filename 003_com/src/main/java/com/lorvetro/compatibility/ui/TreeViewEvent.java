package com.lorvetro.compatibility.ui;

/**
 * The argument of the TreeView node events (checked, collapsed, expanded, selected) passed to the
 * event scripts: the node the event is about, or null when it names none.
 */
public class TreeViewEvent {

    private final TreeNode node;

    public TreeViewEvent(TreeNode node) {
        // The node is fixed once the event is made; null is kept as given.
        this.node = node;
    }

    /** The node the event is about, or null. */
    public TreeNode getNode() {
        return node;
    }
}
