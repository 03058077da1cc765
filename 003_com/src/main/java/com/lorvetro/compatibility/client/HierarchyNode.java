/*
 * Represents one node of a Hierarchy by wrapping a DHierarchyNode, and holds a reference to its
 * owning hierarchy. The parent node is resolved lazily from the stored parent key through the
 * hierarchy's node list. Children, depth and descendants are not stored but computed on each call
 * by scanning the hierarchy's nodes. Every change marks both the node and its hierarchy as
 * changed. getInnerData writes the level name and parent key and name into the data object before
 * it is serialized or saved.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DHierarchyNode;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.ListIterator;
import java.util.Vector;

public class HierarchyNode
    extends AbstractClient
    implements Serializable {

    private DHierarchyNode dHierarchyNode;

    /**
     * Transient and rebuilt from the data object's parent key in initialize, so after
     * deserialization the parent is looked up again by key.
     */
    transient private HierarchyNodeSupport parentNode;
    private Hierarchy parent;

    /**
     * A new node gets a temporary negative key. The owning hierarchy must be non-null here,
     * because getNewKey reads its key and nodes.
     */
    protected HierarchyNode(Hierarchy parent) {
        this(new DHierarchyNode(), parent);
        markNew();
        dHierarchyNode.setKey(getNewKey());
    }

    protected HierarchyNode(DHierarchyNode dHierarchyNode, Hierarchy parent) {
        super(dHierarchyNode, parent != null ? parent.getServer() : null);
        this.dHierarchyNode = dHierarchyNode;
        this.parent = parent;
        initialize();
    }

    private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
    	aInputStream.defaultReadObject();
        initialize();
    } 

    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        getInnerData();
        aOutputStream.defaultWriteObject();
    } 
    
    /**
     * Starts from the smaller of 0 and the hierarchy key, takes the minimum over all node keys,
     * then subtracts 1, so the result is always at most -1 and below every existing key. With
     * hierarchy key 12 and node keys -1, -3 and 4, the minimum is -3 and the result is -4.
     */
    private long getNewKey() {
    	long key = Math.min(0L, this.parent.getKey());
    	ListIterator e = parent.getNodes().listIterator();
    	while(e.hasNext()){
    		key = Math.min(key, ((HierarchyNode)e.next()).getKey());
    	}
    	key -= 1;
    	return key;
    }

    /**
     * Returns null when there is no owning hierarchy. Otherwise the parent link is set before the
     * node is added to the hierarchy's flat list.
     */
    public HierarchyNode addChildNode(String name) {
        HierarchyNode hn = null;
        if (getHierarchy() != null) {
            hn = new HierarchyNode(getHierarchy());
            hn.setName(name);
            hn.setParentNode(this);
            getHierarchy().addNode(hn);
        }
        return hn;
    }

    /**
     * Adds a child named by account.toString() only when the hierarchy type is 2; otherwise
     * returns null without adding anything.
     */
    public HierarchyNode addChildNode(Account account) {
        HierarchyNode hn = null;
        if(getHierarchy().getType() == 2)
            hn = addChildNode(account.toString());
        return hn;
    }

    /**
     * Propagates to the owning hierarchy so that saving the hierarchy sees node edits.
     */
    protected void markChanged() {
    	super.markChanged();
		if(this.parent != null){
			this.parent.markChanged();
		}
    }
    
    public String getName() {
        return dHierarchyNode.getName();
    }

    public boolean isAudit() {
        return parent.isAudit();
    }

    public boolean isHistorical() {
        return parent.isHistorical();
    }

    public String getClassType() {
        return "HierarchyNode";
    }

    /**
     * The level name is taken from the hierarchy's levels at this node's depth, so the levels list
     * must have at least depth + 1 entries. A root node gets parent key 0 and parent name null.
     */
    protected Object getInnerData() {
        String level = (String)parent.getLevels().get(getLevel());
        dHierarchyNode.setLevelName(level);
        HierarchyNode parentNode = getParentNode();
        dHierarchyNode.setParentNodeKey(parentNode != null ? parentNode.getKey() : 0);
        dHierarchyNode.setParentNodeName(parentNode != null ? parentNode.getName() : null);
        return dHierarchyNode;
    }

    /**
     * Rebuilds the parent holder so that the parent key from the new data object is used.
     */
    protected void setInnerData(DHierarchyNode innerData) {
      super.setInnerData(innerData);
      dHierarchyNode = innerData;
      initialize();
    }

    /**
     * Stores only the parent key; the lookup waits until getParentNode is first called.
     */
    private void initialize() {
        parentNode = new HierarchyNodeSupport(parent, dHierarchyNode.getParentNodeKey());
     }

    /**
     * Same pattern as the other addChildNode overloads, with the type check set to 3 for
     * locations.
     */
    public HierarchyNode addChildNode(Location location) {
        HierarchyNode hn = null;
        if (getHierarchy().getType() == 3) {
            hn = addChildNode(location.toString());
        }
        return hn;
    }

    /**
     * Requires hierarchy type 1 for parts.
     */
    public HierarchyNode addChildNode(Part part) {
        HierarchyNode hn = null;
        if (getHierarchy().getType() == 1) {
            hn = addChildNode(part.toString());
        }
        return hn;
    }

    /**
     * Requires hierarchy type 0 for production lines.
     */
    public HierarchyNode addChildNode(ProductionLine prodLine) {
        HierarchyNode hn = null;
        if (getHierarchy().getType() == 0) {
            hn = addChildNode(prodLine.toString());
        }
        return hn;
    }

    public Vector getChildren() {
        return parent.getChildren(this);
    }

    private void getDescendants(Vector nodes, Vector result) {

        if (nodes == null) {
            return;
        }

        Enumeration e = nodes.elements();
        while (e.hasMoreElements()) {
            getDescendants((HierarchyNode)e.nextElement(), result);
        }
    }

    /**
     * Adds nodes depth-first in pre-order, and skips any node already collected so a cycle cannot
     * recurse forever.
     */
    private void getDescendants(HierarchyNode node, Vector result) {

        if (result.contains(node)) {
            return; // prevent infinite recursion
        }

        result.addElement(node);
        getDescendants(node.getChildren(), result);
    }

    public Vector getDescendants() {
        Vector result = new Vector();
        getDescendants(getChildren(), result);
        return result;
    }

    /**
     * Filters by absolute depth from the root, not by depth relative to this node.
     */
    public Vector getDescendants(int level) {
        Vector result = new Vector();

        Enumeration e = getDescendants().elements();
        while (e.hasMoreElements()) {
            HierarchyNode node = (HierarchyNode)e.nextElement();
            if (node.getLevel() == level) {
                result.addElement(node);
            }
        }
        return result;
    }

    public Hierarchy getHierarchy() {
        return parent;
    }

    public long getKey() {
        return dHierarchyNode.getKey();
    }

    /**
     * Counts parent links: a root gives 0, its child 1 and a grandchild 2.
     */
    public int getLevel() {
        int n = 0;
        for(HierarchyNode node = getParentNode(); node != null; node = node.getParentNode())
            n++;
        return n;
    }

    public HierarchyNode getParentNode() {
        return parentNode != null ? (HierarchyNode)parentNode.getObject() : null;
    }

    /**
     * A node is a leaf when its depth is the last level index; with three levels, only depth-2
     * nodes are leaves.
     */
    public boolean isLeaf() {
        return getLevel() == parent.getLevelCount() - 1;
    }

    /**
     * A childless node is valid only at the last level. A node with children is valid only when
     * every child is valid, checked recursively.
     */
    public boolean isValid() {
        if ((getChildren()) == null || (getChildren().size() == 0)) {
            return (getLevel() == getHierarchy().getLevelCount() - 1);
        }

        Enumeration e = getChildren().elements();
        while(e.hasMoreElements())
        {
            HierarchyNode node = (HierarchyNode)e.nextElement();
            if(!node.isValid())
                return false;
        }

        return true;
    }

    /**
     * Each child of node is cleared recursively and dropped from the hierarchy first. The node
     * itself is unlinked and removed only if removeNode finds it among this node's current
     * children; otherwise false is returned even though its children were already removed.
     */
    public boolean remove(HierarchyNode node) {
        Hierarchy h = node.getHierarchy();
        Vector children = node.getChildren();
        if(children != null) {
            Enumeration e = children.elements();
            while (e.hasMoreElements()) {
                HierarchyNode hn = (HierarchyNode)e.nextElement();
                node.remove(hn);
                if (h != null)
                    h.removeNode(hn);
            }
        }

        if(removeNode(node)) {
            node.setParentNode(null);
            if(h != null)
                h.removeNode(node);
            return true;
        } else {
            return false;
        }
    }

    /**
     * getChildren rebuilds the list from the hierarchy on each call. The removal therefore
     * succeeds only when node is currently a direct child, and it then marks this node changed.
     */
    public boolean removeNode(HierarchyNode node) {
        boolean removed = false;
        if(getChildren() != null && getChildren().removeElement(node)) {
            removed = true;
            this.markChanged();
        }
        return removed;
    }

    public void setKey(long key) {
        dHierarchyNode.setKey(key);
        this.markChanged();
    }

    public void setName(String name) {
    	String oldValue = dHierarchyNode.getName();
        dHierarchyNode.setName(name);
        firePropertyChange("name", oldValue, name);
    }

    /**
     * Only the cached parent object changes here; the parent key in the data object is updated
     * later by getInnerData.
     */
    public void setParentNode(HierarchyNode node) {
        parentNode.setObject(node);
        this.markChanged();
    }

    public String toString() {
        return getName();
    }

    /**
     * Holds a parent key and a cached node. getObject looks the node up through the hierarchy only
     * when nothing is cached and the key is not 0. setObject replaces the cached node without
     * touching the key.
     */
    class HierarchyNodeSupport {

        long key;
        Hierarchy hierarchy;

        AbstractClient hnode;

        HierarchyNodeSupport(Hierarchy hierarchy,long key) {
            this.hierarchy = hierarchy;
            this.key = key;
        }

        AbstractClient getObject() {
            if(hnode == null && key != 0)
                hnode = hierarchy.getNode(key);
            return hnode;
        }

        void setObject(HierarchyNode object) {
            this.hnode = object;
        }
    }
}
