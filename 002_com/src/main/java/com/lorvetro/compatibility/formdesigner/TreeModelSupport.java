/*
 * Stores tree model listeners in an EventListenerList and gives subclasses fire methods that build
 * a TreeModelEvent and deliver it to each registered TreeModelListener; adding and removing
 * listeners are the only TreeModel methods implemented here, and the tree structure itself is left
 * to subclasses.
 */
package com.lorvetro.compatibility.formdesigner;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;

/**
 * Base of the designer's tree models: keeps the TreeModelListeners and fires the tree model events
 * the subclasses raise when their forms or event sheets change.
 */
public abstract class TreeModelSupport implements TreeModel
{
	private EventListenerList listeners = new EventListenerList();

	public void addTreeModelListener(TreeModelListener l)
	{
		listeners.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l)
	{
		listeners.remove(TreeModelListener.class, l);
	}

	protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children)
	{
		TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
		// Delivery walks a snapshot of the listeners from the last registered to the first, so a
		// listener that adds or removes listeners while handling the event does not change this
		// round.
		TreeModelListener[] l = listeners.getListeners(TreeModelListener.class);
		for (int i = l.length - 1; i >= 0; i--)
			l[i].treeNodesChanged(e);
	}

	protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children)
	{
		TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
		TreeModelListener[] l = listeners.getListeners(TreeModelListener.class);
		for (int i = l.length - 1; i >= 0; i--)
			l[i].treeNodesInserted(e);
	}

	protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children)
	{
		TreeModelEvent e = new TreeModelEvent(source, path, childIndices, children);
		TreeModelListener[] l = listeners.getListeners(TreeModelListener.class);
		for (int i = l.length - 1; i >= 0; i--)
			l[i].treeStructureChanged(e);
	}

	/**
	 * Takes a prepared event, so the caller supplies the path, indices and removed children
	 * itself.
	 */
	protected void fireTreeNodesRemoved(TreeModelEvent e)
	{
		TreeModelListener[] l = listeners.getListeners(TreeModelListener.class);
		for (int i = l.length - 1; i >= 0; i--)
			l[i].treeNodesRemoved(e);
	}
}
