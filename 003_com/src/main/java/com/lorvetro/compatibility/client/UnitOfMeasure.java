/*
 * Wraps a DUnitOfMeasure data object as a client-side unit of measure with a symbol, full name,
 * system and type, plus a lazily resolved link to its base conversion. The conversion is looked up
 * by this unit's symbol through the server's conversion manager and made to point back at this
 * unit, either in initialize or on demand in getUoMConversion_. Setters change the data object
 * only while the unit is not system defined and has no persisted key, and each change fires a
 * property event. Save, refresh, delete and xref go through the server's unit-of-measure manager.
 * Update and delete privileges are stored as keys on the data object and turned into objects by
 * the access privilege manager.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUnitOfMeasure;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasure;
import com.lorvetro.shopflow.common.measuredvalue.IUnitOfMeasureManager;
import com.lorvetro.shopflow.common.measuredvalue.IUoMConversion;
import com.lorvetro.shopflow.common.measuredvalue.IUoMConversionManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class UnitOfMeasure extends Categorical implements IUnitOfMeasure, Serializable, IUpdateDeleteAccessControlled, ILinkObject
{
	/**
	 * Same object handed to the Categorical superclass, kept here with its concrete type; every
	 * getter and setter reads it, and setInnerData replaces it.
	 */
	protected DUnitOfMeasure dUnitOfMeasure;
	/**
	 * Transient, so it is not serialized; readObject rebuilds it through initialize.
	 */
	private transient UoMConversion uoMConversion;
	
	protected UnitOfMeasure(Server server)
	{
		this(new DUnitOfMeasure(), server);
      this.markNew();
	}
	
	protected UnitOfMeasure(DUnitOfMeasure dUnitOfMeasure, Server server)
	{	
		this(null, dUnitOfMeasure, server);
	}
	
	/**
	 * The data object and any supplied conversion are stored before initialize runs, so a supplied
	 * conversion skips the lookup there.
	 */
	protected UnitOfMeasure(UoMConversion uomConversion, DUnitOfMeasure dUnitOfMeasure, Server server)
	{
		super(dUnitOfMeasure, server);
		this.dUnitOfMeasure = dUnitOfMeasure;
		uoMConversion = uomConversion;
		initialize();
	}
	
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException 
	{
		// After the default field restore, initialize looks up the transient conversion again, and
		// the restored instance is then added to the default server's unit-of-measure cache.
		aInputStream.defaultReadObject();
		initialize ();
		
		ServerImpl.getDefaultServer().getUnitOfMeasureManager().addObjectToCache(this);

	}
	
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException 
	{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}
	
	private void initialize()
	{
		// The lookup runs only for units that are not new and have no conversion yet; the found
		// conversion gets this unit as its source.
		if (!isNew() && uoMConversion == null)
		{
			uoMConversion = getUoMConversion();
			if (uoMConversion != null)
				uoMConversion.setSourceUnitOfMeasure(this);
		}
	}

	public synchronized String getFullName()
	{
		// Each getter here falls back to an empty string, or false for isSystemDefined, when no
		// data object is attached.
		return dUnitOfMeasure != null ?  dUnitOfMeasure.getFullName() : "";
	}
	public String getSymbol()
	{
		return dUnitOfMeasure != null ?  dUnitOfMeasure.getSymbol() : "";
	}
	public synchronized String getSystem()
	{
		return dUnitOfMeasure != null ?  dUnitOfMeasure.getSystem() : "";
	}
	public synchronized String getType()
	{
		return dUnitOfMeasure != null ?  dUnitOfMeasure.getType() : "";
	}
	public synchronized boolean isSystemDefined()
	{
		return dUnitOfMeasure != null ? dUnitOfMeasure.isSystemDefined() : false;
	}

	public synchronized Object getInnerData()
	{
		return dUnitOfMeasure;
	}
	
	public synchronized IUoMConversion getUoMBaseConversions() throws MESException
	{
		// Returns null only when the symbol is null; otherwise any failure in the lookup by source
		// symbol is wrapped into a MESException.
		if(getSymbol()!=null)
		{
			try
			{
				return  getUoMConversionManager().getUoMConversionBySourceSymbol(getSymbol());
			} 
         catch (Exception e)
			{
				throw ErrorHandling.createMESException(this, e);
			}
		}
		return null;
	}
	
	public synchronized boolean equals(Object obj)
	{	
		if (!(obj instanceof IUnitOfMeasure))
			return false;
		else
			return equals((IUnitOfMeasure)obj);
	}
	
	protected synchronized boolean equals(IUnitOfMeasure inUom)
	{	
		boolean result = false;
		
		// Units with a key of zero or below compare by identity; persisted units compare by key,
		// so two distinct instances both with key 42 are equal.
		if (getKey() <= 0)
         result = (this == inUom);
		else
         result = getKey() == ((UnitOfMeasure)inUom).getKey();
		
		return result;
	}
	public IUnitOfMeasureManager getUnitOfMeasureManager()
	{
		return getServerImpl().getUnitOfMeasureManager();
	}
	
	public IUoMConversionManager getUoMConversionManager()
	{
		return getServerImpl().getUoMConversionManager();
	}
	
	public synchronized UoMConversion createUoMConversion(IUnitOfMeasure targetUoM, BigDecimal factor, BigDecimal offset) throws Exception
	{
		// A null target raises error 8007; otherwise the conversion goes from this unit to the
		// target with the given factor and offset.
		if (targetUoM == null)
		{
			String[] args =  {"UnitOfMeasure"};
			throw createException("8007", args);
		}
		return new UoMConversion(this, targetUoM, factor, offset, getServer());
	}
	
	public synchronized UoMConversion createUoMConversion(String targetUoMSymbol, BigDecimal factor, BigDecimal offset) throws Exception
	{	
		IUnitOfMeasure targetUoM = null;
		// A null, empty or blank symbol such as "  " leaves the target null, so the overload below
		// throws error 8007.
		if (targetUoMSymbol != null && !targetUoMSymbol.trim().equals(""))
			targetUoM = getUnitOfMeasureManager().getUnitOfMeasureBySymbol(targetUoMSymbol);
		return createUoMConversion(targetUoM, factor, offset);
	}
    
    public Exception createException(String errorMessageID,String[] args)
    {
        return ErrorHandling.createMESException(errorMessageID,args,getServer());
    }
	
    public String getClassType()
    {
        return "UnitOfMeasure";
    }
	
	protected void refresh_() throws MESException
	{
		getServerImpl().getUnitOfMeasureManager().refresh(this);
	}

	protected void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		try
      {
			// The saved event fires only when the manager call returns without throwing; any
			// failure is wrapped as a MESException.
			getServerImpl().getUnitOfMeasureManager().save(this, time, comment, accessPrivilege);
			fireSaved();
		} 
      catch (Exception e)
      {
			throw ErrorHandling.createMESException(this, e);
		}
	}

	public Response save()
	{
		// Delegates to the inherited three-argument save with no time, comment or privilege.
		return save(null, null, null);
	}

	public Response save(AccessPrivilege accessPrivilege)
	{
		return save(null, null, accessPrivilege);
	}

	public String getName()
	{
		// The name is the symbol; setSymbol keeps both in step on the data object.
		return getSymbol();
	}

	public synchronized void setType(String value)
	{
		// For system-defined or persisted units the call does nothing and fires no event; the old
		// value is read first so the event carries both values.
		if (!isSystemDefined() && getKey() <= 0)
		{
			String oldValue = getType();
			dUnitOfMeasure.setType(value);
			firePropertyChange("type", oldValue, value);
		}
	}

	/**Set the fullName for this uom
	*/
	public synchronized void setFullName(String value)
	{
		if (!isSystemDefined() && getKey() <= 0)
		{
			String oldValue = getFullName();
			dUnitOfMeasure.setFullName(value);
			firePropertyChange("fullName", oldValue, value);
		}
	}

	/**Set the system for this uom
	*/
	public synchronized void setSystem(String value)
	{
		if (!isSystemDefined() && getKey() <= 0)
		{
			String oldValue = getSystem();
			dUnitOfMeasure.setSystem(value);
			firePropertyChange("system", oldValue, value);
		}
	}

	public synchronized void setUpdatePrivilege(AccessPrivilege privilege)
	{
		long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1, and the event reports the old and new keys.
		long privilegeKey = (privilege == null ? -1 : privilege.getKey());
		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
	}

	public synchronized void setDeletePrivilege(AccessPrivilege privilege)
	{
		long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
		long privilegeKey = (privilege == null ? -1 : privilege.getKey());
		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
	}
	public synchronized AccessPrivilege getUpdatePrivilege()
	{
		AccessPrivilege privilege = null;
		try
		{
			// A failed lookup of the stored key is logged and the method returns null.
			privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled )getInnerData()).getUpdatePrivilegeKey());
		}
      catch (MESException e)
		{
			EventLog.logException(e,this,"getUpdatePrivilege()");
		}
		return privilege;
	}
	
	public synchronized AccessPrivilege getDeletePrivilege()
	{
		AccessPrivilege privilege = null;
		try
		{
			privilege = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled )getInnerData()).getDeletePrivilegeKey());
		}
      catch (MESException e)
		{
			EventLog.logException(e,this,"getDeletePrivilege()");
		}
		return privilege;
	}

	protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		// System-defined units are refused with error 9222, naming the symbol, before the manager
		// is called.
		if (isSystemDefined())
		{
			throw ErrorHandling.createMESException("9222",
				new String[] {"(name = " + getSymbol() + ")"}, getServerImpl());
		}
		getServerImpl().getUnitOfMeasureManager().delete(this, time, comment, accessPrivilege);
		fireDeleted();
	}

	public Response delete(Time trxTime, String comment)
	{
		return delete(trxTime, comment, null);
	}
	
	public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
	{
		// Success returns a fresh Response; a MESException is turned into its own Response instead
		// of being thrown.
		Response r = new Response();
		try
		{
			Delete(trxTime, comment, accessPrivilege);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}
	
	public void Delete(Time trxTime, String comment) throws MESException
	{
		Delete(trxTime, comment, null);
	}
	
	public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException
	{
		// Takes the delete privilege from the inherited getDeletePrivilegeWithCUDSupport.
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}
	
	public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		delete_(trxTime, comment, accessPrivilege);
		fireDeleted();
	}
	
	/**Set the symbol for this uom  
   * 
   * EX:  mg, gr, km, ms
   * 
   */
	public void setSymbol(String value)
	{
		if (!isSystemDefined() && getKey() <= 0)
		{
			String oldName = getName();
			String oldValue = dUnitOfMeasure.getSymbol();
			dUnitOfMeasure.setSymbol(value);
			// The data object's name is set to the symbol too, so two events fire: one for symbol
			// and one for name.
			dUnitOfMeasure.setName(value);
			firePropertyChange("symbol", oldValue, value);
			firePropertyChange("name", oldName, getName());
		}
	}

	public void setUoMConversion(UoMConversion value) throws MESException
	{
		if (!isSystemDefined() && getKey() <= 0)
		{
			// Under the root lock the field is swapped and the new conversion is pointed back at
			// this unit; the event is named conversionFactor.
			synchronized (getRootLockObject())
			{
				IUoMConversion oldValue = uoMConversion;
				uoMConversion = value;

				// now set up bi-directionality of
				// relationship
				uoMConversion.setSourceUnitOfMeasure(this);

				firePropertyChange("conversionFactor", oldValue, value);
			}
		}
	}
	
	public UoMConversion getUoMConversion()
	{
		try
		{
			return getUoMConversion_();
		}
		catch (MESException e)
		{
			EventLog.logException(
				e,
				this,
				"getUoMConversion");
			// Lookup failures are logged and give null instead of an exception.
			return null;
		}
	}

	protected UoMConversion getUoMConversion_() throws MESException
	{
		// lazily loaded for persisted units only
		if (uoMConversion == null)
		{
			// The null check runs outside the lock and the key check inside it; only units with a
			// key above zero are looked up, so unsaved units keep null until setUoMConversion.
			synchronized (getRootLockObject())
			{
				if (getKey() > 0)
               uoMConversion = (UoMConversion)getUoMBaseConversions();
			}
		}
		return uoMConversion;
	}
	
	public Response xref()
	{
		Response r = new Response();
		try
		{
			// On success the XRefResults go into a new Response; a MESException becomes its own
			// Response.
			XRefResults results = xref_();
			r.setResult(results);
		}
		catch (MESException e)
		{
			r = e.getResponse();
		}
		return r;
	}
	
	protected synchronized XRefResults xref_() throws MESException
	{
		return getServerImpl().getUnitOfMeasureManager().xref(this);
	}

	public void getLinkedObject(List result)
	{
		try
		{
			// For units that are not system defined, the conversion found by symbol is handed to
			// the inherited appendLinks; a lookup failure is logged and no link is added.
			if (!isSystemDefined())
			{
				appendLinks(result, (UoMConversion)getUoMBaseConversions());
			}
		}
		catch (MESException e)
		{
			EventLog.logException(
				e,
				this,
				"getLinkedObject(" + getSymbol() + ")");
		}
	}
	
	/**
	* Overridden because we need to unset some local vars.
	* 
	* @param	innerData the new data for this unit of measure
	*/
	protected synchronized void setInnerData(DUnitOfMeasure innerData)
	{
		// A cached conversion is cleared only if old data existed; a non-null new data object
		// triggers a fresh lookup by its symbol and a refreshed event, and lookup failures are
		// logged.
		super.setInnerData(innerData);
		if (dUnitOfMeasure != null)
			uoMConversion = null;
		dUnitOfMeasure = innerData;
		if (dUnitOfMeasure != null)
		{
			try
			{
				uoMConversion = (UoMConversion)getUoMBaseConversions();
			}
			catch (MESException e)
			{
				EventLog.logException(e, this, 
					"setInnerData(" + innerData.getName() + ")");
			}
			fireRefreshed();
		}
	}
	
	public synchronized boolean isEditable()
	{
		// The condition reduces to a unit that is not system defined and has a key of zero or
		// below, the same rule the setters check.
		if (!dUnitOfMeasure.isSystemDefined() && (dUnitOfMeasure.isSystemDefined() || (getKey() <= 0)))
		{
			return true;
		}
		return false;
	}
}
