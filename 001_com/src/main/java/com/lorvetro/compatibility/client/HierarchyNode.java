package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DHierarchyNode;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.ListIterator;
import java.util.Vector;

public class HierarchyNode extends AbstractClient implements Serializable {


  /**
   * Supports maintenance of a reference to the hierarchy node's parent node.
   */
  class HierarchyNodeSupport
  {
    /**
     * Key of the parent node; 0 means no parent, and then no lookup is made.
     */
    long key;
    Hierarchy hierarchy;

    HierarchyNodeSupport(Hierarchy hierarchy, long key)
    {
      this.hierarchy = hierarchy;
      this.key = key;
    }

    AbstractClient hnode;
    AbstractClient getObject()
    {
      // The parent is looked up once by key and then cached, so a parent added to the hierarchy
      // after the first lookup is not seen until the support is rebuilt.
      if(this.hnode == null && key != 0)
      {
        hnode = hierarchy.getNode(key);
      }

      return hnode;
    }

    void setObject(HierarchyNode object)
    {
      this.hnode = object;
    }

  }


  private DHierarchyNode dHierarchyNode;

  private transient HierarchyNodeSupport parentNode;

	private Hierarchy parent;

	/**
    * Creates a new node in the given hierarchy, keyed below all existing node keys.
	 */
 	protected HierarchyNode(Hierarchy parent)
 	{
		this(new DHierarchyNode(), parent);	// new object
		markNew();
        // Runs after the delegating constructor, so the node's parent hierarchy is already set
        // when getNewKey reads it.
        dHierarchyNode.setKey(getNewKey());
	  }

 	protected  HierarchyNode(DHierarchyNode dHierarchyNode, Hierarchy parent)
  	{
    	super(dHierarchyNode, (parent != null)? parent.getServer(): null);
  	  this.dHierarchyNode = dHierarchyNode;
      this.parent = parent;

      initialize();
  	}

  private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException {
     aInputStream.defaultReadObject();

     initialize();
  }

    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException {
        this.getInnerData();
        aOutputStream.defaultWriteObject();
    }

private long getNewKey()
{
 // Starts at 0 or the hierarchy key, whichever is smaller, then goes below every node key. For
 // example, node keys 5, -2 and -3 give a new key of -4.
 long key = Math.min(0, parent.getKey());

	ListIterator e = parent.getNodes().listIterator();
	while (e.hasNext())
	{
		HierarchyNode node = (HierarchyNode)e.next();
		key = Math.min(key, node.getKey());
	}
	return key - 1;
}


	/**
	 * Returns a new child HierarchyNode with the given name, or null if this node has no hierarchy.
    */
	public HierarchyNode addChildNode(String name)
	{
		HierarchyNode hn = null;
		// Returns null when the node has no hierarchy. The typed overloads below instead fail on a
		// null hierarchy.
		if(this.getHierarchy() != null)
		{
			hn = new HierarchyNode(this.getHierarchy());

			hn.setName(name);
      		hn.setParentNode(this);

			this.getHierarchy().addNode(hn);

		}

		return hn;
	}

	/**
	 * Returns a HierarchyNode.
    *
    * A new ACCOUNTGROUP node can be setup only if its hierarchy is of type ACCOUNT (type 2).
	 */
	public HierarchyNode addChildNode(Account account)
	{
		HierarchyNode hn = null;
		if(this.getHierarchy().getType() == 2)
		{
  			hn = this.addChildNode(account.toString());
   		}

		return hn;
	}

	protected void markChanged()
	{
 		super.markChanged();

	   // A change to a node also marks its hierarchy as changed, so saving the hierarchy picks it
	   // up.
	   if(parent != null)
	   parent.markChanged();
	}

  /** {@inheritDoc} */
  public String getName() {
    return dHierarchyNode.getName();
  }

  /** {@inheritDoc} */
  public boolean isAudit() {
    return parent.isAudit();
  }

  /** {@inheritDoc} */
  public boolean isHistorical() {
    return parent.isHistorical();
  }

  /** {@inheritDoc} */
  public String getClassType() {
    return "HierarchyNode";
  }

  protected Object getInnerData()
	{

   		// The level name is taken from the hierarchy's level list by depth; a node deeper than the
   		// number of levels makes this get fail.
   		String level = (String)parent.getLevels().get(getLevel());
   		dHierarchyNode.setLevelName(level);
		HierarchyNode parentNode = getParentNode();
    	// A top-level node stores 0 as its parent key and null as its parent name.
    	dHierarchyNode.setParentNodeKey((parentNode != null)? parentNode.getKey() : 0);
		dHierarchyNode.setParentNodeName((parentNode != null)? parentNode.getName() : null);
		return dHierarchyNode;
	}

	protected void setInnerData(DHierarchyNode innerData)
	{
      super.setInnerData(innerData);

	  this.dHierarchyNode = innerData;

      initialize();
	}

      /**
    * Initializes the derived data structures based upon the entries within
    * the inner data object.
    */
   private void initialize()
   {
     // Built again on each new inner data, which drops any cached parent and resolves it from the
     // stored key.
     parentNode = new HierarchyNodeSupport(parent, dHierarchyNode.getParentNodeKey());
   }



	/**
	 * Returns a HierarchyNode.
    *
    * A new LOCATION node can be setup only if its hierarchy is of type LOCATION (type 3).
	 */
	public HierarchyNode addChildNode(Location location)
	{
		HierarchyNode hn = null;
		if(this.getHierarchy().getType() == 3)
		{
  			hn = this.addChildNode(location.toString());
   		}

		return hn;
	}

	/**
	 * Returns a HierarchyNode.
    *
    * A new PART node can be setup only if its hierarchy is of type PART (type 1).
	 */
	public HierarchyNode addChildNode(Part part) {
      HierarchyNode hn = null;
      if (this.getHierarchy().getType() == 1) {
        hn = this.addChildNode(part.toString());
      }
      return hn;
	}

	/**
	 * Returns a HierarchyNode.
    *
    * A new PRODLINE node can be setup only if its hierarchy is of type PRODLINE (type 0).
	 */
  public HierarchyNode addChildNode(ProductionLine prodLine) {
	    HierarchyNode hn = null;
	    if (this.getHierarchy().getType() ==
                0) {
	      hn = this.addChildNode(prodLine.toString());
	    }
	    return hn;
	  }

  /**
	 * Returns a vector containing the direct child nodes
	 */
	public Vector getChildren()
	{
		return parent.getChildren(this);
	}

	private void getDescendants(Vector nodes, Vector result)
	{
		if (nodes == null) return;
		Enumeration e = nodes.elements();
		while (e.hasMoreElements())
		{
			HierarchyNode node = (HierarchyNode)e.nextElement();
			getDescendants(node, result);
		}
	}

	private void getDescendants(HierarchyNode node, Vector result)
	{
		// The check for nodes already in the result prevents endless recursion and duplicates if
		// the parent links form a cycle.
		if (result.contains(node)) return;
		result.addElement(node);

		Vector children = node.getChildren();
		getDescendants(children, result);
	}

	public Vector getDescendants()
	{
		Vector result = new Vector();
		Vector children = getChildren();
		getDescendants(children, result);
		return result;
	}

	public Vector getDescendants(int level)
	{
		Vector result = new Vector();
		Enumeration e = getDescendants().elements();
		while (e.hasMoreElements())
		{
			HierarchyNode node = (HierarchyNode)e.nextElement();
			if (node.getLevel() == level) result.addElement(node);
		}
		return result;
	}

	/**
	 * Returns the parent
	 * @return Hierarchy
	 */
	public Hierarchy getHierarchy()
	{
		return parent;
	}

	/**
	 * Returns the key
	 * @return long
	 */
	public long getKey()
	{
		return dHierarchyNode.getKey();
	}

	/**
	 * Returns the level
	 * @return int
	 */
	public int getLevel()
	{
		int n = 0;
		// Depth is counted by walking up the parent links: a top-level node is level 0 and its
		// children are level 1.
		HierarchyNode node = getParentNode();
		while (node != null)
		{
			n++;
			node = node.getParentNode();
		}
		return n;
	}

	/**
	 * Returns the parentNode
	 * @return HierarchyNode
	 */
	public HierarchyNode getParentNode()
	{
		return (parentNode != null)? (HierarchyNode)parentNode.getObject() : null;
	}

	/**
	 * Is this node at the bottom level of its hierarchy?
	 */
	public boolean isLeaf()
	{
		// With no levels defined, getLevelCount is 0, so no node is ever a leaf.
		if (getLevel() == parent.getLevelCount() - 1) return true;
		return false;
	}

   /**
    * This routine checks for validity of the Hierarchy structure (Tree).
    * If a node does not have children, it is valid ONLY if it is at the bottom level
    * of the tree. Every node that does have children must itself be valid.
   */
  public boolean isValid() {
      if (getChildren() == null || getChildren().size() == 0) { // no children
          if (getLevel() == getHierarchy().getLevelCount() - 1) return true;
          return false;
      }
      java.util.Enumeration e = getChildren().elements();
      while (e.hasMoreElements()) {
          HierarchyNode node = (HierarchyNode)e.nextElement();
          if (node.isValid() == false) return false;
      }
      return true;
  }

	/**
	 * Removes the given child node and its children, also from the hierarchy.
	 * @param node HierarchyNode
	 */
	public boolean remove(HierarchyNode node)
	{
        Hierarchy h = node.getHierarchy();
		Vector children = node.getChildren();
		if (children != null)
		{
			Enumeration e = children.elements();
			while (e.hasMoreElements())
			{
				HierarchyNode hn = (HierarchyNode)e.nextElement();
				node.remove(hn);

				// Each child is also removed from the hierarchy's flat list; removeNode there
				// removes that child's whole subtree.
				if (h != null) h.removeNode(hn);
			}
		}

		if(removeNode(node))
        {
            node.setParentNode(null);
            if (h != null) h.removeNode(node);
            return true;
		}
		else
		    return false;
	}

	/**
	 * Removes a node from this HierarchyNode's children.
	 * @param node HierarchyNode
	 */
	public boolean removeNode(HierarchyNode node)
	{
	  boolean removed = false;
	  if(getChildren() != null)
	  {
    	// getChildren returns a new Vector on each call, so removing from it does not change the
    	// hierarchy; removed is true only when the node was a direct child, and then markChanged
    	// runs.
    	if(getChildren().removeElement(node))
    	{
	   		removed = true;
	  		markChanged();
    	}
	  }
    return removed;
	}

	/**
	 * Sets the key
	 * @param key The key to set
	 */
	public void setKey(long key)
	{
		dHierarchyNode.setKey(key);
		markChanged();
	}

	/**
	 * Sets the name
	 * @param name The name to set
	 */
	public void setName(String name)
	{
		String oldValue = dHierarchyNode.getName();
		dHierarchyNode.setName(name);
		firePropertyChange("name", oldValue, name);
	}

	/**
	 * Sets the parentNode
	 * @param node The parentNode to set
	 */
	public void setParentNode(HierarchyNode node)
	{
	  parentNode.setObject(node);

      markChanged();
	}

	public String toString()
	{
		return getName();
	}
}
