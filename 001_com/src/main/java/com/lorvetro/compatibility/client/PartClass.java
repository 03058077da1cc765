package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DPartClass;
import com.lorvetro.shopflow.common.dataobjects.DPartClassPart;
import com.lorvetro.shopflow.common.dataobjects.IUDAccessControlled;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Client-side part class: wraps a DPartClass, keeps its UDA values and member parts in transient
 * helpers and rebuilds them from the inner data after deserialization or setInnerData.
 */
public class PartClass extends Categorical
	implements IBoundObject, INamedUDA, Serializable, ILinkObject, IUpdateDeleteAccessControlled 
{
	// number of indexed UDA columns
	public static final int TOTAL_UDA_COLUMN = 5;

	/**
	 * Adapts DPartClassPart rows to ClassItem wrappers whose item object is resolved to a Part
	 * where possible.
	 */
	class PartItemSupport extends ClassItemSupport
	{
		PartItemSupport(AbstractClient owner, DPartClassPart[] objects) 
		{
			super(owner, objects);
		}

		protected Class getInnerType() 
		{
			return DPartClassPart.class;
		}

		protected Object toInnerData(Object target) 
		{
			return ((ClassItem)target).getInnerData();
		}

		protected Object fromInnerData(Object data) 
		{
			ClassItem cItem = new ClassItem((DPartClassPart)data);
			populateItemObject(cItem);
			return cItem;
		}

		/**
		 * Rebuilds the item list from raw rows; a null array leaves the current list unchanged,
		 * and null rows are skipped.
		 */
		protected void setInnerData(Object[] objects) 
		{
			if (objects == null) 
			{
				return;
			}

			this.objects = new Vector(objects.length);
			// The candidate parts are fetched once per call, so lookups for every row share the
			// same list; it may be null when the class has no name.
			Vector parts = getInnerParts();
			for (int i = 0; i < objects.length; i++) 
			{
				Object data = objects[i];
				ClassItem cItem = new ClassItem((DPartClassPart)data);
				// Only rows whose item object is still unset are resolved against the candidates.
				if (cItem.getItemObject() == null) 
				{
					Object obj = getPart(parts, (DPartClassPart)data);
					if (obj != null) 
					{
						cItem.setItemObject(obj);
					}
				}
				if (objects[i] != null) 
				{
					this.objects.add(cItem);
				}
			}
		}

		/**
		 * Resolves a row to a Part by key; it returns null when neither the loaded parts nor the
		 * audit revisions yield one.
		 */
		private Object getPart(Vector parts, DPartClassPart data) 
		{			
			// A null candidate list skips this loop and goes straight to the audit revision
			// fallback.
			for (int i = 0; parts != null && i < parts.size(); i++) 
			{
				Part part = (Part)parts.get(i);
				if (data.getObjectKey() == part.getKey()) 
				{
					return part;
				}
			}
			try 
			{
				// fall back to the latest audit revision of the part
				List list = PartClass.this.getServerImpl()
							.getPartManager()
							.getAuditRevisions(data.getObjectKey(), Integer.MAX_VALUE);

				// The first audit revision returned is taken; an empty result gives null.
				return list.isEmpty() ? null : list.get(0);
				
			} 
			catch (MESException e) 
			{
			}
			return null;
		}

		protected ClassItem addObject(Keyed keyed) 
		{
			return super.addObject(keyed, new DPartClassPart());
		}
	}
	
	// inner objects
	private DPartClass dpartClass;
	/**
	 * Transient helpers are rebuilt by initialize() after deserialization instead of being written
	 * out.
	 */
	private transient UDAInstance udaSupport;
	private transient PartItemSupport partSupport;
	
	// flag indicates whether it is in scenario of lazy fetch
	private boolean lazyFetch = false;
	
	/**
	 * Constructs a new PartClass on the given server with default inner data.
	 * 
	 * @param server 
	 */
	protected PartClass(Server server) 
	{
		this(new DPartClass(), server);
		// Marked new after construction so a later save creates the record.
		markNew();
	}

	/**
	 * Creates a managed object from the provided inner data.
	 * 
	 * @param dpartClass
	 * @param server
	 */
	protected PartClass (DPartClass dpartClass, Server server) 
	{		
		super(dpartClass, server);
		this.dpartClass = dpartClass;

		initialize();
	}
	
	/**
	 * Customize deserialization: re-initializes components and adds the object to the manager cache.
	 */ 	
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();

		// Transient helpers are null after defaultReadObject and must be rebuilt before any UDA or
		// part call.
		this.initialize();
		
		// The deserialized instance is registered in the default server's cache, so the copy read
		// in becomes the managed object.
		ServerImpl.getDefaultServer().getPartClassManager().addObjectToCache(this);
		
	}
	
	/**
	 * Customize serialization. The inner data is synchronized first, then the object is written directly.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// first, get object
		this.getInnerData();			
		aOutputStream.defaultWriteObject();
	}
	
	/**
	 * Deletes this persistent PartClass instance without an access privilege.
	 * To supply one, use the delete(Time, String, AccessPrivilege) version.
	 *
	 * @param trxTime
	 * @param comment
	 * @return Response
	 */
	public Response delete(Time trxTime, String comment) 
	{
		return delete(trxTime, comment, null);
	}
	
	/**
	 * Deletes this persistent PartClass instance using the given AccessPrivilege,
	 * returning any error in the Response.
	 * 
	 * @param trxTime
	 * @param comment
	 * @param accessPrivilege
	 * @return Response
	 */
	public synchronized Response delete(Time trxTime, String comment, AccessPrivilege accessPrivilege) 
	{		
		Response r = new Response();
		try 
		{
			// A thrown MESException is turned into the returned Response instead of propagating.
			Delete(trxTime, comment, accessPrivilege);
		} 
		catch( MESException e ) 
		{
			r = e.getResponse(); 
		}
		return r;
	}
	
	/**
	 * Deletes this persistent PartClass instance without an access privilege.
	 *
	 * @param trxTime
	 * @param comment
	 * @throws MESException
	 */
	public void Delete(Time trxTime, String comment) throws MESException 
	{
		Delete(trxTime, comment, null);
	}
		
	/**
	 * Performs the delete using the delete privilege with CUD support so that the transaction
	 * will be subject to access control validation.
	 * 
	 * @param time
	 * @param comment
	 * @throws MESException
	 */
	public void DeleteWithCUDSupport(Time time, String comment) throws MESException
	{
		Delete(time, comment, this.getDeletePrivilegeWithCUDSupport());
	}
	
	/**
	 * Deletes this persistent PartClass object forcing the application of the AccessPrivilege object
	 * provided. Passing in null will result in NO delete access control validation being applied.
	 *
	 * @param trxTime
	 * @param comment
	 * @param accessPrivilege
	 * @throws MESException
	 */
	public synchronized void Delete (Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException 
	{		
		// Listeners are told only after the manager delete returns; a thrown exception skips
		// fireDeleted.
		delete_(trxTime, comment, accessPrivilege);
		fireDeleted();
	}

	/**
	 * Delete the object in the persistent store.
	 * 
	 * @param trxTime
	 * @param comment
	 * @param accessPrivilege
	 */
	protected synchronized void delete_(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException 
	{
		getServerImpl().getPartClassManager().delete(this, trxTime, comment, accessPrivilege);
	}

	/**
	 * Appends the linked parts.
	 * 
	 * @param result
	 *            list the linked objects are appended to.
	 */
	public void getLinkedObject(List result) 
	{
		this.appendLinks(result, this.getParts());
	}

	/**
	 * Return true if object equals to the specified object.
	 * 
	 * @param Object
	 *            to compare.
	 * @return true if object equals.
	 */
	public synchronized boolean equals(Object obj) 
	{
		boolean result = false;

		if (obj instanceof PartClass) 
		{

			// Keys of zero or less mean an unsaved object, so only identity counts; saved objects
			// compare by key.
			if (this.getKey() <= 0) 
			{
				result = (this == (PartClass) obj);
			} 
			else 
			{
				result = (this.getKey() == ((PartClass) obj).getKey());
			}
		}
		return result;
	}

	/**
	 * Return class type
	 */
	public String getClassType() 
	{
		return "PartClass";
	}

	/**
	 * @see Categorical#getInnerData()
	 */
	protected synchronized Object getInnerData() 
	{
		// The superclass syncs its own state first, then this class copies UDA and part edits into
		// dpartClass.
		super.getInnerData();

		if (this.partSupport == null) 
		{
			this.partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
		}
		dpartClass.setUserDefinedAttributes(this.udaSupport.getInnerData());
		dpartClass.setPartClassParts((DPartClassPart[]) this.partSupport.getInnerData());
		// Carries whether the part list changed so the manager can tell an edited list from an
		// unedited one.
		dpartClass.setPartClassPartsChanged(this.partSupport.isChanged());

		return dpartClass;
	}

	/**
	 * Replaces the inner data and re-initializes components from it.
	 */
	protected synchronized void setInnerData(DPartClass innerData) 
	{
		super.setInnerData(innerData);

		// The old UDA helper is released only when there was previous inner data to detach from.
		if (this.dpartClass != null) 
		{
			this.udaSupport.cleanup();
			this.udaSupport = null;
		}

		this.dpartClass = innerData;

		if (this.dpartClass != null) 
		{
			// Lazy fetch is on only for this initialize() call, which forces a fresh part support
			// built from the new rows.
			this.setLazyFetch(true);		
			this.initialize();
			this.fireRefreshed();
		}

		// Always reset, including when the new inner data is null.
		this.setLazyFetch(false);		
	}

	/**
	 * Initialize components from inner object.
	 */
	private void initialize() 
	{
		// The UDA helper is always rebuilt; the part support is rebuilt only on the lazy fetch
		// path and is otherwise left to the lazy null checks in the part accessors.
		this.udaSupport = new UDAInstance(this, this.dpartClass.getUserDefinedAttributes());
		
		if( this.isLazyFetch())
		{
			if (this.partSupport != null) 
			{
				this.partSupport.cleanup();		
			}
			
			this.partSupport = new PartItemSupport(this, this.dpartClass.getPartClassParts());
		}
		
		 
	}
	
	/**
	 * Set lazy fetch flag true indicating object is being lazily fetched.
	 * @param isLazyFetch
	 */
	private void setLazyFetch( boolean isLazyFetch )
	{
		this.lazyFetch = isLazyFetch;
	}

	/**
	 * @return true if object is being lazy fetched.
	 */
	private boolean isLazyFetch()
	{
		return this.lazyFetch;
	}
	
	/**
	 * @see Categorical#refresh_()
	 */
	protected synchronized void refresh_() throws MESException 
	{
		getServerImpl().getPartClassManager().refresh(this);
	}

	/**
	 * Saves the object in the persistent store.
	 */
	protected synchronized void save_(Time trxTime, String comment, AccessPrivilege accessPrivilege) throws MESException 
	{
		getServerImpl().getPartClassManager().save(this, trxTime, comment, accessPrivilege);
	}

	/**
	 * Saves this persistent instance with no time, comment or access privilege.
	 */
	public Response save() 
	{	
		return save(null, null, null);
	}

	/**
	 * Unloads a managed object from memory.
	 */
	public synchronized boolean unload() 
	{
		return getServerImpl().getPartClassManager().unloadObject(this);
	}

	/**
	 * Performs a cross reference of this object.
	 */
	public Response xref() 
	{
		Response r = new Response();
		try 
		{			
			XRefResults results = xref_();			
			r.setResult( results );
		} 
		catch( MESException e ) 
		{
			r = e.getResponse(); 
		}
		return r;
	}
	
	/**
	 * Performs the cross reference through the part class manager.
	 */
	protected synchronized XRefResults xref_() throws MESException 
	{
		return getServerImpl().getPartClassManager().xref( this );
	}

	// implementation of UDA functions ...............................................................

	/**
	 * @return UDAInstance this instance wraps
	 */
	synchronized UDAInstance getUDA( ) 
	{
		return this.udaSupport;
	}

	/**
	 * Returns the UDA value for the key.
	 */
	public synchronized Object getUDA(String key) throws MESException 
	{
		return this.udaSupport.getUDA(key);
	}

	/**
	 * Sets the UDA value.
	 */
	public synchronized void setUDA(Object value, String key) throws MESException 
	{
		this.udaSupport.setUDA(value, key);
	}

	/**
	 * Returns a PartClass UDA value at the specified index.
	 */
	public synchronized String getUDA(int index) 
	{
		// The index is mapped to a UDA key using the fixed column count of 5.
		return this.udaSupport.getUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index));
	}

	/**
	 * Sets a PartClass UDA value at the specified index.
	 */
	public synchronized void setUDA(String value, int index) 
	{
		this.udaSupport.setUDAString(UDADefinition.getUDAKeyFromIndex(TOTAL_UDA_COLUMN, index), value);
	}

	/**
	 * @return # of supported UDA
	 */
	public int getUDACount() 
	{
		return TOTAL_UDA_COLUMN;
	}	

	// Implementation of parts functions ..............................................................

	/**
	 * Add a part to this PartClass object.
	 * 
	 * @param part to be added into PartItemSupport
	 * @throws MESException if the part is null or new.
	 */
	public synchronized void addPart(Part part) throws MESException 
	{
		if (part == null) 
		{
			throw ErrorHandling.createMESException(this, "0127", new String[] { "Part" });
		}
		if (part.isNew()) 
		{
			throw ErrorHandling.createMESException(this, "0415", new String[] { part.toString()});
		}

		// The part support is created lazily from the inner rows on first use; every part accessor
		// repeats this check.
		if (this.partSupport == null) 
		{
			this.partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
		}

		this.partSupport.addObject(part);
	}

	/**
	 * Get part keys in this PartClass object.
	 * 
	 * @return array of part keys in this PartClass.
	 */
	public synchronized long[] getPartKeys() 
	{
		if (this.partSupport == null) 
		{
			this.partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
		}

		return listToLongArray(this.partSupport.extractObjectKeys());
	}

	/**
	 * Get part names in this PartClass object.
	 * 
	 * @return Vector part names in this PartClass.
	 */
	public synchronized Vector getPartNames() 
	{
		if (this.partSupport == null) 
		{
			this.partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
		}

		return this.partSupport.extractObjectNames();
	}

	/**
	 * Get parts in this PartClass object.
	 * 
	 * @return Vector of parts in this PartClass.
	 */
	public synchronized Vector getParts() 
	{
		if (this.partSupport == null) 
		{
			this.partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
		}

		return this.partSupport.extractObjects();
	}

	/**
	 * Remove a part from this PartClass object.
	 * 
	 * @param Part to be removed from PartItemSupport
	 */
	public synchronized void removePart(Part part) 
	{
		if (this.partSupport == null) 
		{
			this.partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
		}

		this.partSupport.removeObject(part);
	}
	
	
	/**
	 * Removes a part from this PartClass object.
	 * 
	 * @param Part key to be removed from PartItemSupport
	 */
	public synchronized void removePart(long partKey) 
	{
		if (this.partSupport == null) 
		{
			this.partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
		}

		this.partSupport.removeObject(partKey);
	}
	
	
	/**
	 * Remove a part from this PartClass object.
	 * 
	 * @param Part number to be removed from PartItemSupport
	 * @param Part revision to be removed from PartItemSupport
	 */
	public synchronized void removePart(String partNumber, String partRevision) 
	{
		if (this.partSupport == null) 
		{
			this.partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
		}

		this.partSupport.removePart(partNumber, partRevision);
	}
	

	/**
	 * Set update privilege on the object; null clears it.
	 */
	public synchronized void setUpdatePrivilege(AccessPrivilege privilege) 
	{
		long oldUpdatePrivlegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1, which clears it.
		long privilegeKey = (privilege == null ? -1 : privilege.getKey());
		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(privilegeKey);
		// The old key is read before the write so listeners receive both values.
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldUpdatePrivlegeKey, privilegeKey);
	}

	/**
	 * Set delete privilege on the object; null clears it.
	 */
	public synchronized void setDeletePrivilege(AccessPrivilege privilege) 
	{
		long oldDeletePrivlegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
		long privilegeKey = (privilege == null ? -1 : privilege.getKey());
		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(privilegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldDeletePrivlegeKey, privilegeKey);
	}

	/**
	 * Get update privilege of this object...may be null 
	 */
	public synchronized AccessPrivilege getUpdatePrivilege() 
	{
		AccessPrivilege privilege = null;
		try 
		{
			privilege = (AccessPrivilege) getServerImpl()
								.getAccessPrivilegeManager()
								.getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey()); 
		} 
		catch (MESException e) 
		{
			// A lookup failure is logged and null is returned, the same as having no privilege.
			EventLog.logException(e, this, "getUpdatePrivilege()");
		}
		return privilege;
	}

	/**
	 * Get delete privilege of this object...may be null
	 */
	public synchronized AccessPrivilege getDeletePrivilege() 
	{
		AccessPrivilege privilege = null;
		try 
		{
			privilege = (AccessPrivilege) getServerImpl()
								.getAccessPrivilegeManager()
								.getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey()); 
		} 
		catch (MESException e) 
		{
			EventLog.logException(e, this, "getDeletePrivilege()");
		}
		return privilege;
	}
	
	/**
	 * Returns the parts of this PartClass, taken from the inner data when it is unmodified,
	 * otherwise from the part manager.
	 * 
	 * @return Vector of parts, or null if the class has no name or the lookup fails.
	 */
	private Vector getInnerParts( ) 
	{		
		// Returns null when the class has no name or when the part manager lookup fails.
		Vector parts = null;
		
		if( this.getName() != null )
		{
			
			// A zero modification flag means the inner rows are unchanged, so the parts already
			// held are used; otherwise the parts are looked up by this class's key.
			if(this.dpartClass.getModificationFlag() == 0)
			{
				// there is no changes to inner data
				if (this.partSupport == null) 
				{
					this.partSupport = new PartItemSupport(this, dpartClass.getPartClassParts());
				}
				
				parts = (Vector)this.partSupport.getAllObjects();
			}
			else //when inner data has been modified
			{
				try 
				{
					parts = this.getServerImpl()
									.getPartManager()
									.getPartsByPartClassKey(this.getKey());
				} 
				catch (MESException e) 
				{
					e.printStackTrace();		
				}
			}
		}
		return parts;
	}
}
