/*
 * Wraps a DReportDataDefinition data object as a client-side report data definition with access
 * control, user-defined attributes and a list of report variables. Those three concerns live in
 * transient support objects that initialize builds from the data object on construction,
 * deserialization and setInnerData. getInnerData copies their state back into the data object
 * before it is serialized or read for privilege keys. Persistence, deletion, cross-reference and
 * check-in/out calls go to the report data definition manager of getServerImpl(), and the public
 * non-throwing wrappers turn a MESException into its Response. The name, revision, privilege,
 * message-pack and access setters fire events after the change.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinition;
import com.lorvetro.shopflow.common.dataobjects.DReportDataDefinitionVariable;
import com.lorvetro.shopflow.common.dataobjects.DUDAInstance;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ReportDataDefinition extends Categorical 
	implements IBoundObject, ILinkObject, INamedUDA, IAccessControl, IUpdateDeleteAccessControlled, java.io.Serializable 
{
    /**
     * The only field declared here that is serialized directly; the supports below are transient,
     * so their state reaches the stream only through getInnerData in writeObject.
     */
    private DReportDataDefinition dReportDataDefinition;
    private transient AccessControlSupport accessCtrlSupport;
    /**
     * Unlike the other two supports, this one is created once and afterwards refreshed in place by
     * initialize.
     */
    private transient ReportDataDefinitionVariableSupport reportDataDefinitionVariableSupport; 
    private transient UDAInstance udaSupport;
    private DUDAInstance userDefinedAttributes;
    
	/**
	 * Builds an empty data object for an unsaved definition, then marks it new; insertMode reports
	 * that state through isNew.
	 */
	protected ReportDataDefinition(Server server)
	{
		this(new DReportDataDefinition(), server);
		markNew();
	}
	
    protected ReportDataDefinition(DReportDataDefinition dReportDataDefinition, Server server)
    {
        super(dReportDataDefinition, server);
        // The field must be set before initialize runs, because initialize reads the variables
        // from this field rather than from its parameter.
        this.dReportDataDefinition = dReportDataDefinition;
        initialize(dReportDataDefinition);
    }
    
    //Customised deserialization.  Rebuilds the transient support objects and
	// registers the deserialized object with the report data definition cache.
    private void readObject(java.io.ObjectInputStream aInputStream) throws ClassNotFoundException, java.io.IOException {
		//always perform the default de-serialization first
		aInputStream.defaultReadObject();
        // Default reading leaves the transient supports null, so they must be rebuilt before any
        // getter is used; the variable support is null here and is therefore created afresh.
        initialize(dReportDataDefinition);
	    // Registration always goes to the manager of the default server.
	    ServerImpl.getDefaultServer().getReportDataDefinitionManager().addObjectToCache(this);
	}

	//Need to do this otherwise transient objects will be lost
	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException { 
	    // Pushes the supports' current state into dReportDataDefinition so the data object written
	    // next is up to date.
	    getInnerData();
		//perform the default serialization for all non-transient, non-static fields
	    aOutputStream.defaultWriteObject();
	}

    public String getClassType()
    {
        return "ReportDataDefinition";
    }
            
    /**
     * Requires initialize to have run, since every support is dereferenced. Super runs first, then
     * access control, UDAs, the variable array and the list's changed flag; the privilege
     * accessors below rely on this to get the current data object.
     */
    protected synchronized Object getInnerData()
    {
        super.getInnerData();
        dReportDataDefinition.setAccessControlInfo(accessCtrlSupport.getInnerData());
        dReportDataDefinition.setUserDefinedAttributes(udaSupport.getInnerData());
        dReportDataDefinition.setDReportDataDefinitionVariables(
        			(DReportDataDefinitionVariable[])reportDataDefinitionVariableSupport.getInnerData()
        );
        // Copies the variable list's changed flag into the data object alongside the variables
        // themselves.
        dReportDataDefinition.setVariablesChanged(reportDataDefinitionVariableSupport.isChanged());
        return dReportDataDefinition;
    }
    
    protected synchronized void  setInnerData(DReportDataDefinition innerData)
    {
        super.setInnerData(innerData);
        // Only the UDA support gets cleanup; the access support is simply dropped, and the
        // variable support is kept so initialize can refresh it.
        if ( dReportDataDefinition != null )
        {
            udaSupport.cleanup();
            udaSupport = null;
            accessCtrlSupport = null;
        }
        dReportDataDefinition = innerData;
        // With null data no support is rebuilt and no refresh event fires, so access-control and
        // UDA calls need non-null data to be set again before use.
        if ( dReportDataDefinition != null )
        {
            initialize(dReportDataDefinition);
            fireRefreshed();
        }
    }

    /**
     * Access control and UDA supports are always replaced with new instances, while the variable
     * support is created on first call and later refreshed with the new variable array, so
     * existing references to it stay the same object.
     */
    private void initialize(DReportDataDefinition innerData)
    {
        accessCtrlSupport = new AccessControlSupport(this, innerData.getAccessControlInfo());
        udaSupport = new UDAInstance(this, innerData.getUserDefinedAttributes());
	    if (reportDataDefinitionVariableSupport == null)
	    {
	        reportDataDefinitionVariableSupport = new ReportDataDefinitionVariableSupport(
	        			this, 
	         			dReportDataDefinition.getDReportDataDefinitionVariables()
	        );
	    }
	    else
	    {
	        reportDataDefinitionVariableSupport.refresh(dReportDataDefinition.getDReportDataDefinitionVariables());
	    }
    }

    public synchronized boolean insertMode()
    {
        return super.isNew();
    }  

    /**
     * Non-throwing form of Delete: returns a fresh default Response on success, or the Response
     * carried by the MESException.
     */
    public Response delete(Time trxTime,String comment,AccessPrivilege accessPrivilege)
    {
        Response r = new Response();
        try 
        {
            Delete( trxTime,comment,accessPrivilege);
        } 
        catch (MESException e)
        {
            r = e.getResponse();
        } 

        return(r);
    }
    
    /**
     * Deletes this object from the system, and updates the
     * persistent state in the database.
     *
     * @param trxTime the transaction time
     * @param comment the transaction comment
     * @param accessPrivilege the access privilege to be used.
     * @exception MESException
     */
    
    public synchronized void Delete(Time trxTime,String comment,AccessPrivilege accessPrivilege) throws MESException 
    {
    	// fireDeleted runs only if the manager delete returned without throwing.
    	delete_(trxTime,comment,accessPrivilege);
        fireDeleted();
    }  
   
    protected synchronized void delete_(Time time,String comment,AccessPrivilege accessPrivilege) throws MESException 
    {
    	getServerImpl().getReportDataDefinitionManager().delete(this,time,comment,accessPrivilege);
    }   
  
    protected synchronized void refresh_() throws MESException
    {
    	getServerImpl().getReportDataDefinitionManager().refresh(this);
    }
    protected synchronized void save_ (Time time,String comment,AccessPrivilege accessPrivilege) throws MESException
    {
    	getServerImpl().getReportDataDefinitionManager().save(this,time,comment,accessPrivilege);
    }  
	   
	/**
	 * Passes null for both arguments of the two-argument save overload.
	 */
	public Response save ()
    {
    	return save (null,null);
    } 
    /**
     * Performs a where referenced cross reference operation.
     * The response object will contain, in addition to the
     * return code, an XRefResults object if the operation
     * was successful.
     */
    public Response xref()
    {
        // On failure no result is set; the caller gets the exception's Response instead.
        Response r = new Response();
        try
        {
            XRefResults results = xref_();
            r.setResult(results);
        }
        catch (MESException e)
        {
            r = e.getResponse();
        }
        return(r);
        
    }
    protected synchronized XRefResults xref_() throws MESException
    {
    	return getServerImpl().getReportDataDefinitionManager()
    				.xref(this);
    }
    /**
     * getMessagePack returns null when its lookup fails, and appendLinks receives that value as
     * is.
     */
    public void getLinkedObject(List result ) 
    {
        appendLinks(result,getMessagePack());
    }
    
    /**
     * Unsaved objects (key zero or below) are equal only to themselves; saved ones compare by key.
     * Example: two separate instances both with key 42 are equal, while two new instances with key
     * 0 are not.
     */
    public synchronized boolean equals(Object obj)
    {
        boolean result = false;
        if (obj instanceof ReportDataDefinition)
        {
            if (getKey()<=0)
            {
                result = this == (ReportDataDefinition)obj;
            }
            else
            {
                result = getKey() == ((ReportDataDefinition)obj).getKey();
            } 
        } 
        return result;

    }

    /**
     * The manager call comes first, so if it throws the cached level is left unchanged and no
     * event fires. The one-argument overload passes a null privilege.
     */
    public synchronized void setAccessLevel(short value,AccessPrivilege accessPrivilege ) throws Exception 
    {
    	getServerImpl().getReportDataDefinitionManager()
    			.changeAccessLevel(this,value,accessPrivilege);
    	accessCtrlSupport.setAccessLevel(value);
    	fireAccessChanged(value);
    } 
    public void setAccessLevel(short value) throws Exception
    {
          setAccessLevel(value,null);
    }
    public synchronized short getAccessLevel()
    {
        return accessCtrlSupport.getAccessLevel();
        
    } 
    /**
     * The cached checked-out user key is cleared to 0 only after the manager check-in succeeds,
     * and before the event fires.
     */
    public synchronized void checkIn(boolean bRefresh,AccessPrivilege accessPrivilege) throws Exception 
    {
    	getServerImpl().getReportDataDefinitionManager().checkIn(this,bRefresh,accessPrivilege);
    	accessCtrlSupport.setCheckedOutUserKey( 0 );
    	fireAccessChanged(2,bRefresh);
    } 
    
    public void checkIn(boolean refresh) throws Exception 
    {
        checkIn(refresh,null);
    }
    /**
     * Records the logged-in user's key as the checked-out user only after the manager call
     * succeeds.
     */
    public synchronized void checkOut(boolean bRefresh,AccessPrivilege accessPrivilege) throws Exception 
    {
    	getServerImpl().getReportDataDefinitionManager().checkOut(this,bRefresh,accessPrivilege);
    	
    	accessCtrlSupport.setCheckedOutUserKey(
    	getServerImpl().getLoggedUser().getKey());
    	fireAccessChanged(4,bRefresh);
    } 
    public void checkOut(boolean refresh) throws Exception 
    {
          checkOut(refresh,null);
    }

    /**
     * Clears the cached checked-out user key only after the manager undo succeeds.
     */
    public synchronized void undoCheckOut(AccessPrivilege accessPrivilege) throws Exception 
    {
    	getServerImpl().getReportDataDefinitionManager().undoCheckOut(this,accessPrivilege);
    	accessCtrlSupport.setCheckedOutUserKey(0);
    	fireAccessChanged(8) ;
    } 
    public void undoCheckOut() throws Exception
    {
        undoCheckOut(null);
    }
    	
    public synchronized boolean isCheckedOut()
    {
        return accessCtrlSupport.isCheckedOut();
    } 

    public synchronized User getCheckedOutBy()
    {
        return accessCtrlSupport.getCheckedOutUser();
    }     	
   
	/**
	 * The version lives only in the access support; changing it fires no event.
	 */
	public synchronized void setVersion(int value)
	{
	    accessCtrlSupport.setVersion(value);
	}
	
	public synchronized int getVersion()
	{
	    return accessCtrlSupport.getVersion();
	}
    
    /**
     * The old key is read from the freshly rebuilt data object; a null privilege is stored as key
     * -1, and the event carries the old and new keys, not privilege objects.
     */
    public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
    {  	
        long oldUpdatePrivlegeKey = ((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey();
        long privilegeKey = privilege == null ? -1 : privilege.getKey();        
        ((IUDAccessControlled)this.getInnerData()).setUpdatePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("updatePrivilegeKey",oldUpdatePrivlegeKey,privilegeKey);
    }

    public synchronized void setDeletePrivilege(AccessPrivilege privilege)
    {
        long oldDeletePrivlegeKey = ((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey();
        long privilegeKey = privilege == null ? -1 : privilege.getKey();
        ((IUDAccessControlled)this.getInnerData()).setDeletePrivilegeKey(privilegeKey);
        fireAccessPrivilegeChanged("deletePrivilegeKey",oldDeletePrivlegeKey,privilegeKey);
    }  
  
    /**
     * A MESException from the lookup is logged and null is returned.
     */
    public synchronized AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege privilege = null;
		try 
		{
			privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)this.getInnerData()).getUpdatePrivilegeKey());
		} 
		catch (MESException e) 
		{
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}    	
		return privilege;
	}

    public synchronized AccessPrivilege getDeletePrivilege()
    {
    	AccessPrivilege privilege = null;
    	try 
    	{
    		privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)this.getInnerData()).getDeletePrivilegeKey());
    	} 
    	catch (MESException e) 
    	{
    		EventLog.logException(e, this, "getDeletePrivilege()");
    	}    	
    	return privilege;
    }
    /**
     * The literal "old" and "new" strings carry no real values; the event only signals that some
     * property changed.
     */
    protected synchronized void firePropertyChanged()
    {
        firePropertyChange("property", "old", "new");
    }
    
    public String getName()
    {
    	return Utility.concat(getReportDataDefinitionName(),getReportDataDefinitionRevision()) ;
    }
   
    public synchronized String toString()
    {    	
    	return Utility.format(getReportDataDefinitionName(),getReportDataDefinitionRevision());
    }
    
    public String getReportDataDefinitionName()
    {
        return dReportDataDefinition.getReportDataDefinitionName();
    }
    
    public String getReportDataDefinitionRevision()
    {
        return dReportDataDefinition.getReportDataDefinitionRevision();
    }

    /**
     * Names containing "/" are rejected before the superclass setter runs; a null name throws
     * NullPointerException at the indexOf call.
     */
    public void setName(String name)
        {
         if ((name.indexOf("/"))>= 0)
         {
                throw new IllegalArgumentException("Invalid name");
         }
         super.setName(name);
       }
         
   /**
    * The old value is read before the data object changes so the event carries both values.
    */
   public synchronized void setReportDataDefinitionName(String newValue)
   { 
       String oldValue = getReportDataDefinitionName();
       dReportDataDefinition.setReportDataDefinitionName(newValue);
       firePropertyChange("reportDataDefinitionName",oldValue, newValue);
   }
   
   public synchronized void setReportDataDefinitionRevision(String newValue)
   { 
       String oldValue = getReportDataDefinitionRevision();
       dReportDataDefinition.setReportDataDefinitionRevision(newValue);
       firePropertyChange("reportDataDefinitionRevision",oldValue, newValue);
   }
   /**
    * Counts the variables in the support's vector; hasData is true once this reaches 1.
    */
   public synchronized int getCount()
   {
   	return getReportDataDefinitionVariables().size();
   }
   /**
    * An index outside 0 to getCount()-1 makes Vector.get throw ArrayIndexOutOfBoundsException.
    */
   public synchronized ReportDataDefinitionVariable getReportDataDefinitionVariable(int idx)
   {
   	Vector rptVars = getReportDataDefinitionVariables();
   	return (ReportDataDefinitionVariable)rptVars.get(idx);
   }
   //returns the Rptvar object with the specified name
   public ReportDataDefinitionVariable getReportDataDefinitionVariable(String varName)
	{
		// Looks the name up in the support's name map; HashMap.get returns null for an unknown
		// name.
		return (ReportDataDefinitionVariable)getReportDataDefinitionVariablesSet().get(varName);
	}
   
   public Vector getReportDataDefinitionVariables()
    {
    	return reportDataDefinitionVariableSupport.getReportDataDefinitionVariables();
    }   
   public synchronized HashMap getReportDataDefinitionVariablesSet()
	{
		return reportDataDefinitionVariableSupport.getReportDataDefinitionVariablesSet();
	} 
  // Adds a variable of object type referring to the given object
  public synchronized  void addObject(Keyed object)
	{
  	String className = object.getClassType();
  	short objectType;
  	if (className == "DsImage")
  	{
  		objectType = 14;
  	}
  	else 
  	{
  		objectType = DataTypeMapper.getObjectTypeByClassName(className);
  	}
  	String objectName = object.getName();
  	addReportDataDefinitionVariable((short) 8,objectType,objectName);
	}
   /**
    * Scans upward from 1 and returns the first unused name. Example: with VARIABLE_1 and
    * VARIABLE_3 present, VARIABLE_1 is taken, VARIABLE_2 is free, so VARIABLE_2 is returned.
    */
   private String generateName() 
   {
    int n = 1;
		while (getReportDataDefinitionVariablebyName("VARIABLE_" + n) != null) 
		{
			n++;
		}
		return "VARIABLE_" + n;
  }
    /**
     * Returns the ReportDefinitionVariable with the specified name
     * @param itemName the name of the item to return
     * @return The ReportDefinitionVariable with the name <itemname> or null if not found
     */

  	public synchronized ReportDataDefinitionVariable getReportDataDefinitionVariablebyName(String itemName)
  	{
  		return (ReportDataDefinitionVariable)reportDataDefinitionVariableSupport.getObject(itemName);
  	}
  	/**
  	 * The generated name avoids clashes with existing variables; objectType is ignored unless
  	 * dataType is 8. The result is whatever the support's addObject returns.
  	 */
  	public synchronized ReportDataDefinitionVariable addReportDataDefinitionVariable(short dataType, short objectType, String defaultValue)
   {
   	ReportDataDefinitionVariable variable = new ReportDataDefinitionVariable(this) ;
   	variable.setName(generateName());
   	variable.setType(dataType);
   	variable.setDefaultValue(defaultValue);
   	if (dataType == 8)
   	{
   		variable.setObjectType(objectType);
   	}
   	return reportDataDefinitionVariableSupport.addObject(variable);
   }
   
   /**
    * The variable is fetched by index first, so a bad index throws before anything is removed.
    */
   public synchronized void removeReportDataDefinitionVariable(int idx)
   {
       reportDataDefinitionVariableSupport.removeObject(getReportDataDefinitionVariable(idx));
   }
   
   public boolean hasData()
   {
   	return getCount() > 0 ;
   }
   /**
    * UDA reads and writes go straight to the UDA support; getInnerData later copies its state into
    * the data object.
    */
   public synchronized  Object getUDA(String key) throws MESException
   {
       return udaSupport.getUDA(key);
   }

   public synchronized  void setUDA(Object value, String key) throws MESException
   {
       udaSupport.setUDA(value, key);
   }   
   protected synchronized  UDAInstance getUDA()
   {
       return udaSupport;
   }
   //Returns the messagepack for this object.
   public DsMessages getMessagePack()
   {   	
	   	DsMessages messagePackObj = null;
	    try
	    {
	    	messagePackObj = (DsMessages)getServerImpl().getMessagesManager().getObject(
	    			dReportDataDefinition.getMessagePackKey());        
	    }
	    catch (MESException e) 
	    {
	            e.printStackTrace();
	    }
	    return messagePackObj;
    }
   /**
    * The old key is -1 when no current pack is found; messagePack must not be null because its key
    * is read directly. The event carries keys rather than pack objects.
    */
   public synchronized void setMessagePack(DsMessages messagePack)
   {
	    DsMessages oldMsgPack= getMessagePack();
	    long oldValue =  null != oldMsgPack?oldMsgPack.getKey():-1;
	    long newValue = messagePack.getKey();
	    dReportDataDefinition.setMessagePackKey(newValue);
	    firePropertyChange("messagePack",oldValue,newValue);
   }
}
