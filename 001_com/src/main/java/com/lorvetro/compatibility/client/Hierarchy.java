/*
 * Wraps a DHierarchy data object for the client. It keeps a list of HierarchyNode wrappers and an
 * access-control helper, both built from that data object, and passes delete, refresh, save,
 * cross-reference, check-in/out and access-level changes to the server's hierarchy manager.
 * getInnerData writes the node list and access info back into the DHierarchy before the data
 * leaves this object. After deserialization or a replacement of the inner data, initialize
 * rebuilds both helpers from the DHierarchy. The lowercase delete/save/xref methods wrap the
 * throwing versions and turn any MESException into its Response.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DHierarchy;
import com.lorvetro.shopflow.common.dataobjects.DHierarchyNode;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Represents a Shopflow Hierarchy.
 */
public class Hierarchy extends Keyed implements IAccessControl, IUpdateDeleteAccessControlled, Serializable {

	/**
	 * Supports collections of HierarchyNode objects inside of this Hierarchy.
	 */
	class HierarchyNodeSupport extends AbstractClientListSupport {
      
      HierarchyNodeSupport(Hierarchy owner, DHierarchyNode[] objects)
      {
         super(owner, objects);
      }
      
      /**
       * Scans the wrapped nodes in list order and returns the first one whose key matches. Returns
       * null when there is no list or no node with that key.
       */
      protected Object getObject(long key)
      {
         if(objects != null)
         {
            for(int i = 0; i < objects.size(); i++)
            {
               // The cast holds because every element is created by fromInnerData or added through
               // addNode as a HierarchyNode.
               HierarchyNode temp = (HierarchyNode)objects.get(i);
               if(key == temp.getKey()) return temp;
            }
            return null;
         }
         else return null;
      }

      @Override
      protected Class getInnerType()
      {
         return DHierarchyNode.class;
      }

      @Override
      protected Object toInnerData(Object target)
      {
         return ((HierarchyNode)target).getInnerData();
      }

      @Override
      protected Object fromInnerData(Object data)
      {
         // Each node is wrapped with this hierarchy as its owner, so a node finds its parent later
         // through getNode on this object.
         return new HierarchyNode((DHierarchyNode)data, (Hierarchy)owner);
      }

	}
	

	/**
	 * Only this data object is serialized; the two helpers below are transient and are rebuilt
	 * from it.
	 */
	private DHierarchy dHierarchy;

	private transient HierarchyNodeSupport nodeSupport;
	
	private transient AccessControlSupport accessCtrlSupport;
	
	/**
	 * Creates a new, unsaved hierarchy.
	 */
	protected Hierarchy(Server server)
	{
		// markNew must follow construction; canSetName and canSetType rely on it, so name and type
		// can be edited only before the first save.
		this(new DHierarchy(), server);
		markNew();
	}

 	protected  Hierarchy(DHierarchy dHierarchy, Server server)
  	{
      super(dHierarchy, server);
  	  // Assigned before initialize so the field-based getters see the same object that the helpers
  	  // were built from.
  	  this.dHierarchy = dHierarchy;

  	  initialize(dHierarchy);
  	}

  private void readObject(ObjectInputStream aInputStream)
            throws ClassNotFoundException, IOException {
     aInputStream.defaultReadObject();

     // defaultReadObject leaves the transient helpers null, so they must be rebuilt here before
     // any getter or getInnerData is used.
     initialize(dHierarchy);
     
     //add to cache, since it is created during deserialize and yet we've seen it.
     ServerImpl.getDefaultServer().getHierarchyManager().addObjectToCache(this);
  }

    private void writeObject(ObjectOutputStream aOutputStream)
            throws IOException {
        // Called only to copy the in-memory node list and access info into dHierarchy, so the
        // serialized data object includes unsaved edits. The return value is not needed.
        this.getInnerData();
  aOutputStream.defaultWriteObject();
    }

  public String getClassType() {
    return "Hierarchy";
  }

	/**
	 * Builds a fresh node array from the current wrappers on every call. Callers such as
	 * setUpdatePrivilege therefore pay that cost each time they read a key through it.
	 */
	protected synchronized Object getInnerData()
	{
 		 super.getInnerData();

	  //re-set the nodes from our list to the dobj
		 dHierarchy.setNodes((DHierarchyNode[])nodeSupport.getInnerData());
     
     //set the inner data of the access control support
      dHierarchy.setAccessControlInfo(accessCtrlSupport.getInnerData());

    	return dHierarchy;
	}

 	protected synchronized void setInnerData(DHierarchy innerData)
	{
 	  super.setInnerData(innerData);

	  // When old data exists, the node helper is cleaned up and both helpers are dropped before
	  // the new data object is adopted.
	  if(this.dHierarchy != null)
	  {
       nodeSupport.cleanup();
       nodeSupport = null;
       accessCtrlSupport = null;
	  }
   	 this.dHierarchy = innerData;

	  // A null innerData leaves no helpers and fires no refresh event.
	  if(this.dHierarchy != null)
	  {
	    initialize(dHierarchy);
	    fireRefreshed();
	  }
   	}

   /**
    * Initializes the derived data structures based upon the entries within
    * the inner data object.
    * @param innerData the current inner data for this object
    */
   private void initialize(DHierarchy innerData)
   {
   	  // Both helpers read from the given data object, not from the field, so callers pass the
   	  // object they have just stored.
   	  nodeSupport = new HierarchyNodeSupport(this, innerData.getNodes());
   	  accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());
   }
     
	/** {@inheritDoc} */
	public Response delete(Time trxTime, String comment)
	{
		return delete(trxTime, comment, null);
	}

	/** {@inheritDoc} */
	public Response delete(Time trxTime, String comment,
         AccessPrivilege accessPrivilege)
	{
		// Starts from a default Response. A MESException replaces it with the exception's own
		// response instead of being thrown.
		Response r = new Response();
		try
		{
			Delete(trxTime, comment, accessPrivilege);
		}
		catch(MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/** {@inheritDoc} */
	public void Delete(Time trxTime, String comment)
			throws MESException
	{
    Delete(trxTime, comment, null);
  }

	/** {@inheritDoc} */
	public void DeleteWithCUDSupport(Time trxTime, String comment)
			throws MESException
	{
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}
	
   /** {@inheritDoc} */
	public synchronized void Delete(Time trxTime, String comment,
              AccessPrivilege accessPrivilege)
	  throws MESException {
    // fireDeleted runs only if the manager's delete returns without throwing.
    delete_(trxTime, comment, accessPrivilege);
    fireDeleted();
  }

  // protected implementation of Delete
  protected synchronized void delete_(Time time, String comment,
       AccessPrivilege accessPrivilege)
      throws MESException {
    this.getServerImpl().getHierarchyManager().delete(this,
                time, comment, accessPrivilege);
  }

	/** {@inheritDoc} */
	public final synchronized void refresh()
			throws MESException
	{
		// New objects have nothing on the server and historical ones are not reloaded. In both
		// cases the call does nothing and fires no event.
		if(!isNew() && !isHistorical())
		{
		    refresh_();
 		    fireRefreshed();
  		}
	}

     /** {@inheritDoc} */
  protected synchronized void refresh_()
  throws MESException {
  this.getServerImpl().getHierarchyManager().refresh(this);
  }

  /** {@inheritDoc} */
	public Response save()
	{
		// Passes null for the transaction time, comment and privilege.
		return save(null, null, null);
	}

  /** {@inheritDoc} */
	public final Response save(Time trxTime, String comment)
	{
		return save(trxTime, comment, null);
	}

	/** {@inheritDoc} */
	public final Response save(Time trxTime, String comment,
        AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			Save(trxTime, comment, accessPrivilege);
 		}
		catch(MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	/** {@inheritDoc} */
  public final void Save(Time trxTime, String comment)
		  throws MESException
	{
    Save(trxTime, comment, null);
  }

  /** {@inheritDoc} */
	public final void SaveWithCUDSupport(Time trxTime, String comment)
			throws MESException
	{
		Save(trxTime, comment, getCreateOrUpdatePrivilegeWithCUDSupport());
	}

  /** {@inheritDoc} */
	public final synchronized void Save(Time trxTime, String comment,
            AccessPrivilege accessPrivilege)
  		  throws MESException
  	{
  	  // Audit or historical objects are skipped silently: no exception, no change mark cleared, no
  	  // saved event.
  	  if(!isAudit() && !isHistorical())
  	  {
     		save_(trxTime, comment, accessPrivilege);
        // markUnchanged follows a successful save_, so a failed save keeps the object marked as
        // changed.
        markUnchanged();
        fireSaved();
  	  }
  	}

      /** {@inheritDoc} */
  protected synchronized void save_(Time time, String comment,
              AccessPrivilege accessPrivilege)
          throws MESException {
    disallowTransactionIfHistorical();

    // Save this object to the Shopflow server
    this.getServerImpl().getHierarchyManager().save(this,
                time, comment, accessPrivilege);
  }

	/** {@inheritDoc} */
	public Response xref()
	{
  	Response r = new Response();
  	try
  	{
    	XRefResults results = xref_();
     	r.setResult(results);
   	}
   	catch(MESException e)
  	{
		r = e.getResponse();
	}
  	return r;
	}

 /** {@inheritDoc} */
 protected synchronized XRefResults xref_() throws MESException
  {
       return this.getServerImpl().getHierarchyManager().
                          xref(this);
  }

	/** {@inheritDoc} */
	public synchronized boolean equals(Object obj)
	{
		boolean result = false;
		// An object that is not a Hierarchy is never equal. Keys of zero or below are compared by
		// identity: two unsaved hierarchies with key 0 are equal only if they are the same
		// instance. Positive keys are compared by value.
		if(obj instanceof Hierarchy)
		{
			// unsaved hierarchies are compared by identity
			if(getKey() <= 0)
			{
				result = (this == (Hierarchy)obj);
			}
			else
			{
				result = (getKey() == ((Hierarchy)obj).getKey());
			}
		}
		return result;
	}

  /** {@inheritDoc} */
  public void checkIn(boolean bRefresh) throws Exception {
    checkIn(bRefresh, null);
  }

  /** {@inheritDoc} */
  public synchronized void checkIn(boolean bRefresh,
              AccessPrivilege accessPrivilege)
          throws Exception {
    getServerImpl().getHierarchyManager().checkIn(this,
                bRefresh, accessPrivilege);

    // Local state changes only after the server call returns. A thrown exception leaves the
    // checked-out key as it was.
    accessCtrlSupport.setCheckedOutUserKey(0);
    fireAccessChanged(2, bRefresh);
  }

  /** {@inheritDoc} */
  public void checkOut(boolean bRefresh) throws Exception {
    checkOut(bRefresh, null);
  }

  /** {@inheritDoc} */
  public synchronized void checkOut(boolean bRefresh,
          AccessPrivilege accessPrivilege)
      throws Exception {
    getServerImpl().getHierarchyManager().checkOut(this,
                bRefresh, accessPrivilege);

    // Records the logged-in user's key as the holder, matching what the server call just did.
    accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
    fireAccessChanged(4, bRefresh);
  }

  /** {@inheritDoc} */
  public synchronized short getAccessLevel() {
    return accessCtrlSupport.getAccessLevel();
  }

  /** {@inheritDoc} */
  public synchronized User getCheckedOutBy() {
    return accessCtrlSupport.getCheckedOutUser();
  }

  /** {@inheritDoc} */
  public synchronized int getVersion() {
    return accessCtrlSupport.getVersion();
  }

  /** {@inheritDoc} */
  public synchronized boolean isCheckedOut() {
    return accessCtrlSupport.isCheckedOut();
  }

  /** {@inheritDoc} */
  public void setAccessLevel(short value) throws Exception {
    setAccessLevel(value, null);
  }

  /** {@inheritDoc} */
  public synchronized void setAccessLevel(short value, AccessPrivilege accessPrivilege) throws Exception {
    // The server call comes first, so a rejected change throws before the local access level or
    // any event is touched.
    getServerImpl().getHierarchyManager().changeAccessLevel(this, value, accessPrivilege);
    accessCtrlSupport.setAccessLevel(value);
    fireAccessChanged(value);
  }

  /** {@inheritDoc} */
  public synchronized void setVersion(int value) {
    // Changes only the local access-control helper; nothing is sent to the server and no event
    // fires.
    accessCtrlSupport.setVersion(value);
  }

  /** {@inheritDoc} */
  public void undoCheckOut() throws Exception {
    undoCheckOut(null);
  }

  /** {@inheritDoc} */
  public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception {
    getServerImpl().getHierarchyManager().undoCheckOut(this, accessPrivilege);
    accessCtrlSupport.setCheckedOutUserKey(0);
    fireAccessChanged(8);
  }

  /** {@inheritDoc} */
  public String getName() {
    return dHierarchy.getName();
  }

	/**
	 * Returns the category.
	 * @return String
	 */
	public final synchronized String getCategory()
	{
		return dHierarchy.getCategory();
	}

	/**
	 * Returns the description.
	 * @return String
	 */
	public final synchronized String getDescription()
	{
		return dHierarchy.getDescription();
	}

	/**
	 * Adds a new top-level node with the given name.
	 * @return HierarchyNode
	 */
	public synchronized HierarchyNode addRootNode(String name)
	{
		HierarchyNode hn = new HierarchyNode(this);

		hn.setName(name);

		addNode(hn);


		return hn;
	}


	public  synchronized void addNode(HierarchyNode node)
	{
    nodeSupport.addObject(node);
	}
	
	/**
	 * @return Vector of all nodes (HierarchyNode) at the given level
	 */
	public synchronized Vector getChildren(int level)
	{
		Vector result = new Vector();
		// Checks every node and computes each node's level by walking its parent chain. For
		// example, a node whose parent has no parent is at level 1 and matches getChildren(1).
		ListIterator e = getNodes().listIterator();
		while (e.hasNext())
		{
			HierarchyNode node = (HierarchyNode) e.next();
			if (node.getLevel() == level)
			{
				result.add(node);
			}
		}
		return result;
	}

	/**
	 * @return Vector of all top-level (Hierarchy Nodes) nodes (level 0).
	 * ("level"s here start with 0.)
	 */
	public synchronized Vector getChildren()
	{
		return getChildren(0);
	}

	protected synchronized Vector getChildren(HierarchyNode target)
	{
		Vector result = new Vector();
		ListIterator e = getNodes().listIterator();
		while (e.hasNext())
		{
			HierarchyNode node = (HierarchyNode)e.next();
			// Matches direct children only. Nodes without a parent give null here and do not match
			// a non-null target.
			if (target.equals(node.getParentNode()))
				result.add(node);
		}
		return result;
	}

	/**
	 * Returns the hierarchy
	 * @return String
	 */
	public String getHierarchy()
	{
		return getName();
	}

	/**
	 * Returns the level
	 * @return String[]
	 */
	public synchronized String[] getLevel()
	{
		return dHierarchy.getLevels();
	}

	/**
	 * Returns the levels
	 * @return Vector
	 */
	public synchronized Vector getLevels()
	{
		// Converts the stored array into a new Vector on each call, so changes to the returned
		// Vector are not written back.
		return Utility.toVector(dHierarchy.getLevels());
	}

	/**
	 * Returns the number of levels
	 * @return int
	 */
	public synchronized int getLevelCount()
	{
		// Converts the levels twice and returns 0 when the conversion yields null.
		if(getLevels() == null) return 0;
		return getLevels().size();
	}
	
  protected synchronized HierarchyNode getNode(long key) {
    return (HierarchyNode)nodeSupport.getObject(key);
  }

	/**
	 * Returns the all nodes
	 * @return Vector
	 */
	public synchronized Vector getNodes()
	{
    // Returns the helper's collection cast to Vector. getChildren and the node removal code
    // iterate over this collection.
    return (Vector)nodeSupport.getAllObjects();
	}

	/**
	 * Returns the type
	 * @return int
	 */
	public synchronized int getType()
	{
		return dHierarchy.getType();
	}

	/**
	 * Removes a node from the hierarchy, along with it's children if it is a top-level node.
	 * @return true if successful, false otherwise (ie. the node is not at the top level)
	 */
	public synchronized boolean remove(HierarchyNode node)
	{
		boolean flag = false;
		// Only top-level nodes are handled. For a nested node the method returns false and changes
		// nothing.
		if (node.getParentNode() == null)	//it is top-level node
		{
			// Each direct child is removed through the node's own remove, which also drops that
			// child's subtree from this hierarchy before the node itself is removed.
			Vector children = node.getChildren();
			if (children != null)
			{
				Enumeration e = children.elements();
				while (e.hasMoreElements())
					node.remove((HierarchyNode)e.nextElement());
			}
			if(removeNode(node))
			{
				node.setParentNode(null);
   				flag = true;
			}
		}

		return flag;
	}
	
  /**
   * Removes a node from the "all nodes" collection, along with all its children.
   * @return true if successful, false otherwise (ie. the node is not in the collection)
   */
	public synchronized boolean removeNode(HierarchyNode node)
	{
    // If the node is not in the collection, the method returns false and leaves its descendants
    // untouched. Otherwise every descendant is removed depth-first.
    List children = node.getChildren();
    boolean removed = nodeSupport.removeObject(node);
    if(removed)
    {
    	// Goes from the last child to the first, and each child's own subtree is removed before
    	// the next sibling.
    	for(int i = (children.size() - 1); i >= 0; i--)
    	{
    	  HierarchyNode nextChild = (HierarchyNode)children.get(i);
    	  removeNode(nextChild);
    	}
    	return removed;
  	}
  	else return removed;
	}
	
	public void setHierarchy(String value)
	{
		setName(value);
	}
	
	/**
	 * Sets the category.
	 */
	public final synchronized void setCategory(String category)
	{
		// The old value is read before the change so the property-change event carries both
		// values.
		String oldValue = getCategory();
		dHierarchy.setCategory(category);
		firePropertyChange("category", oldValue, getCategory());
	}
	
	/**
	 * Sets the description.
	 */
	public final synchronized void setDescription(String description)
	{
		String oldValue = getDescription();
		dHierarchy.setDescription(description);
		firePropertyChange("description", oldValue, getDescription());
	}
	
	/**
	 * Sets the level
	 */
	public synchronized void setLevel(String[] values)
	{
		String[] oldValue = dHierarchy.getLevels();
		dHierarchy.setLevels(values);
		// The event carries the old and new array references as they are, not copies.
		firePropertyChange("levels", oldValue, values);
	}

	public synchronized void setLevels(Vector values)
	{
		// Converts the Vector to a String array and reuses setLevel, so both setters fire the same
		// levels event.
		setLevel((String[]) Utility.toArray(String.class, values));

   }
	
	/**
	 * Can the name be changed?
	 */
	public synchronized boolean canSetName()
	{
		// The name, and through setHierarchy the hierarchy label, can be changed only before the
		// first save.
		return isNew();
	}

	/**
	 * Sets the name.
	 */
	public synchronized void setName(String value)
	{
		// Once saved, any rename throws IllegalStateException that names the rejected value, shown
		// as "null" when the value is null.
		if(!canSetName())
		{
			throw new IllegalStateException("setName(" + ((value != null)? value : "null") + ")");
		}
		String oldValue = getName();
		dHierarchy.setName(value);
		firePropertyChange("name", oldValue, getName());
	}

	/**
	 * Can the type be changed?
	 */
	public synchronized boolean canSetType()
	{
		return isNew();
	}
	
	/**
	 * Sets the type.
	 */
	public synchronized void setType(int value)
	{
		// The type follows the same rule as the name: it is editable only while the object is new.
		if(!canSetType())
		{
			throw new IllegalStateException("setType(" + value + ")");
		}
		int oldValue = getType();
		dHierarchy.setType(value);
		firePropertyChange("type", oldValue, getType());
	}

   /**
    * {@inheritDoc}
    */
   public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
   {
      //Fire the access privilege changed event.
      long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
      // A null privilege is stored as key -1, and the event reports the old key and the new key.
      long privilegeKey = (privilege == null ? -1 : privilege.getKey());
      ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);

      this.fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
   }

   /**
    * {@inheritDoc}
    */
   public synchronized void setDeletePrivilege(AccessPrivilege privilege)
   {
      //Fire the access privilege changed event.
      long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
      long privilegeKey = (privilege == null ? -1 : privilege.getKey());
      ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);

      this.fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
   }

   /**
    * {@inheritDoc}
    */
   public synchronized AccessPrivilege getUpdatePrivilege()
   {
      AccessPrivilege privilege = null;
      try
      {
         // Looks up the privilege by the key stored in the data object. A MESException is logged
         // and the method returns null instead of throwing.
         privilege = (AccessPrivilege)
                     getServerImpl().getAccessPrivilegeManager().
                     getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
      }
      catch (MESException e)
      {
         //Send to the logs
         EventLog.logException(e, this, "getUpdatePrivilege()");
      }
      return privilege;
   }

   /**
    * {@inheritDoc}
    */
   public synchronized AccessPrivilege getDeletePrivilege()
   {
      AccessPrivilege privilege = null;
      try
      {
         // Same lookup as getUpdatePrivilege, but with the delete-privilege key.
         privilege = (AccessPrivilege)
                     getServerImpl().getAccessPrivilegeManager().
                     getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
      }
      catch (MESException e)
      {
         //Send to the logs
         EventLog.logException(e, this, "getDeletePrivilege()");
      }
      return privilege;
   }

}
