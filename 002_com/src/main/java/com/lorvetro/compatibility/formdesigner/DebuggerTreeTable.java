/*
 * Keeps one tree table on screen while the data behind it changes. The table is built once over a
 * SwitchableModel. It forwards every model call to the current TreeTableModel and re-sends that
 * model's events to the listeners the table registered on it. resetTree swaps the inner model and
 * moves the forwarding registration from the old model to the new one. It then announces a changed
 * structure rooted at the new root, so the table rebuilds from the new data. The root itself is
 * hidden, so its children are the top rows.
 */
package com.lorvetro.compatibility.formdesigner;

import com.lorvetro.shopflow.swing.JTreeTable;
import com.lorvetro.shopflow.swing.TreeTableModel;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * The debugger's variables table. Its tree table model can be replaced (resetTree) each time the
 * script stops, keeping the table in place.
 */
class DebuggerTreeTable extends JTreeTable
{
    private final SwitchableModel switchable;

    DebuggerTreeTable(TreeTableModel model)
    {
        this(new SwitchableModel(model));
    }

    /**
     * The same SwitchableModel has to reach both super and the field. This constructor takes it as
     * a parameter because a field cannot be set before super runs.
     */
    private DebuggerTreeTable(SwitchableModel switchable)
    {
        super(switchable);
        this.switchable = switchable;
        getTree().setRootVisible(false);
        // Without root handles, the top rows under the hidden root would show no expand control.
        getTree().setShowsRootHandles(true);
    }

    /** Shows another model, closed to its root's children. */
    void resetTree(TreeTableModel model)
    {
        // The table's listeners sit on the switchable model, not on the inner one, so they keep
        // listening across the swap.
        switchable.setModel(model);
    }

    /**
     * Passes everything to the current model and tells the tree of a new structure when the model
     * is replaced.
     */
    static class SwitchableModel implements TreeTableModel, TreeModelListener
    {
        private TreeTableModel model;
        private final EventListenerList listeners = new EventListenerList();

        SwitchableModel(TreeTableModel model)
        {
            this.model = model;
            // Registering here lets changes inside the model reach the table through the
            // forwarding methods below.
            model.addTreeModelListener(this);
        }

        void setModel(TreeTableModel model)
        {
            // Unhooking the old model first stops its later events from reaching the table as if
            // they came from the new data.
            this.model.removeTreeModelListener(this);
            this.model = model;
            model.addTreeModelListener(this);
            // The event's source is this switchable model, and its path holds only the new root,
            // so listeners treat the whole tree as replaced.
            treeStructureChanged(new TreeModelEvent(this, new Object[] { model.getRoot() }));
        }

        public Object getRoot() { return model.getRoot(); }
        public Object getChild(Object parent, int index) { return model.getChild(parent, index); }
        public int getChildCount(Object parent) { return model.getChildCount(parent); }
        public boolean isLeaf(Object node) { return model.isLeaf(node); }
        public void valueForPathChanged(TreePath path, Object newValue) { model.valueForPathChanged(path, newValue); }
        public int getIndexOfChild(Object parent, Object child) { return model.getIndexOfChild(parent, child); }
        public int getColumnCount() { return model.getColumnCount(); }
        public String getColumnName(int column) { return model.getColumnName(column); }
        public Class getColumnClass(int column) { return model.getColumnClass(column); }
        /**
         * A null node yields null instead of being passed to the inner model.
         */
        public Object getValueAt(Object node, int column) { return node == null ? null : model.getValueAt(node, column); }
        public boolean isCellEditable(Object node, int column) { return model.isCellEditable(node, column); }
        public void setValueAt(Object value, Object node, int column) { model.setValueAt(value, node, column); }

        /**
         * Listeners are held here rather than in the inner model, so they survive a swap without
         * registering again.
         */
        public void addTreeModelListener(TreeModelListener l) { listeners.add(TreeModelListener.class, l); }
        public void removeTreeModelListener(TreeModelListener l) { listeners.remove(TreeModelListener.class, l); }

        public void treeNodesChanged(TreeModelEvent e)
        {
            TreeModelListener[] l = listeners.getListeners(TreeModelListener.class);
            // Listeners are called from the last registered to the first, as Swing's own models
            // do.
            for (int i = l.length - 1; i >= 0; i--) l[i].treeNodesChanged(e);
        }

        public void treeNodesInserted(TreeModelEvent e)
        {
            TreeModelListener[] l = listeners.getListeners(TreeModelListener.class);
            for (int i = l.length - 1; i >= 0; i--) l[i].treeNodesInserted(e);
        }

        public void treeNodesRemoved(TreeModelEvent e)
        {
            TreeModelListener[] l = listeners.getListeners(TreeModelListener.class);
            for (int i = l.length - 1; i >= 0; i--) l[i].treeNodesRemoved(e);
        }

        public void treeStructureChanged(TreeModelEvent e)
        {
            TreeModelListener[] l = listeners.getListeners(TreeModelListener.class);
            for (int i = l.length - 1; i >= 0; i--) l[i].treeStructureChanged(e);
        }
    }
}
