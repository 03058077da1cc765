/*
 * Groups several typed object collections under one name and presents them as a tree, with one
 * ObjectTreeNode per collection under a root node for the group. setCollections must run before
 * createTreeModel or createNodeModel, because both read the array. It also rebuilds the
 * type-to-collection map that getCollection uses.
 */
package com.lorvetro.compatibility.buildtime;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.TreeModel;

class ObjectCollections {
	
	private String m_name = null;
	private IObjectCollection[] m_collections = null;
	private Hashtable m_map = null;

	public ObjectCollections() {
		super();
	}
		
	public TreeModel createTreeModel() {
		return new TreeModelAdapter(new TreeNodeAdapter());
	}

	public ObjectTreeNode[] createNodeModel() {
		// Builds detached nodes, one per collection in array order, separate from any tree model.
		ObjectTreeNode[] otns = new ObjectTreeNode[m_collections.length];
		for (int i= 0; i < m_collections.length; i++) {
			otns[i] = new ObjectTreeNode(m_collections[i]);
		}
		return otns;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String value) {
		m_name = value;
	}

	protected IObjectCollection[] getCollections() {
		return m_collections;
	}

	protected void setCollections(IObjectCollection[] collections) {
		m_collections = collections;
		if (m_collections != null) {
			m_map = new Hashtable();
			for (int i= 0; i < m_collections.length; i++) {
				// Collections sharing a type overwrite each other in the map, so the last one wins
				// for lookups.
				m_map.put(m_collections[i].getType(), m_collections[i]);
			}
		}
		else {
			m_map = null;
		}
	}

	protected IObjectCollection getCollection(Object object) {
		if (m_collections == null) {
			return null;
		}
		// Lookup is by exact runtime class, so a subclass instance finds nothing unless its own
		// class was registered.
		return (IObjectCollection)m_map.get(object.getClass());
	}

	public String toString() {
		return getName();
	}

	class TreeNodeAdapter extends DefaultTreeNode {

		TreeNodeAdapter() {
			// The root's user object is this group, so the tree shows the group name through
			// toString.
			super(ObjectCollections.this);
			children = new Vector(m_collections.length);
			for (int i = 0; i < m_collections.length; i++) {
				add(new ObjectTreeNode(m_collections[i]));
			}
		}

		// Detaches the user objects of all children before removing them
		protected void clear() {
			if (children != null) {
				for (int i = 0; i < children.size(); i++) {
					((ObjectTreeNode) children.get(i)).setUserObject(null);
				}
			}
			removeAllChildren();
		}

	}

	
	class TreeModelAdapter extends ObjectTreeModel {
		
		TreeModelAdapter(TreeNodeAdapter root) {
			super(root);
		}

		/**
		 * A node is a leaf only when it wraps an AbstractObject. Nodes wrapping anything else,
		 * such as the root, stay expandable even with no children.
		 */
		public boolean isLeaf(Object node) {
			Object o = (node instanceof ObjectTreeNode ? ((ObjectTreeNode)node).getUserObject() : null);
			return o instanceof AbstractObject;
		}

	}
		
}
