package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DLabelDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DLabelVariable;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * LabelDataDefinition is the class that represents and provides access to the LabelDataDefinition object.
 */

public class LabelDataDefinition extends com.lorvetro.compatibility.client.Categorical
	implements INamedUDA, IAccessControl, IUpdateDeleteAccessControlled, IBoundObject, ILinkObject, Serializable {

	/** total LabelDataDefinition named uda's. 
	 */
	public static final int TOTAL_UDA_COLUMN = 5;
	/** total LabelDataDefinition named udt's.
	 */
	public static final int TOTAL_UDT_COLUMN = 3;
	
	private DLabelDataDefinition dLabelDataDefinition;

	/**
	 * The support objects are transient, so they are rebuilt by initialize after deserialization
	 * rather than written to the stream.
	 */
	private transient UDAInstance 			    udaSupport;
	private transient LabelVariableSupport		lblVarSupport;
	private transient AccessControlSupport      accessCtrlSupport;
  protected LabelDataDefinition(Server server)
  {
    this(new DLabelDataDefinition(), server);
  }

  protected LabelDataDefinition(DLabelDataDefinition dLabelDataDefinition, Server server)
  { super(dLabelDataDefinition, server);
    initialize(dLabelDataDefinition);
  }

  /**
	* added to support serialization
	*/
	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException
	{
		// perform the default de-serialization first
		//
		aInputStream.defaultReadObject();
		
		// After default deserialization only the data object is restored; the transient supports
		// must be rebuilt from it before the object is usable, and the instance is then registered
		// in the default server's cache.
		initialize(dLabelDataDefinition);
		ServerImpl.getDefaultServer().getLabelDataDefinitionManager().addObjectToCache(this);
	}
	
	/**
	* added to support serialization
	*/
	private void writeObject(ObjectOutputStream aOutputStream)
		throws IOException
	{
		// Called for its side effect: it copies the current label variables, access info and UDAs
		// into the data object so the serialized form carries unsaved edits.
		getInnerData();
		// perform the default serialization for all non-transient, non-
		// static fields
		//
		aOutputStream.defaultWriteObject();
	}
	/**
	 * Return this object's data.
	 */
	protected synchronized Object getInnerData()
	{ super.getInnerData();
		
		// Each support holds the live state, so the data object is brought up to date from them
		// before being returned; callers that read the data object directly would otherwise see
		// stale values.
		dLabelDataDefinition.setDLabelVariables((DLabelVariable[]) lblVarSupport.getInnerData());
		dLabelDataDefinition.setAccessControlInfo(accessCtrlSupport.getInnerData());
		dLabelDataDefinition.setUserDefinedAttributes(udaSupport.getInnerData());
		
    return dLabelDataDefinition;
  }

	/**
	 * Set the inner data for this object.
	 */
	protected synchronized void setInnerData(DLabelDataDefinition innerData)
	{ super.setInnerData(innerData);
    	
    	// The old access and UDA supports belong to the previous data object and are discarded;
    	// the label variable support is kept and refreshed in place by initialize.
    	if (dLabelDataDefinition!= null)
  		{ accessCtrlSupport = null;  		  
  			udaSupport = null;
  		}
        dLabelDataDefinition = innerData;
        
        // A null argument leaves the supports cleared and fires no refresh event.
        if (dLabelDataDefinition!= null)
        { initialize(dLabelDataDefinition);
        	this.fireRefreshed();
        }
  	}
  	
  	private void initialize(DLabelDataDefinition dLabelDataDefinition)
  	{
		this.dLabelDataDefinition = dLabelDataDefinition;
		
 		// The label variable support is created once and refreshed afterwards, so references
 		// handed out by getLabelVariableSupport stay valid across refreshes; the access and UDA
 		// supports are always replaced.
 		if (lblVarSupport == null)
  		{ lblVarSupport = new LabelVariableSupport(this, dLabelDataDefinition.getDLabelVariables());  			
  		}
  		else
  		{ 
  			lblVarSupport.refresh(dLabelDataDefinition.getDLabelVariables());  			
  		}
      accessCtrlSupport = new AccessControlSupport(this, this.dLabelDataDefinition.getAccessControlInfo());
  		udaSupport = new UDAInstance(this, dLabelDataDefinition.getUserDefinedAttributes());  		
  	}
  /**
   * Refreshes this LabelDataDefinition.
   */
  protected synchronized void refresh_() throws MESException 
  { getServerImpl().getLabelDataDefinitionManager().refresh(this);
  }
  
  /**
   * Save this LabelDataDefinition.
   */
  protected synchronized void save_(Time trxTime, String comment, AccessPrivilege accessPriv) throws MESException
  { 
  	// Saving is refused when the object is historical, before the manager is asked to save.
  	disallowTransactionIfHistorical();
  	getServerImpl().getLabelDataDefinitionManager().save(this, trxTime, comment, accessPriv);
  }

  /**
   * gets the type of this object.
   *
   * @pre the object is correctly initialized
   * @post the object type is returned
   */
  public String getClassType(){
    return "LabelDataDefinition";
  }
  
  /**
   * Deletes this LabelDataDefinition from the system with the specified transaction time and comment.
   */
  public Response delete(Time trxTime, String comment)
	{
	  return delete(trxTime, comment, null);
	}
			  /**
   * Saves this LabelDataDefinition to the system.
   */
  public Response save()
  { return save(null, null);
  }
  /**
 * Deletes this LabelDataDefinition from the system with the specified transaction time and comment.
 */
	  public Response delete(Time trxTime, String comment, AccessPrivilege privilege)
		{
			// An empty response means success; on failure the exception's response replaces it, so
			// this overload never throws MESException.
			Response r = new Response();
			
			try
			{ this.Delete(trxTime, comment, privilege);
			}
			catch(MESException e)
			{ r = e.getResponse();
			}
		
			return r;
	    }
	    
		public synchronized void Delete(Time trxTime, String comment, AccessPrivilege privilege) throws MESException
		{
			// The deleted event fires only if the manager delete returned without an exception.
			delete_(trxTime, comment, privilege);
			fireDeleted();
		}
		
	    protected synchronized void delete_(Time trxTime, String comment, AccessPrivilege privilege) throws MESException
		{
	    	getServerImpl().getLabelDataDefinitionManager().delete(this, trxTime, comment, privilege);
	    }
	    
	  /**
   * Returns this LabelDataDefinition's Labels support.
   */
	public synchronized LabelVariableSupport getLabelVariableSupport() 
	{
		return lblVarSupport;
	}
  
  /**
   * Gets the labelVariable for this LabelDataDefinition at the specified index.
   */
  public synchronized LabelVariable getLabelVariable(int index) throws IndexOutOfBoundsException
  { 
  	return lblVarSupport.getLabelVariable(index);
  }
  
  /**
   * Returns the number of LabelVariables.
   */
  public synchronized int getLabelVariableCount()
  { 
  	return getLabelVariableSupport().getLabelCount();
  }
  
  /**
   * Returns all the labels of this LabelDataDefinition that are not marked as deleted. This is returned in a vector for compatibility.
   */
  public synchronized Vector getAllLabelVariables()
  { 
  	return getLabelVariableSupport().getLabelVariables();
  }
  /**
   * Adds the labelVariable for this LabelDataDefinition.
   */
  public synchronized void addLabelVariable(LabelVariable labelVar)
  { getLabelVariableSupport().addObject(labelVar);
	// The parent is set after the variable is added to the support list.
	labelVar.setParent(this);
  }
  
  /**
   * Creates a new label variable for this LabelDataDefinition.
   */
  public synchronized LabelVariable createNewLabelVariable()
  { final int MAX_LOOP = 255;
    LabelVariable object = new LabelVariable(this);
    int len = 0;
    Vector allLabelVariables = getAllLabelVariables();
    boolean nameUnique = true;
    int i;
    String current = null;
    String compareTo = "Label_Variable_" + len;
    int loopCount = 0; 
    do
    { nameUnique = true;
		for(i=0; i<allLabelVariables.size(); i++)
        { current = ((LabelVariable)allLabelVariables.get(i)).getName();
          // A match bumps N and restarts the scan over the whole list, since the new name may
          // collide with an earlier entry.
          if (current.equals(compareTo))
          { len++;          
	         compareTo = "Label_Variable_" + len;
	         nameUnique = false;
	         break;
          }
        } 
       }
    while(( ++loopCount < MAX_LOOP) && (!nameUnique));
    
    object.setName(compareTo);
    lblVarSupport.addObject(object);
    return object;
  }
  /**
   * Unlike the overload above, the given name is used as is, with no uniqueness check.
   */
  public synchronized LabelVariable createNewLabelVariable(String variableName)
  { 
    LabelVariable object = new LabelVariable(this);
    int len = lblVarSupport.getInnerData().length;
    
    object.setName(variableName);
    lblVarSupport.addObject(object);
    return object;
  }
  
  /**
   * Removes the specified labelVariable from this LabelDataDefinition and marks it as deleted.
   */
  
  public synchronized void removeLabelVariable(LabelVariable variable)
  {
  	//removes labels from the LabelDataDefinition
  	lblVarSupport.removeObject(variable);
  	//sets the label to modification flag as deleted.
    ((DLabelVariable) variable.getInnerData()).setModificationFlag((short) 3);
    
  }
  
  public synchronized List removeAllLabelVariables()
  {
  	// The removed variables are returned so the caller can still reach them after they are marked
  	// deleted.
  	List lblVars = lblVarSupport.getAllObjects();
  	Iterator iter = lblVars.iterator();
  	
  	LabelVariable label;
  	while(iter.hasNext())
	{
		label = (LabelVariable)iter.next();
		removeLabelVariable(label);
	}
	return lblVars;
  }
  
    
/**
	 * Returns the value of the named UDA at the specified index.
	 */
	public synchronized String getUDA(int index) 
	{	
		// Index i maps to a key among the 5 named UDA columns; the range check is left to
		// getUDAKeyFromIndex.
		return udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN,index));
	}
	
	/**
	 * Sets the value of the named UDA at the specified index.
	 */
	public synchronized void setUDA(String newValue, int index) 
	{
		udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN,index),newValue);
	}

	/* Returns the number of named UDA's
	 */
	public int getUDACount()
	{ return TOTAL_UDA_COLUMN;
	}
	
	/* Returns the value of the UDT at the specified index.
	 */
	public final synchronized Time getUDT(int index)
	{ return udaSupport.getUDATime(UDADefinition.getUDTKeyFromIndex(getUDTCount(), index));	
	}
	
		/* Sets the value of the UDT at the specified index.
	 */
	public final synchronized void setUDT(Time value, int index)
	{ udaSupport.setUDATime(UDADefinition.getUDTKeyFromIndex(getUDTCount(), index), value);
	}
	
	/* Returns the number of named UDT's
	 */
	public int getUDTCount()
	{ return TOTAL_UDT_COLUMN;
	}
	
		/**
	 * Gets this LabelDataDefinition's core UDA support.
	 */
	synchronized UDAInstance getUDA()
	{ return udaSupport;
	}
 
 	/* Returns the uda mapped to this specified key.
	 */
	public synchronized Object getUDA(String key) throws MESException
	{ return udaSupport.getUDA(key);
	}	
		
	/* Sets the uda for the object that can be maped by key
      * @param key String method key argument is used to identify which parameter
 	*				     it is. 
	 */
	public synchronized void setUDA(Object uda, String key) throws MESException
	{ udaSupport.setUDA(uda, key);
	}
	
	// IUpdateDeleteAccessControlled
	/**
	 * Set the update access privilege of the object.
	 * @param: accessPrivilege AccessPrivilege
	 *
	 * @pre the object is correctly initialized and is valid
	 * @post the new access privilege is set
	 */
	public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
	{ 
		long oldUpdatePrivlegeKey;
		long privilegeKey;
		
		oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
  		// A null privilege is stored as key -1; the old and new keys are both reported in the
  		// change event.
  		privilegeKey = privilege == null ? -1: privilege.getKey();
  		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
  		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
	}

	/**
	 * Set the delete access privilege of the object.
	 * @param: accessPrivilege AccessPrivilege
	 *
	 * @pre the object is correctly initialized and is valid
	 * @post the new access privilege is set
	 */
	public synchronized void setDeletePrivilege(AccessPrivilege privilege)
	{
		long oldDeletePrivlegeKey;
		long privilegeKey;
		
		oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
  		// A null privilege is stored as key -1, as for the update privilege.
  		privilegeKey = privilege == null ? -1: privilege.getKey();
  		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
  		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
	}
	
	/**
	 * Returns the update access privilege of the object.
	 *
	 * @pre the object is correctly initialized and is valid
	 * @post the access privilege is returned
	 */
	public synchronized AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege privilege = null;
		
		try
		{ 
			privilege = (AccessPrivilege)getServerImpl().
							getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
  		return privilege;
	}

	/**
	 * Returns the delete access privilege of the object.
	 *
	 * @pre the object is correctly initialized and is valid
	 * @post the access privilege is returned
	 */
	public synchronized AccessPrivilege getDeletePrivilege()
	{ 
		AccessPrivilege privilege = null;
		
		try
		{ 
			privilege = (AccessPrivilege)getServerImpl().
							getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
		}
		catch (MESException e)
		{
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
  		return privilege;
	}
	
   /**
   * This method checks in the object in the system.
   * If bRefresh is true then this object is refreshed from the system when check-in is successful
   * @param bRefresh boolean
   */
	public void checkIn(boolean bRefresh) throws Exception
	{
		checkIn(bRefresh, null);
	}

   /**
   * This method checks out the object in the system.
   * If bRefresh is true then this object is refreshed from the system when check-out is successful
   * @param bRefresh boolean
   */
	public void checkOut(boolean bRefresh)throws Exception
	{
		checkOut(bRefresh, null);
	}
	
   /**
   * This method undoes check-out in the system for the current user.
   */
	public void undoCheckOut()throws Exception
	{
		undoCheckOut(null);
	}

   /**
   * Sets the access-level of the object
   * @param accessLevel short
   */
	public void setAccessLevel(short accessLevel)throws Exception
	{
		setAccessLevel(accessLevel, null);
	}
   /**
   * This method checks in the object in the system.
   * If bRefresh is true then this object is refreshed from the system when check-in is successful
   * @param bRefresh boolean
   */
	public synchronized void checkIn(boolean bRefresh,AccessPrivilege accessPriv)throws Exception
	{ getServerImpl().getLabelDataDefinitionManager().checkIn(this, bRefresh, accessPriv);
	  // Key 0 marks the object as no longer checked out; the local state changes only after the
	  // manager call succeeds.
	  accessCtrlSupport.setCheckedOutUserKey(0L); //null key
      fireAccessChanged(2, bRefresh);
	}

   /**
   * This method checks out the object in the system.
   * If bRefresh is true then this object is refreshed from the system when check-out is successful
   * @param bRefresh boolean
   */
	public synchronized void checkOut(boolean bRefresh,AccessPrivilege accessPriv)throws Exception
	{ getServerImpl().getLabelDataDefinitionManager().checkOut(this, bRefresh,accessPriv);
	  // The logged-in user becomes the checkout holder only after the manager accepted the
	  // checkout.
	  accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
      fireAccessChanged(4, bRefresh);
	}

   /**
   * This method returns user who has earlier checked out the object in the system.
   *
   * @return User
   */
	public synchronized User getCheckedOutBy()
	{ return accessCtrlSupport.getCheckedOutUser();
	}


   /**
   * This method undoes check-out in the system for the current user.
   */
	public synchronized void undoCheckOut(AccessPrivilege accessPriv)throws Exception
	{ getServerImpl().getLabelDataDefinitionManager().undoCheckOut(this,accessPriv);
	  accessCtrlSupport.setCheckedOutUserKey(0L); //null key
      fireAccessChanged(8);
	}

   /**
   * Returns whether this object instance has been checked out
   * of the system.
   * @return boolean
   */
	public synchronized boolean isCheckedOut()
	{ return accessCtrlSupport.isCheckedOut();
	}
	
   /**
   * Set the version for this object.
   * @pre the object is correctly initialized and is valid
   * @post the version is set.
   */
	public synchronized void setVersion(int version)
	{ accessCtrlSupport.setVersion(version);
	}

   /**
   * Return the version of this object.
   * @pre the object is correctly initialized and is valid
   * @post the version is returned.
   * @return int
   */
	public synchronized int getVersion()
	{ return accessCtrlSupport.getVersion();
	}

   /**
   * Return the access-level of this object.
   * @pre the object is correctly initialized and is valid
   * @post the access-level is returned.
   * @return short
   */
	public synchronized short getAccessLevel()
	{ return accessCtrlSupport.getAccessLevel();
	}

   /**
   * Sets the access-level of the object in the database.
   * @pre the object is correctly initialized and is valid
   * @post access-level is set.
   */
	public synchronized void setAccessLevel(short accessLevel,AccessPrivilege accessPriv)throws Exception
	{ getServerImpl().getLabelDataDefinitionManager().changeAccessLevel(this, accessLevel, accessPriv);
	  accessCtrlSupport.setAccessLevel(accessLevel);
	  fireAccessChanged(accessLevel);
	}
        
    /* 
 * @see com.lorvetro.compatibility.client.IBoundObject#getLinkedObject(java.util.List)
 */
public void getLinkedObject(List result) 
{
	List allLocals = new LinkedList();
	java.util.Locale javaLocale;
	Locale dsLocale;
	
	// Each distinct non-null locale of the label variables is resolved and linked once; a failure
	// for one locale is logged and the loop goes on.
	for(int i=0; i<getLabelVariableCount(); i++)
	{
		javaLocale = getLabelVariable(i).getLocale();
	
		if (javaLocale != null && !allLocals.contains(javaLocale))
		{
			allLocals.add(javaLocale);
			try
			{
				dsLocale = this._getLocale(javaLocale);
				appendLinks(result, dsLocale);
			}
			catch (MESException e)
			{
				EventLog.logException(e,this, "getLinkedObject()");
			}
		}
	}
	
		    		
}

/**
   *  Compares this <code>LabelDataDefinition</code> object to the specified object.
   *  Saved objects are equal if they have the same key; new objects are equal
   *  only to themselves.
   *
   * @param   obj   the object to compare this <code>LabelDataDefinition</code> against.
   * @return  <code>true</code> if the <code>Objects</code> are equal;
   *          <code>false</code> otherwise.
   */
  public synchronized boolean equals(Object obj)
  {
    boolean result = false;

    if (obj instanceof LabelDataDefinition)
    {
      // Keys of zero or less mean unsaved objects, which compare by identity; saved objects
      // compare by key.
      if (this.getKey() <= 0) //if the objects are new.
      {
        //find out if they are the same objects.
        //if yes then they are equal, else not.
        result = (this == (LabelDataDefinition)obj);
      }
      else
      {
        result = (this.getKey() == ((LabelDataDefinition)obj).getKey());
      }
    }

    return result;
  }
          // inner class, support for adding new LabelVariable variables 
	class LabelVariableSupport extends DependentListSupport
	{ 	
		LabelVariableSupport(LabelDataDefinition owner, DLabelVariable[] objects)
		{ super(owner, objects);
		}

		protected Class getInnerType() 
		{ return DLabelVariable.class;
	    }
	    
		protected Object toInnerData(Object obj)
		{ if (!(obj instanceof LabelVariable))
				throw new IllegalArgumentException("[LabelDataDefinition.LabelVariableSupport:toInnerData] Can't create inner object of type DLabelVariable from recieved class " + obj.getClass() + ".");
			return (DLabelVariable)((LabelVariable)obj).getInnerData();
		}

		protected Object fromInnerData(Object data)
		{ if (!(data instanceof DLabelVariable))
				throw new IllegalArgumentException("[LabelDataDefinition.LabelVariableSupport:fromInnerData] Can't create inner object of type DLabelVariable from recieved class " + data.getClass() + ".");
			return new LabelVariable((DLabelVariable)data, (Categorical)owner);
		}
		
		/**
		 * Entries that are null or carry modification flag 3 are left out, so this count can be
		 * smaller than getLabelCount.
		 */
		private Vector getLabelVariables() 
		{ 
			Vector rObjects = new Vector();
			List objects = super.getAllObjects();
			
			if (objects != null)
			{
				int count = objects.size();
				
				for(int i=0; i<count; i++)
				{
					LabelVariable lblVar = (LabelVariable)objects.get(i);
					
					if (lblVar != null && !isDeleted(lblVar))				
						rObjects.add(lblVar);
				}
			}
			return rObjects;
		}
		
	    /**
	     * Indexes the raw list, which still includes entries marked deleted.
	     */
	    private  LabelVariable getLabelVariable(int index) throws IndexOutOfBoundsException
		{
			return (LabelVariable) objects.get(index);
		}
		
		private boolean isDeleted(LabelVariable lblVar)
		{
			if (lblVar == null)
				return true;
			      
			// modification flag 3 marks a deleted label variable
			if (((DLabelVariable)lblVar.getInnerData()).getModificationFlag() == 3)  
				return true;
				      
			return false;
		}
		private int getLabelCount()
		{
			if (objects == null)
				return 0;
			
			return	objects.size();
		}
	}
	
}
