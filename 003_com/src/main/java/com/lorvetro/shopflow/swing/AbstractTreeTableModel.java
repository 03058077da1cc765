/*
 * Gives the tree table models the shared parts of TreeTableModel: a root set in the constructor, a
 * listener list, an index lookup and a leaf test built on the subclass's getChildCount and
 * getChild, and three protected fire methods. A subclass calls the fire method that matches a
 * change after making it to its nodes. valueForPathChanged and setValueAt ignore edits unless a
 * subclass overrides them.
 */
package com.lorvetro.shopflow.swing;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Base of the tree table models: keeps the root and the listeners and fires the tree model
 * events. Subclasses give the children and the column values. Only the tree column is editable
 * by default, so that clicks reach the tree to expand and collapse nodes.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {

    protected Object root;
    protected EventListenerList listenerList = new EventListenerList();

    public AbstractTreeTableModel(Object root) {
        this.root = root;
    }

    public Object getRoot() {
        return root;
    }

    /**
     * A node is a leaf exactly when getChildCount reports no children, so a node that could hold
     * children but has none also shows as a leaf.
     */
    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    /**
     * Linear scan: a match is the same object or an equal one, and -1 means the child is not among
     * the parent's children; a null child matches a null entry through ==.
     */
    public int getIndexOfChild(Object parent, Object child) {
        int count = getChildCount(parent);
        for (int i = 0; i < count; i++) {
            Object c = getChild(parent, i);
            if (c == child || (c != null && c.equals(child)))
                return i;
        }
        return -1;
    }

    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }

    public Class getColumnClass(int column) {
        return Object.class;
    }

    public boolean isCellEditable(Object node, int column) {
        // With the default getColumnClass returning Object.class, no column is editable until a
        // subclass reports TreeTableModel.class for its tree column.
        return getColumnClass(column) == TreeTableModel.class;
    }

    public void setValueAt(Object value, Object node, int column) {
    }

    protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent e = null;
        Object[] listeners = listenerList.getListenerList();
        // getListenerList holds pairs of class and listener, so the loop steps by 2 from the last
        // pair, notifying in reverse order of adding; the event is built once, on the first
        // TreeModelListener found, and shared by all.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TreeModelListener.class) {
                if (e == null)
                    e = new TreeModelEvent(source, path, childIndices, children);
                ((TreeModelListener) listeners[i + 1]).treeNodesChanged(e);
            }
        }
    }

    protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent e = null;
        Object[] listeners = listenerList.getListenerList();
        // Same walk as fireTreeNodesChanged, but calls treeNodesInserted; childIndices and
        // children name the new children under the parent at path.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TreeModelListener.class) {
                if (e == null)
                    e = new TreeModelEvent(source, path, childIndices, children);
                ((TreeModelListener) listeners[i + 1]).treeNodesInserted(e);
            }
        }
    }

    protected void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent e = null;
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TreeModelListener.class) {
                if (e == null)
                    e = new TreeModelEvent(source, path, childIndices, children);
                ((TreeModelListener) listeners[i + 1]).treeNodesRemoved(e);
            }
        }
    }
}
