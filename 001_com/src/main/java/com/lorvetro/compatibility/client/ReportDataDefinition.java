/*
 * Wraps a DReportDataDefinition data object as a client-side report data definition, keeping its
 * access-control info, user-defined attributes and variable list in transient support objects that
 * initialize builds from that data object. Before writing or saving, getInnerData copies the
 * supports' state back into the data object, so the data object is the only persisted state. After
 * deserialization, readObject rebuilds the supports and adds the instance to the default server's
 * report data definition manager cache. Delete, save, refresh, cross-reference, check-in and
 * check-out, and access-level changes go to that manager first; local state and events are updated
 * only after the manager call returns without an exception.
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

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ReportDataDefinition extends Categorical implements IBoundObject, ILinkObject, INamedUDA, IAccessControl, IUpdateDeleteAccessControlled, Serializable
{
	/**
	 * Holds every persisted field; the transient supports below are derived from it and written
	 * back into it by getInnerData.
	 */
	private DReportDataDefinition dReportDataDefinition;
	/**
	 * Transient, like the two supports after it, so initialize must rebuild it after construction
	 * and after deserialization.
	 */
	private transient AccessControlSupport accessCtrlSupport;
	private transient ReportDataDefinitionVariableSupport reportDataDefinitionVariableSupport;
	private transient UDAInstance udaSupport;
	private DUDAInstance userDefinedAttributes;

	/**
	 * Starts from an empty data object and marks it new, so insertMode reports true until the
	 * object is saved.
	 */
	protected ReportDataDefinition(Server server)
	{
		this(new DReportDataDefinition(), server);
		this.markNew();
	}

	protected ReportDataDefinition(DReportDataDefinition dReportDataDefinition, Server server)
	{
		super(dReportDataDefinition,server);
		// Must be assigned before initialize, because initialize reads the variable list from this
		// field rather than from its parameter.
		this.dReportDataDefinition = dReportDataDefinition;
		initialize(dReportDataDefinition);
	}

	private void readObject(ObjectInputStream aInputStream)throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
		// The supports are transient and null after defaultReadObject, so they are rebuilt before
		// the object is cached and used.
		initialize(dReportDataDefinition);
		// register the deserialized object in the manager's cache
		ServerImpl.getDefaultServer().getReportDataDefinitionManager().addObjectToCache(this);  
	}

	private void writeObject(ObjectOutputStream aOutputStream)throws IOException
	{
		// Syncs the supports into dReportDataDefinition so defaultWriteObject writes the current
		// values.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public String getClassType() 
	{
		return "ReportDataDefinition";
	}

	protected synchronized Object getInnerData() 
	{
		// The superclass syncs its own state first; then access control, UDAs and the variable
		// array are copied in, and the variables-changed flag is taken from the variable support.
		super.getInnerData();
		dReportDataDefinition.setAccessControlInfo(accessCtrlSupport.getInnerData());
		dReportDataDefinition.setUserDefinedAttributes(udaSupport.getInnerData());
		dReportDataDefinition.setDReportDataDefinitionVariables((DReportDataDefinitionVariable[])reportDataDefinitionVariableSupport.getInnerData());
		dReportDataDefinition.setVariablesChanged(reportDataDefinitionVariableSupport.isChanged());
		return dReportDataDefinition;
	}

	/**
	 * Replaces the data object. The old UDA support is cleaned up and the access support dropped,
	 * then initialize rebuilds both from the new data and fireRefreshed notifies listeners. A null
	 * innerData leaves the supports unbuilt and fires no refresh.
	 */
	protected synchronized void setInnerData(DReportDataDefinition innerData)
	{
		super.setInnerData(innerData);
		if(dReportDataDefinition!=null)
		{
			udaSupport.cleanup();
			udaSupport = null;
			accessCtrlSupport = null;
		}
		dReportDataDefinition = innerData;
		if(dReportDataDefinition!=null)
		{
			initialize(dReportDataDefinition);
			fireRefreshed();
		}
	}

	private void initialize(DReportDataDefinition innerData)
	{
		accessCtrlSupport = new AccessControlSupport(this,innerData.getAccessControlInfo());
		udaSupport = new UDAInstance(this,innerData.getUserDefinedAttributes());

		// The variable support is created once and refreshed in place afterwards, so anything
		// already holding it keeps a live instance.
		if (reportDataDefinitionVariableSupport == null)
		{
			reportDataDefinitionVariableSupport = new ReportDataDefinitionVariableSupport
					(this, dReportDataDefinition.getDReportDataDefinitionVariables());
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
	 * Turns a failed Delete into the exception's Response; on success an empty new Response is
	 * returned.
	 */
	public Response delete(Time trxTime,String trxDescr, AccessPrivilege AP)
	{
		Response r = new Response();
		try
		{
			Delete(trxTime,trxDescr, AP);
		}
		catch(MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}

	public synchronized void Delete(Time trxTime,String trxDescr, AccessPrivilege AP)throws MESException
	{
		this.delete_(trxTime,trxDescr, AP);
		// Listeners hear of the deletion only if the manager's delete did not throw.
		this.fireDeleted();
	}

	protected synchronized void delete_(Time trxTime,String trxDescr, AccessPrivilege AP)throws MESException
	{
		this.getServerImpl().getReportDataDefinitionManager().delete(this,trxTime,trxDescr, AP);
	}

	protected synchronized void refresh_() throws MESException
	{
		this.getServerImpl().getReportDataDefinitionManager().refresh(this);
	}

	protected synchronized void save_(Time trxTime,String trxDescr, AccessPrivilege AP)throws MESException
	{
		this.getServerImpl().getReportDataDefinitionManager().save(this,trxTime,trxDescr, AP);
	}

	public Response save()
	{
		return save(null,null);
	}

	/**
	 * On success the cross-reference results are placed in the Response; a MESException replaces
	 * it with the exception's Response.
	 */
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

	protected synchronized XRefResults xref_()throws MESException
	{
		return this.getServerImpl().getReportDataDefinitionManager().xref(this);
	}

	public void getLinkedObject(List result)
	{	
		appendLinks(result,this.getMessagePack());
	}

	/**
	 * An unsaved object (key of 0 or less) equals only itself; saved objects compare by key, so
	 * two instances loaded with key 42 are equal. Anything that is not a ReportDataDefinition
	 * gives false.
	 */
	public synchronized boolean equals(Object obj)
	{
		boolean result = false;
		if (obj instanceof ReportDataDefinition)
		{
			if(this.getKey()<=0)
				result =  this==(ReportDataDefinition)obj;
			else
			{
				result = this.getKey() == ((ReportDataDefinition)obj).getKey();
			}
		}
		return result;
	}

	public synchronized void setAccessLevel(short value, AccessPrivilege AP) throws Exception
	{
		this.getServerImpl().getReportDataDefinitionManager().changeAccessLevel(this, value, AP);
		// The server-side change comes first; the local level and event follow only if it did not
		// throw.
		accessCtrlSupport.setAccessLevel(value);
		fireAccessChanged(value);
	}

	public void setAccessLevel(short value)throws Exception
	{
		setAccessLevel(value,null);
	}

	public synchronized short getAccessLevel()
	{
		return accessCtrlSupport.getAccessLevel();
	}

	public synchronized void checkIn(boolean bRefresh, AccessPrivilege AP)throws Exception
	{
		this.getServerImpl().getReportDataDefinitionManager().checkIn(this, bRefresh, AP);
		// A checked-in object has no checked-out user, recorded as key 0.
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(2, bRefresh);
	}

	public void checkIn(boolean bRefresh)throws Exception
	{
		checkIn(bRefresh, null);
	}

	public synchronized void checkOut(boolean bRefresh, AccessPrivilege AP)throws Exception
	{
		this.getServerImpl().getReportDataDefinitionManager().checkOut(this, bRefresh, AP);
		// Records the logged-in user's key as the holder of the check-out.
		accessCtrlSupport.setCheckedOutUserKey((this.getServerImpl().getLoggedUser()).getKey());
		fireAccessChanged(4, bRefresh);
	}

	public void checkOut(boolean bRefresh)throws Exception
	{
		checkOut(bRefresh, null);
	}

	public synchronized void undoCheckOut(AccessPrivilege AP)throws Exception
	{
		this.getServerImpl().getReportDataDefinitionManager().undoCheckOut(this, AP);
		accessCtrlSupport.setCheckedOutUserKey(0);
		fireAccessChanged(8);
	}

	public void undoCheckOut()throws Exception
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

	public synchronized void setVersion(int value)
	{
		accessCtrlSupport.setVersion(value);
	}

	public synchronized int getVersion()
	{
		return accessCtrlSupport.getVersion();
	}


	/**
	 * A null privilege is stored as key -1. The call to getInnerData also syncs all supports into
	 * the data object as a side effect.
	 */
	public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
	{
		long oldUpdatePrivlegeKey = ((IUDAccessControlled)(this.getInnerData())).getUpdatePrivilegeKey();
		long privilegeKey = (privilege==null?-1:privilege.getKey());
		((IUDAccessControlled)(this.getInnerData())).setUpdatePrivilegeKey(privilegeKey);
		this.fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, (privilege==null?-1:privilege.getKey())	);
	}

	public synchronized void setDeletePrivilege(AccessPrivilege privilege)
	{
		long oldDeletePrivlegeKey = ((IUDAccessControlled)(this.getInnerData())).getDeletePrivilegeKey();
		long privilegeKey = (privilege==null?-1:privilege.getKey());
		((IUDAccessControlled)(this.getInnerData())).setDeletePrivilegeKey(privilegeKey);
		this.fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, (privilege==null?-1:privilege.getKey())	);
	}

	/**
	 * A MESException is logged and null returned, so callers cannot tell a lookup failure from an
	 * unset privilege.
	 */
	public synchronized AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege privilege = null;
		try 
		{
			privilege = ((AccessPrivilege)this.getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)(this.getInnerData())).getUpdatePrivilegeKey()));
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
			privilege = ((AccessPrivilege)this.getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)(this.getInnerData())).getDeletePrivilegeKey()));
		} 
	
		catch (MESException e) 
		{
			EventLog.logException(e, this, "getDeletePrivilege()");
		}

		return privilege;
	}

	protected synchronized void firePropertyChanged()
	{
		firePropertyChange("property","old","new");
	}

	public String getName()
	{
		// The display name joins name and revision, so two revisions of one definition get
		// distinct names.
		return AbstractClient.Utility.concat(this.getReportDataDefinitionName(),this.getReportDataDefinitionRevision());
	}

	public synchronized String toString()
	{
		return AbstractClient.Utility.format(getReportDataDefinitionName(),getReportDataDefinitionRevision());
	}

	public String getReportDataDefinitionName() {
		return dReportDataDefinition.getReportDataDefinitionName();
		}

	public String getReportDataDefinitionRevision() {
		return dReportDataDefinition.getReportDataDefinitionRevision();
		}

	public void setName(String name) 
	{
		// Names containing a slash are rejected before the superclass stores them.
		if (name.indexOf("/")>=0)
		throw new IllegalArgumentException("Invalid name");
		super.setName(name);
	}

	public synchronized void setReportDataDefinitionName(String newValue) 
	{
		String oldValue = this.getReportDataDefinitionName();
		dReportDataDefinition.setReportDataDefinitionName(newValue);
		firePropertyChange("reportDataDefinitionName",oldValue,newValue);
	}

	public synchronized void setReportDataDefinitionRevision(String newValue) 
	{
		String oldValue = this.getReportDataDefinitionRevision();
		dReportDataDefinition.setReportDataDefinitionRevision(newValue);
		firePropertyChange("reportDataDefinitionRevision",oldValue,newValue);
	}

	public synchronized int getCount()
	{
		// Counts the variables held by the variable support.
		return getReportDataDefinitionVariables().size();
	}

	public synchronized ReportDataDefinitionVariable getReportDataDefinitionVariable(int idx)
	{
		Vector rptVars = getReportDataDefinitionVariables();
		return((ReportDataDefinitionVariable)rptVars.get(idx));
	}

	/**
	 * Looks the name up in the support's map; a missing name gives null.
	 */
	public ReportDataDefinitionVariable getReportDataDefinitionVariable(String varName)
	{
		return((ReportDataDefinitionVariable)this.getReportDataDefinitionVariablesSet().get(varName));
	}

	public Vector getReportDataDefinitionVariables()
	{
		return reportDataDefinitionVariableSupport.getReportDataDefinitionVariables();
	}

	public synchronized HashMap getReportDataDefinitionVariablesSet()
	{
		return reportDataDefinitionVariableSupport.getReportDataDefinitionVariablesSet();
	}

	/**
	 * Adds a variable of data type 8 referring to the given object, with the object's name as
	 * default value. The object type comes from DataTypeMapper by class type, except that the
	 * class type DsImage is given object type 14 directly.
	 */
	public synchronized void addObject(Keyed object)
	{
		short objectType;
		String className = object.getClassType();
		if (className == "DsImage")
			objectType = 14;
		else
		objectType = DataTypeMapper.getObjectTypeByClassName(className);
		String objectName = object.getName();
		addReportDataDefinitionVariable((short) 8, objectType, objectName);
	}

	// Finds the first free VARIABLE_n name.
	private String generateName()
	{
		int n;
		// Scans upward from 1 and stops at the first unused number, so gaps are reused: with
		// VARIABLE_1 and VARIABLE_3 present the result is VARIABLE_2.
		for(n=1;getReportDataDefinitionVariablebyName("VARIABLE_"+n)!=null;++n);
		return("VARIABLE_" + n);
	}

	public synchronized ReportDataDefinitionVariable getReportDataDefinitionVariablebyName(String itemName)
	{
		return((ReportDataDefinitionVariable)(reportDataDefinitionVariableSupport.getObject(itemName)));
	}

	public synchronized ReportDataDefinitionVariable addReportDataDefinitionVariable(short dataType, short objectType, String defaultValue)
	{
		ReportDataDefinitionVariable variable = new ReportDataDefinitionVariable(this);
		variable.setName(generateName());
		variable.setType(dataType);
		variable.setDefaultValue(defaultValue);
		// The object type is only meaningful for data type 8 and is left unset for other types.
		if(dataType == 8)
			variable.setObjectType(objectType);
		// The variable gets a fresh generated name, so an added variable never takes an existing
		// variable's name.
		return reportDataDefinitionVariableSupport.addObject(variable);
	}

	public synchronized void removeReportDataDefinitionVariable(int idx)
	{
		// Looks the variable up by position first; an index outside the vector makes Vector.get
		// throw.
		reportDataDefinitionVariableSupport.removeObject(getReportDataDefinitionVariable(idx));
	}

	public boolean hasData() 
	{
		// True when at least one variable is defined.
		if(getCount() > 0)
			return true;
		else
			return false;
	}

	public synchronized Object getUDA(String key)throws MESException
	{
		return udaSupport.getUDA(key);
	}

	public synchronized void setUDA(Object value, String key)throws MESException
	{
		udaSupport.setUDA(value, key);
	}

	protected synchronized UDAInstance getUDA()
	{
		return udaSupport;
	}

   public DsMessages getMessagePack() {
    DsMessages messagePackObj = null;
    try {
      // Resolves the stored key through the messages manager; on failure the stack trace is
      // printed and null returned.
      messagePackObj = (DsMessages)getServerImpl().getMessagesManager().getObject(dReportDataDefinition.getMessagePackKey());
    }
    catch(MESException e) {
      e.printStackTrace();
    }
    return messagePackObj;
  }

   public synchronized void setMessagePack(DsMessages messagePack) {
      DsMessages oldMsgPack = getMessagePack();
      // With no current message pack the old value in the event is -1; the event carries keys, not
      // objects.
      long oldValue = (oldMsgPack==null?-1:oldMsgPack.getKey());
      long newValue = messagePack.getKey();
      dReportDataDefinition.setMessagePackKey(newValue);
      firePropertyChange("messagePack", oldValue, newValue);
    }
}
