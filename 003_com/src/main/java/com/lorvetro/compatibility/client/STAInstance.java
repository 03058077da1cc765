/*
 * Wraps a DSTAInstance record as a keyed client object whose named items mirror the items of an
 * STADefinition. The item objects live in the inner STAInstanceItemSupport, which is rebuilt from
 * the record's item array by each constructor, after deserialization and whenever setInnerData
 * swaps the record. getInnerData copies the items back into the record before it is written.
 * Object-typed items store keys (a Long or a List of Longs), and getValue resolves those keys
 * through server managers on read. Writes, changes and deletes are passed on to the owning
 * ObjectStateHistory, which is looked up by owner key when no parent was supplied.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ATManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinition;
import com.lorvetro.shopflow.common.dataobjects.DSTADefinitionItem;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstance;
import com.lorvetro.shopflow.common.dataobjects.DSTAInstanceItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class STAInstance extends Keyed implements Serializable
{
	/**
	 * Set by the definition constructor or setSTADefinition; otherwise getSTADefinition resolves
	 * it on first use from the record's FSM key.
	 */
	private STADefinition staDefinition = null;
	private DSTAInstance dSTAInstance;
	/**
	 * Transient, so it is not serialized and readObject must rebuild it from the record.
	 */
	private transient STAInstanceItemSupport itemSupport;
	/**
	 * Transient, so it is null after deserialization until getObjectStateHistory looks it up
	 * again.
	 */
	private transient ObjectStateHistory parent = null;

	protected STAInstance(STADefinition definition)
	{
		this(new DSTAInstance(), definition.getServer());
		markNew();
		this.staDefinition = definition;
		// The definition has to be assigned first, because initSTAInstance reads its keys and
		// getDefinitionItem resolves columns through it.
		initSTAInstance();
	}

	protected STAInstance(DSTAInstance dSTAInstance, Server server)
	{
		super(dSTAInstance, server);
		this.dSTAInstance = dSTAInstance;
		initialize(dSTAInstance);
	}

	/**
	 * With the parent supplied up front, markChanged and delete can reach it without a server
	 * lookup.
	 */
	protected STAInstance(DSTAInstance dSTAInstance, ObjectStateHistory parent)
	{
		super(dSTAInstance, parent.getServer());
		this.dSTAInstance = dSTAInstance;
		this.parent = parent;
		initialize(dSTAInstance);
	}

	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
		// The default read restores the record with its items, and the item objects are then
		// rebuilt from it.
		initialize(this.dSTAInstance);
	}

	private void writeObject(ObjectOutputStream aOutputStream)
		throws IOException
	{
		// Copies the current item values into dSTAInstance so that the default serialization of
		// that field includes them.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	public synchronized void delete()
	{
		// Called for its side effect of loading parent, so that an instance built without one
		// still notifies its owner.
		getObjectStateHistory();
		markDeleted();
		if (parent != null)
		{
			parent.markChanged();
		}
	}

	public String getClassType()
	{
		return "STAInstance";
	}

	protected synchronized Object getInnerData()
	{
		super.getInnerData();
		dSTAInstance.setSTAInstanceItems( (DSTAInstanceItem[]) itemSupport.getInnerData());
		return dSTAInstance;
	}

	protected synchronized void setInnerData(DSTAInstance data)
	{
		super.setInnerData(data);
		// The old support is cleaned up only when a record was present; when data is null,
		// itemSupport ends up null and no new support is built.
		if (dSTAInstance != null)
		{
			itemSupport.cleanup();
			itemSupport = null;
		}
		dSTAInstance = data;
		if (dSTAInstance != null)
		{
			initialize(dSTAInstance);
		}
	}

	private void initialize(DSTAInstance data)
	{
		itemSupport = new STAInstanceItemSupport(this, data.getSTAInstanceItems());
	}

	private void initSTAInstance()
	{
		dSTAInstance.setSTADefinitionKey(staDefinition.getKey());
		// The owner's key is stored as the FSM key, which getSTADefinition later uses to find the
		// definition again.
		dSTAInstance.setFSMKey(staDefinition.getOwner().getKey());

		DSTADefinition dDefinition = ManagerSupport.getData(staDefinition);

		if(dDefinition != null)
		{
			DSTADefinitionItem[] definitionItems = dDefinition.getSTADefinitionItems();
			DSTAInstanceItem[] instanceItems = new DSTAInstanceItem[definitionItems.length];

			for (int i = 0; i < definitionItems.length; i++)
			{
				DSTADefinitionItem definitionItem = definitionItems[i];
				// With createIfNull set, an item is built from the matching definition item only
				// when none of that name exists, so items already present keep their values.
				getInstanceItem(definitionItem.getName(), true);
			}
		}
	}

	public synchronized boolean equals(Object o)
	{
		boolean result = false;
		if (o instanceof STAInstance)
		{
			// Unsaved objects (key zero or below) are equal only to themselves. Saved objects
			// compare by key, so two separate objects that both have key 42 are equal.
			if (getKey() <= 0)
			{
				result = this == (STAInstance) o;
			}
			else
			{
				result = getKey() == ( (STAInstance) o).getKey();
			}
		}
		return result;
	}

	public synchronized Time getLastModifiedTime()
	{
		return toTime(dSTAInstance.getLastModifiedTime());
	}

	public STADefinition getSTADefinition()
	{
		try
		{
			// The lookup runs only while nothing is cached and the FSM key is positive. A failure
			// is logged and null is returned, so the next call tries again.
			if (staDefinition == null && dSTAInstance != null &&
				dSTAInstance.getFSMKey() > 0)
			{
				FlexibleStateModel fsm = (FlexibleStateModel)
					getServerImpl().getFlexibleStateModelManager()
					.getObject(dSTAInstance.getFSMKey());
				staDefinition = fsm.getSTADefinition();
			}
		}
		catch (Exception e)
		{
			EventLog.dispatchException(e, this, "getSTADefinition()");
		}
		return staDefinition;
	}

	protected void setSTADefinition(STADefinition staDefinition)
	{
		this.staDefinition = staDefinition;
	}

	/**
	 * Values come back in the order of the record's item array, each resolved with details. Any
	 * exception makes the whole result null, and a record without items also gives null.
	 */
	public synchronized Object[] getAllValues()
	{
		Object[] result = null;

		try
		{
			DSTAInstanceItem[] items = dSTAInstance.getSTAInstanceItems();
			if (items != null)
			{
				result = new Object[items.length];
				for (int i = 0; i < items.length; i++)
				{
					result[i] = getValue(items[i].getName());
				}
			}
		}
		catch (Exception ex)
		{
			result = null;
		}
		return result;
	}

	/**
	 * Gives the position of the first item with this name in the record's array, or -1 when there
	 * is none or the array is null.
	 */
	protected synchronized int getIndex(String name)
	{
		DSTAInstanceItem[] items = dSTAInstance.getSTAInstanceItems();

		if (items != null)
		{
			for (int i = 0; i < items.length; i++)
			{
				if ( (items[i].getName()).equals(name))
				{
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Uses the same order as getAllValues, so names[i] belongs to values[i]; gives null when the
	 * record has no items.
	 */
	public String[] getNames()
	{
		DSTAInstanceItem[] items = dSTAInstance.getSTAInstanceItems();
		String[] result = null;
		if (items != null)
		{
			result = new String[items.length];
			for (int i = 0; i < items.length; i++)
			{
				result[i] = items[i].getName();
			}
		}
		return result;
	}

	private List getDefinitionItems()
	{
		STADefinition o = getSTADefinition();
		return o != null ? o.getSTADefinitionItems() : null;
	}

	private STADefinitionItem getDefinitionItem(String columnName)
	{
		STADefinition definition = getSTADefinition();
		return definition != null ? definition.getSTADefinitionItem(columnName) : null;
	}

	/**
	 * Returns null when the item is absent and either createIfNull is false or the definition has
	 * no such column.
	 */
	private STAInstanceItem getInstanceItem(String columnName, boolean createIfNull)
	{
		STAInstanceItem result = (STAInstanceItem) itemSupport.getObject(columnName);
		if (result == null && createIfNull)
		{
			result = itemSupport.addItem(getDefinitionItem(columnName));
		}
		return result;
	}

	/**
	 * Stays null when the lookup throws; the exception is logged and the next call retries.
	 */
	public synchronized ObjectStateHistory getObjectStateHistory()
	{
		if (parent == null)
		{
			try
			{
				parent = getServerImpl().getObjectStateHistoryManager()
					.getObjectStateHistoryByKey( dSTAInstance.getOwnerKey());
			}
			catch (MESException e)
			{
				EventLog.logException(e, this, "getObjectStateHistory()");
			}
		}
		return parent;
	}

	public synchronized Class getSubType(String columnName)
	{
		STADefinitionItem dsip = getDefinitionItem(columnName);
		// Null when there is no definition or no such column.
		return dsip != null ? AbstractClient.getClientClass(dsip.getObjectType()) : null;
	}

	/**
	 * Subtype 144 is resolved as an object state history, subtypes 64 and 168 as AT rows;
	 * anything else, or a column without an AT manager, gives null.
	 */
	protected synchronized Object fetchSpecial(String column, short subType,
		long key, boolean withDetails) throws MESException
	{
		if (subType == 144)
		{
			return getServerImpl().getObjectStateHistoryManager().getObjectStateHistoryByKey(key);
		}
		// only AT row based object types are resolved here
		if (subType == 64 ||
			subType == 168)
		{
			ATDefinition atdef = getDefinitionItem(
				column).getObjectDefinition();
			ATManager manager = atdef != null
				? getServerImpl().getATManager(atdef)
				: null;
			if (manager != null)
			{
				// Gives null when the column's object definition is missing or no AT manager is
				// found for it.
				return getATRow(manager, key, withDetails);
			}
		}
		return null;
	}

	protected synchronized FlexibleStateModel fetchFSM(long key)
	{
		try
		{
			return (FlexibleStateModel)
				getServerImpl().
				getFlexibleStateModelManager().getObject(key);
		}
		catch (Exception x)
		{
			// Errors are logged and null is returned in place of the model.
			EventLog.dispatchException(x, this, "fetchFSM(" + key + ")");
		}
		return null;
	}

	protected Object fetchObject(STAInstanceItem item, String column, long key)
	{
		try
		{
			Class subType = null;
			if (item != null)
			{
				subType = AbstractClient.getClientClass(item.getObjectType());
			}

			Keyed definition = null;

			// Only AT row classes get the instance's definition as context; every other class is
			// fetched with a null definition.
			if (subType == ATRow.class || subType == ParentATRow.class)
			{
				definition = getSTADefinition();
			}

			return _getObject(subType, key, definition);
		}
		catch (Exception x)
		{
			// Logs the failure, and the key resolves to null.
			EventLog.dispatchException(x, this, "fetchObject(" + column + ", " + key + ")");
		}
		return null;
	}

	public Object getValue(String columnName) throws MESException
	{
		return getValue(columnName, true);
	}

	protected synchronized Object getValue(String columnName,
		boolean withDetails) throws MESException
	{
		Object result = null;
		STAInstanceItem item = getInstanceItem(columnName, false);
		// object-typed items store keys that are resolved to objects here
		if (item != null && item.getDataType() == 8)
		{
			// A Long key resolves to one object. A List is resolved element by element into a new
			// list of the same order and size, so [5, 9] becomes [fetch(5), fetch(9)] and any
			// failed fetchObject leaves a null entry. Other stored forms are returned unchanged.
			Object value = item.getValue();
			short objectType = item.getObjectType();
			boolean special = objectType == 144 ||
				objectType == 64 ||
				objectType == 168;
			if (value instanceof Long)
			{
				long key = ( (Long) value).longValue();
				if (special)
				{
					result = fetchSpecial(columnName, objectType, key,
						withDetails);
				}
				else
				{
					result = fetchObject(item, columnName, key);
				}
			}
			else if (value instanceof List)
			{
				List listValue = (List) value;
				result = new ArrayList(listValue.size());
				for (int i = 0; i < listValue.size(); i++)
				{
					// Each element is cast to Long; an element of any other type ends the call
					// with a ClassCastException.
					long key = ( (Long) listValue.get(i)).longValue();
					if (special)
					{
						((List) result).add(fetchSpecial(columnName, objectType,
							key, withDetails));
					}
					else
					{
						((List) result).add(fetchObject(item, columnName, key));
					}
				}
			}
			else
			{
				result = item.getValue();
			}
		}
		else
		{
			// Items that are not object-typed return their stored value, and an unknown column
			// returns null.
			result = item != null ? item.getValue() : null;
		}
		return result;
	}

	protected synchronized void markChanged()
	{
		super.markChanged();
		// Only a parent that is already loaded is notified; it is not looked up here.
		if (parent != null)
		{
			parent.markChanged();
		}
	}

	/**
	 * Any MESException from setValue_ becomes the returned Response, and success returns a fresh
	 * Response. The IllegalArgumentException for an unknown name is thrown before the try, so it
	 * is not converted.
	 */
	public Response setValue(String name, Object objectValue)
	{
		Response r = new Response();
		try
		{
			setValue_(name, objectValue);
		}
		catch (MESException de)
		{
			r = de.getResponse();
		}
		return r;
	}

	public synchronized void setValue_(String name, Object objectValue) throws MESException
	{
		// A missing item is created from the definition, so names known only to the definition can
		// be written.
		STAInstanceItem item = getInstanceItem(name, true);
		if (item == null)
		{
			throw new IllegalArgumentException("No such item name : " + name);
		}
		try
		{
			Object oldValue = item.getValue();
			item.setValue(objectValue);
			// The event carries the value read back from the item after the set, not objectValue
			// itself.
			firePropertyChange(item.toString(), oldValue, item.getValue());
		}
		catch (IllegalArgumentException x)
		{
			throw ErrorHandling.createMESException(this, x);
		}
		catch (Exception e)
		{
			// Every other failure is also wrapped into an MESException carrying this object.
			throw ErrorHandling.createMESException(this, e);
		}
	}

	/**
	 * Converts between DSTAInstanceItem records and STAInstanceItem objects, and adds items that
	 * the definition declares but the record lacks.
	 */
	class STAInstanceItemSupport extends InnerListSupport
	{
		STAInstanceItemSupport(AbstractClient owner, DSTAInstanceItem[] items)
		{
			super(owner, items);
		}

		protected Class getInnerType()
		{
			return DSTAInstanceItem.class;
		}

		protected Object toInnerData(Object object)
		{
			return ((STAInstanceItem)object).getInnerData();
		}

		protected Object fromInnerData(Object data)
		{
			return new STAInstanceItem((Keyed)owner, (DSTAInstanceItem)data);
		}

		protected STAInstanceItem addItem(STADefinitionItem dsdi)
		{
			// A null definition item adds nothing and gives null.
			return dsdi != null ?
			 addItem(dsdi.getName(), dsdi.getDataType(), dsdi.getObjectType(), dsdi.isListSupport()) : null;
		}

		protected List getAllObjects()
		{
			// Missing definition items are added before the list is returned. With no list yet,
			// every definition item is added. Otherwise the names are checked only when the counts
			// differ: a definition with 3 items and a list with 2 gets the absent one added, while
			// equal counts skip the check.
			List definitionItems = STAInstance.this.getDefinitionItems();
			if (definitionItems != null)
			{
				if (objects == null)
				{
					ListIterator iter = definitionItems.listIterator();
					while (iter.hasNext())
					{
						addItem((STADefinitionItem) iter.next());
					}
				}
				else if (definitionItems.size() != objects.size())
				{
					ListIterator iter = definitionItems.listIterator();
					while (iter.hasNext())
					{
						STADefinitionItem item = (STADefinitionItem) iter.next();
						if (getObject(item.getName()) == null)
						{
							addItem( item);
						}
					}
				}
			}

			return super.getAllObjects();
		}
		
		private STAInstanceItem addItem(String name, short dataType, short objectType, boolean list)
		{
			STAInstanceItem item = new STAInstanceItem((Keyed)owner, name, dataType, objectType, list);
			// The item is added to the list through addObject, so it then appears in
			// getAllObjects.
			addObject(item);
			return item;
		}
		
		protected void markUnchanged()
		{
			if (objects != null)
			{
				ListIterator it = objects.listIterator();
				while(it.hasNext())
				{
					STAInstanceItem item = (STAInstanceItem) it.next();
					Object o = null;
					try
					{
						// A value that cannot be read is treated as null here.
						o = item.getValue();
					}
					catch(Exception x)
					{}
					
					// new items without a value stay marked as changed
					if (item.isNew() && o == null)
					{
						continue;
					}
					
					item.markUnchanged();
				}
			}
		}
	}
}
