/*
 * Wraps a DSite record as a connectable site. Its links to a location, areas, work instructions,
 * user-defined attributes and a work schedule are each managed by a helper object built from keys
 * stored in the record. initialize creates the helpers from DSite, and getInnerData copies their
 * current keys back into DSite. setInnerData tears the helpers down and rebuilds them when the
 * record is replaced. Delete, refresh, save and cross-reference lookups go through the server's
 * site manager, and the Response-returning variants turn an MESException into its response. The
 * helper fields are transient, so serialization rebuilds them on read and syncs DSite before
 * write.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DSite;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class Site extends StatefulConnectable implements IWorkInstruction, Serializable
{
	/**
	 * Transient: readObject recreates these helpers from the keys that travel inside dSite, which
	 * is the only non-transient field declared here.
	 */
	private transient Connectable.LocationSupport      locationSupport;
	private transient Connectable.AreaListSupport      areaSupport;
	private transient WorkInstructionListSupport       wiSupport;
	private transient Connectable.WorkScheduleSupport  workScheduleSupport;
	
	private DSite dSite;
	
	protected Site(Server server)
	{
		this(new DSite(), server);
		// Only this new-object path marks the site new and sets up default ports; the constructor
		// taking an existing DSite does neither.
		markNew();
		setUpDefaultPorts();
	}

	protected Site(DSite innerData, Server server)
	{
		super(innerData, server);
		this.dSite = innerData;
		initialize(dSite);
	}
	
	/**
	 * @serial exclude
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		// dSite must be restored before initialize runs, because the helpers are built from its
		// keys; the rebuilt site is then added to the default server's site manager cache.
		aInputStream.defaultReadObject();
		initialize(dSite);
		ServerImpl.getDefaultServer().getSiteManager().addObjectToCache(this);
	}
	
	/**
	 * @serial exclude
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// Called for its side effect: it writes each helper's current keys into dSite, so the
		// default serialization below stores up-to-date links.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public String getClassType() 
	{
		return "Site";
	}

	/**
	 * Refreshes the inherited data first and then overwrites dSite's link fields with the helpers'
	 * keys, including whether the work-instruction list changed; the same dSite instance is
	 * returned.
	 */
	protected synchronized Object getInnerData()
	{
		super.getInnerData();
		dSite.setLocationKey(locationSupport.getInnerData());
		dSite.setAreaKeys(areaSupport.getInnerData());
		dSite.setWorkInstructionKeys(wiSupport.getInnerData());
		dSite.setWorkInstructionKeysChanged(wiSupport.isChanged());
		dSite.setUserDefinedAttributes(udaSupport.getInnerData());
		dSite.setWorkScheduleKey(workScheduleSupport.getInnerData());
		return dSite;
	}
	
	protected synchronized void setInnerData(DSite innerData)
	{
		super.setInnerData(innerData);
		// The helpers belong to the old record, so they are cleaned up and dropped before the
		// swap; the location and work-schedule helpers are only nulled. Passing null leaves every
		// helper null until a later non-null record is set, and no refresh event fires in that
		// case.
		if (dSite != null)
		{
			areaSupport.cleanup();
			wiSupport.cleanup();
			udaSupport.cleanup();
			locationSupport = null;
			areaSupport = null;
			wiSupport = null;
			udaSupport = null;
			workScheduleSupport = null;
		}
		dSite = innerData;
		if (dSite != null)
		{
			initialize(dSite);
			fireRefreshed();
		}
	}	
	
	private void initialize(DSite innerData)
	{
		locationSupport = new Connectable.LocationSupport(this, innerData.getLocationKey());
		areaSupport     = new Connectable.AreaListSupport(this, innerData.getAreaKeys());
		wiSupport       = new WorkInstructionListSupport(this, innerData.getWorkInstructionKeys());
		udaSupport      = new UDAInstance(this, innerData.getUserDefinedAttributes());
		workScheduleSupport = new Connectable.WorkScheduleSupport(this, innerData.getWorkScheduleKey());
	}
	
	public Response delete(Time trxTime, String comment)
	{
		return delete(trxTime, comment, null);
	}

	public Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege)
	{
		// Success returns a fresh Response; an MESException is not rethrown, and its own Response
		// is returned instead.
		Response r = new Response(); try { Delete(trxTime, comment, accessPrivilege); } catch (MESException e)	{ r = e.getResponse(); } return r;
	}

	public void Delete(Time trxTime, String comment) throws MESException
	{
		Delete(trxTime, comment, null);
	}		

	public void DeleteWithCUDSupport(Time trxTime, String comment) throws MESException
	{
		Delete(trxTime, comment, getDeletePrivilegeWithCUDSupport());
	}
	
	public synchronized void Delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException		
	{ 
		// fireDeleted runs only if delete_ returned without throwing, so listeners are told only
		// of deletes the site manager accepted.
		delete_(trxTime, comment, accessPrivilege);
		fireDeleted();
	}
	
	protected synchronized void delete_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		this.getServerImpl().getSiteManager().delete(this, time, comment, accessPrivilege);
	}

	protected synchronized void refresh_() throws MESException
	{
		this.getServerImpl().getSiteManager().refresh(this);
	}

	protected synchronized void save_(Time time, String comment, AccessPrivilege accessPrivilege) throws MESException
	{
		this.getServerImpl().getSiteManager().save(this, time, comment, accessPrivilege);
	}
	
	public Response xref()
	{
		Response r = new Response();
		try
		{
			// Same pattern as delete: the results go into the Response, or the exception's
			// Response replaces it.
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
		return getServerImpl().getSiteManager().xref(this);
	}
	
	public Response save()
	{
		// Passes a null time and comment to the inherited three-argument save.
		return save(null, null, null);
	}
	
	public Response save(AccessPrivilege accessPrivilege)
	{
		return save(null, null, accessPrivilege);
	}

	public synchronized boolean equals(Object obj)
	{
		boolean result = false;
		if (obj instanceof Site)
		{
			// A key of zero or less marks an unsaved site, which equals only itself. Saved sites
			// compare by key, so two distinct instances both loaded with key 42 are equal.
			if (dSite.getKey() <= 0)
			{
				result = (this == (Site)obj);
			}
			else
			{
				result = dSite.getKey() == ((Site)obj).getKey();
			}
		}
		return result;
	}

	public synchronized void removeObject(Keyed object) throws MESException
	{
		// Only areas, the location and the work schedule are handled; any other type, including a
		// WorkInstruction, is ignored. For the single-valued links the argument is not compared
		// with the current value, and the link is simply cleared.
		if (object instanceof Area)
			areaSupport.removeObject(object);
		else if (object instanceof Location)
			locationSupport.setObject(null);
		else if (object instanceof WorkSchedule)
			workScheduleSupport.setObject(null);
	}

	public void getLinkedObject(List result)
	{
		// Appends the location, areas, work instructions, current states and work schedule to the
		// caller's list, in that order.
		super.appendLinks(result, getLocation());
		super.appendLinks(result, this.getAreas());
		super.appendLinks(result, this.getWorkInstructions());
		super.appendLinks(result, this.getCurrentStates());
		super.appendLinks(result, this.getWorkSchedule());
	}
	
	public final synchronized void addWorkInstruction(WorkInstruction wi)
	{
		wiSupport.addObject(wi);
	}
	
	public final synchronized void removeWorkInstruction(WorkInstruction wi)
	{
		wiSupport.removeObject(wi);
	}
	
	public final synchronized Vector getWorkInstructions()
	{
		// The cast requires the helper's getAllObjects to return a Vector, or a ClassCastException
		// follows.
		return (Vector)wiSupport.getAllObjects();
	}

	protected synchronized void setWorkInstructions(List objects)
	{
		wiSupport.setObjects(objects);
	}
	
	public synchronized void addArea(Area object) throws IllegalArgumentException
	{
		areaSupport.addObject(object);
	}
	
	public synchronized void removeArea(Area object) throws Exception { 
		// Every connection found for the area is removed before the area is dropped from the list;
		// if removeConnection throws, the loop stops and the area stays in the list.
		for (Connection c : getConnections(object))
			removeConnection(c);
		areaSupport.removeObject(object);
	}
	
	public synchronized Vector getAreas()
	{
		return (Vector)areaSupport.getAllObjects();
	}
	
	protected synchronized void setAreas(List objects)
	{
		areaSupport.setObjects(objects);
	}
	
	public String getTimeZone() { return dSite.getTimeZone(); }
	public void setTimeZone(String timeZone) {
		// The old value is read before the write and the new one is reread through the getter, so
		// listeners get the time_zone event with both values.
		String oldValue = getTimeZone();
		dSite.setTimeZone(timeZone);
		this.firePropertyChange("time_zone", oldValue, getTimeZone());
	}
	
	public synchronized Location getLocation()
	{
		return (Location)locationSupport.getObject();
	}
	
	public synchronized long getLocationKey()
	{
		return locationSupport.getInnerData();
	}
	
	public synchronized void setLocation(Location location)
	{
		locationSupport.setObject(location);
	}
	
	public synchronized WorkSchedule getWorkSchedule() { return (WorkSchedule)workScheduleSupport.getObject(); }
	
	public synchronized long getWorkScheduleKey() { return workScheduleSupport.getInnerData(); }
	
	public synchronized void setWorkSchedule(WorkSchedule workSchedule) { workScheduleSupport.setObject(workSchedule); }
	
	public String getName()
	{
		return super.getName();
	}
	public synchronized void setName(String name)
	{
		// Same order as setTimeZone: capture the old name, write it into dSite, then fire the name
		// event with the value read back.
		String oldValue = getName();
		dSite.setName(name);
		this.firePropertyChange("name", oldValue, getName());
	}
}
