/*
 * Tree model that listens to its root node's events and tells the JTree what to redraw. Added or
 * removed client objects and collection events rebuild the subtree under the source node; any
 * other event only refreshes that node's display.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;

import java.util.Enumeration;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class ObjectTreeModel extends DefaultTreeModel implements ITreeNodeEventListener {
	
	ObjectTreeModel(TreeNode root) {
		super(root);
		// Only roots that send node events are listened to; other roots get no automatic updates.
		if (getRoot() instanceof ITreeNodeEvent) {
			((ITreeNodeEvent)getRoot()).addEventListener(this);
		}
	}

	/**
	 * Searches each child of the root and returns the path to the first match. The root itself is
	 * not checked, and null means no child holds the object.
	 */
	TreePath find(Object object) {
		for (Enumeration e = root.children(); e.hasMoreElements();) {
			TreeNode node = ((ObjectTreeNode)e.nextElement()).find(object);
			if (node != null) {
				return new TreePath(getPathToRoot(node));
			}
		}
		return null;
	}
	
	public void onTreeNodeEvent(TreeNodeEvent e) {
		TreeNode source = (TreeNode)e.getSource();
		Object evt = e.getEvent();
		if (evt instanceof ClientObjectEvent) {
			switch (((ClientObjectEvent)evt).getID()) {
				case ClientObjectEvent.CLIENTOBJECT_ADDED: 
				case ClientObjectEvent.CLIENTOBJECT_REMOVED: {
					nodeStructureChanged(source);
					break;
				}
				default: {
					nodeChanged(source);
				}
			}
		}
		else if (evt instanceof CollectionEvent) {
			nodeStructureChanged(source);
		}
		else {
			nodeChanged(source);
		}
	}
					
}
