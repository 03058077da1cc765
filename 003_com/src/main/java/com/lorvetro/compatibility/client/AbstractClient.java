/*
 * Base class for client objects that wrap a DDataObject and reach related data through a
 * ServerImpl held in a transient field, which readObject restores from the default server.
 * Modification state lives in the data object's flag and is driven by the mark methods, which
 * setters reach through the firePropertyChange overloads before listeners are notified.
 * appendLinks walks an object graph recursively and collects referenced client objects into a
 * caller-supplied list. The _get helpers resolve related objects in one of three ways, chosen by
 * the subclass's isAudit and isHistorical answers: audit revisions, current objects, or historical
 * rows filtered by site number. getClientClass, the time and measured-value converters and the
 * nested Utility class support these paths.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.compatibility.manager.ATManager;
import com.lorvetro.compatibility.manager.IAuditManager;
import com.lorvetro.compatibility.manager.ProcessOrderManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.manager.TestDefinitionManager;
import com.lorvetro.compatibility.manager.UnitOfMeasureManager;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.constants.IObjectTypes;
import com.lorvetro.shopflow.common.dataobjects.DATCell;
import com.lorvetro.shopflow.common.dataobjects.DATRow;
import com.lorvetro.shopflow.common.dataobjects.DAttribute;
import com.lorvetro.shopflow.common.dataobjects.DDataObject;
import com.lorvetro.shopflow.common.dataobjects.DKeyed;
import com.lorvetro.shopflow.common.dataobjects.DMeasuredValue;
import com.lorvetro.shopflow.common.dataobjects.DTimestamp;
import com.lorvetro.shopflow.common.utility.DataConverter;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;
import com.lorvetro.shopflow.common.utility.GUID;
import com.lorvetro.shopflow.common.utility.ISO8601CalendarFormat;
import com.lorvetro.shopflow.controls.LocaleSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * isAudit and isHistorical are consulted again on each fetch, so their answers decide which branch
 * of every _get helper and of getSiteId and getSiteNumber runs.
 */
public abstract class AbstractClient implements Serializable
{
	/**
	 * Returned when no listeners are registered.
	 */
	private static final Object [] EMPTY_OBJECT_ARRAY = {};
		
	/**
	 * Reserved.
	 */
	public static final int NO_KEY = 0;

	/**
	 * Provides access to external objects and services.
	 */
	private transient ServerImpl server = null;
		
	/**
	 * Used to easily support listeners and event dispatching.
	 */
	private transient EventListenerList listeners = null;
	
	/**
	 * Contains the data used by the object to track its persistent state.
	 */
	private DDataObject mDataObject; 

	/**
	 * The server is assigned before initialize runs because initialize rejects a null server; a
	 * null data object is stored first and then rejected with IllegalArgumentException.
	 */
	protected AbstractClient(
			DDataObject dataObject,
			Server server)
	{
		// The cast requires the Server to be a ServerImpl, or a ClassCastException is thrown
		// before any validation.
		this.server = (ServerImpl) server;
		mDataObject = dataObject;
		initialize(dataObject);
	}

	// serialization
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
	  //always perform the default de-serialization first
	  aInputStream.defaultReadObject();
	  /**
	   * The server is transient, so the default server is
	   * attached after deserialization.
	   */
		  server = ServerImpl.getDefaultServer();
	}
	
	// serialization
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// Only the data object is written; the server and listener list are transient, and
		// readObject restores only the server, so listeners registered before serialization are
		// absent afterwards.
		aOutputStream.defaultWriteObject();
	}
	
	/**
	 * Replaces the wrapped data object; a null argument is stored as is and skips validation,
	 * while a non-null one is checked together with the current server.
	 */
	protected void setInnerData(DDataObject inData)
	{
		if (mDataObject != null)
		{
		}
		
		// initialize
		mDataObject = inData;
		if (mDataObject != null)
		{
			// Because initialize also checks the server, this throws if setServer was given null
			// earlier.
			initialize(mDataObject);
		}
	}

	/**
	 * Validation only: throws IllegalArgumentException for a null data object or a null server and
	 * changes no state.
	 */
	private void initialize(DDataObject inData)
	{
		// validate new
		if (inData == null)
			throw new IllegalArgumentException("Null data object is not allowed");
		if (server == null)
			throw new IllegalArgumentException("Null Server is not allowed");
	}
	
	/**
	 * Indicates the client object's type.
	 * This provides a convenient way of testing the client object's type without the
	 * use of the instanceof operator.
	 */
	public abstract String getClassType();



	/**
	 * Indicates whether the client object was fetched from the audit table.
	 */
	public abstract boolean isAudit();
	
	
	
	/**
	 * Indicates whether the client object was fetched as a historical record.
	 */
	public abstract boolean isHistorical();


	
	/**
	 * Returns this client object's inner data object.
	 * @return The client object's inner data object.
	 */
	protected abstract Object getInnerData();
	
	/*!
	 * 	Returns the primary unique name of this client object.
	 * 	@return The name of this client object.
	 */
	public abstract String getName();



	/**
	 * Marks the object as having an unmodified state. This should be called as soon as the object becomes persistent.
	 */
	protected void markUnchanged()
	{
		// Flag 1 is matched by none of isNew, isChanged or isDeleted, so all three return false
		// afterwards.
		mDataObject.setModificationFlag((short) 1);
	}

	/**
	 * Marks the object as new. This should be called in the constructor on the server side of the application.
	 */
	protected final void markNew()
	{
		// Flag 0 is the value isNew tests for, and it also stops markChanged from changing the
		// flag.
		mDataObject.setModificationFlag((short) 0);
	}

	/**
	 * This should be called in the setters to notify the object that the value was changed.
	 */
	protected void markChanged()
	{
		// mark as changed unless new or deleted
		if (!isNew() && !isDeleted())
			mDataObject.setModificationFlag((short) 2);
	}
	
	/**
	 * Marks the object as deleted. This should be called in the delete method on the server side of the application.
	 */
	protected final void markDeleted()
	{
		// Flag 3 is what isDeleted tests; once set, markChanged leaves it in place.
		mDataObject.setModificationFlag((short) 3);
	}
	
	/**
	 * Indicates whether the object is new.
	 * @return <code>true</code> if the object is new.
	 */
	public final boolean isNew()
	{
		// Reads the flag live from the data object, so replacing it through setInnerData changes
		// the answer.
		return mDataObject.getModificationFlag() == 0;
	}

	/**
	 * Indicates whether the object has changed.
	 * @return <code>true</code> if the object has changed.
	 */
	public final boolean isChanged()
	{
		// Within this class only markChanged writes flag 2, and only when the object is neither
		// new nor deleted.
		return mDataObject.getModificationFlag() == 2;
	}
	
	/**
	 * Indicates whether the object was deleted.
	 * @return <code>true</code> if the object was deleted.
	 */
	public final boolean isDeleted()
	{
		// True only while the flag holds 3, as written by markDeleted or carried in by a replaced
		// data object.
		return mDataObject.getModificationFlag() == 3;
	}

	/**
	 * No null check here; the new server is used by every fetch helper and by getDBInfo and
	 * getServerInfo.
	 */
	protected final void setServer(ServerImpl server)
	{
		this.server = server;
	}
	
	/**
	 * Returns the same reference as getServer, typed as the implementation class.
	 */
	public final ServerImpl getServerImpl()
	{
		return this.server;
	}
	
	/**
	 * Returns the same reference as getServerImpl, typed as the Server interface.
	 */
	public final Server getServer()
	{
		return this.server;
	}
	
	/*!
	 * 	Returns information about this repository.
	 *  @return DBInfo object containing information about this repository.
	 */
	public final DBInfo getDBInfo()
	{
		// Delegates to the server, so a null server causes a NullPointerException here.
		return this.server.getDBInfo();
	}
	
	/*!
	 * 	Returns information about this server.
	 *  @return ServerInfo object containing information about this server.
	 */
	public final ServerInfo getServerInfo()
	{
		// Delegates to the server in the same way as getDBInfo.
		return this.server.getServerInfo();
	}
	
	/**
	 * Historical objects look up the site id of the site number stored in their own data; all
	 * others report the site of the connected repository.
	 */
	public final String getSiteId()
	{
		// The branch mirrors getSiteNumber, so both methods always describe the same site for a
		// given object.
		if (isHistorical())
			return this.server.getDBInfo().getHistoricalSiteId(this.getSiteNumber());
		else
			return this.server.getDBInfo().getSiteId();
	}
	
	/**
	 * For historical objects the data object must be a DKeyed, or the cast throws
	 * ClassCastException.
	 */
	public final int getSiteNumber()
	{
		if (isHistorical())
			return ((DKeyed) mDataObject).getSiteNumber();
		else
			return this.server.getDBInfo().getSiteNumber();
	}
	
	/**
	 * Returns the name of the current client object's class without the package name,
	 * like Part, StorageUnitClass..etc..
	 */
	public String getTypeString()
	{
		// Uses the core Utility class by its full name, not the nested Utility class declared at
		// the end of this class.
		return com.lorvetro.core.utility.Utility.stripClassName(this.getClass().getName());
	}
	
	

	
	/**
	 * These methods manage the client object's list of listeners.
	 */
	
	protected final void addEventListener(Class type, EventListener listener)
	{
		// The list is created on first registration only; deserialized objects start with a null
		// list because the field is transient.
		if (this.listeners == null)
			this.listeners = new EventListenerList();
	
		// Swing's EventListenerList ignores a null listener and throws IllegalArgumentException
		// when the listener is not an instance of the given type.
		this.listeners.add(type, listener);
	}
	
	/**
	 * Removing before anything was registered is a no-op instead of an error.
	 */
	protected final void removeEventListener(Class type, EventListener listener)
	{
		if (this.listeners != null)
			this.listeners.remove(type, listener);
	}
	
	/**
	 * Reports zero when no listener was ever added, without creating the list.
	 */
	protected final int getListenerCount(Class type)
	{
		if (this.listeners != null)
			return this.listeners.getListenerCount(type);
		else
			return 0; // no listeners since no list
	}
	
	/**
	 * Returns the shared empty array when nothing is registered; otherwise it returns
	 * EventListenerList's flat array of alternating class and listener entries.
	 */
	protected final Object [] getListenerList()
	{
		if (this.listeners == null)
			return EMPTY_OBJECT_ARRAY;
		else
			return this.listeners.getListenerList();
	}
	
	/**
	 * Builds a zero-length array of the requested type when there is no list, so the cast to
	 * EventListener[] holds only when type is an EventListener subtype.
	 */
	protected final EventListener [] getListeners(Class type)
	{
		if (this.listeners != null)
			return this.listeners.getListeners(type);
		else
			return (EventListener []) Array.newInstance(type, 0); // no listeners since no list
	}
	
	/**
	 * These methods manage the client object's list of property listeners.
	 */
	
	public final void addPropertyChangeListener(PropertyChangeListener listener)
	{
		// Null is rejected here, whereas addClientObjectListener passes null on and
		// EventListenerList then ignores it.
		if (listener == null)
			throw new IllegalArgumentException("null parameter not allowed");
		
		// Shares the single listener list with client-object listeners, keyed by the
		// PropertyChangeListener class.
		addEventListener(PropertyChangeListener.class, listener);
	}
	
	public final void removePropertyChangeListener(PropertyChangeListener listener)
	{
		// Null is rejected in the same way as on registration.
		if (listener == null)
			 throw new IllegalArgumentException("null parameter not allowed");
		
		removeEventListener(PropertyChangeListener.class, listener);
	}
	
	/**
	 * Each primitive overload boxes its values and fires only when they differ, so an unchanged
	 * assignment neither notifies listeners nor marks the object changed.
	 */
	protected void firePropertyChange(String propertyName, byte oldValue, byte newValue)
	{
		if (oldValue != newValue)
			firePropertyChangeEvent(propertyName, new Byte(oldValue), new Byte(newValue));
	}

	protected void firePropertyChange(String propertyName, char oldValue, char newValue)
	{
		if (oldValue != newValue)
			firePropertyChangeEvent(propertyName, new Character(oldValue), new Character(newValue));
	}

	protected void firePropertyChange(String propertyName, short oldValue, short newValue)
	{
		if (oldValue != newValue)
			firePropertyChangeEvent(propertyName, new Short(oldValue), new Short(newValue));
	}

	protected void firePropertyChange(String propertyName, int oldValue, int newValue)
	{
		if (oldValue != newValue)
			firePropertyChangeEvent(propertyName, new Integer(oldValue), new Integer(newValue));
	}

	protected void firePropertyChange(String propertyName, long oldValue, long newValue)
	{
		if (oldValue != newValue)
			firePropertyChangeEvent(propertyName, new Long(oldValue), new Long(newValue));
	}

	protected void firePropertyChange(String propertyName, float oldValue, float newValue)
	{
		// Uses primitive comparison, so 0.0f and -0.0f count as equal and a NaN never equals
		// itself.
		if (oldValue != newValue)
			firePropertyChangeEvent(propertyName, new Float(oldValue), new Float(newValue));
	}

	protected void firePropertyChange(String propertyName, double oldValue, double newValue)
	{
		// Same primitive comparison rules as the float overload apply to doubles.
		if (oldValue != newValue)
			firePropertyChangeEvent(propertyName, new Double(oldValue), new Double(newValue));
	}

	protected void firePropertyChange(String propertyName, boolean oldValue, boolean newValue)
	{
		// The shared Boolean constants are passed instead of new wrapper objects.
		if (oldValue != newValue)
			firePropertyChangeEvent(propertyName, oldValue ? Boolean.TRUE : Boolean.FALSE, newValue ? Boolean.TRUE : Boolean.FALSE);
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		// Null-aware comparison: null to null fires nothing, null to "A" fires, and "A" to "A"
		// compares with equals and fires nothing.
		if (!equals(oldValue, newValue))
			firePropertyChangeEvent(propertyName, oldValue, newValue);
	}
	
	protected void firePropertyChange(String propertyName, Object[] oldValues, Object[] newValues)
	{
		// Arrays are compared element by element, so two distinct arrays holding equal elements do
		// not fire an event.
		if (!equals(oldValues, newValues))
			firePropertyChangeEvent(propertyName, oldValues, newValues);
	}
	
	/**
	 * Example: {"A", null} against {"A", null} is true; {"A"} against {"A", "B"} is false on
	 * length; null against an empty array is false.
	 */
	private boolean equals(Object[] a, Object[] b)
	{
		if (a == null && b == null)
			return true;
		else if (a != null && b != null)
		{
			if (a.length != b.length)
				return false;
			
			for (int i = 0; i < a.length; i++)
			{
				// Elements go to the Object overload, so nested arrays are compared with
				// Object.equals, which for arrays is reference identity.
				if (!equals(a[i], b[i]))
					return false;
			}
			
			return true;
		}
		else
			return false;
	}

	/**
	 * Null-aware equality: a null first value matches only a null second value; otherwise the
	 * first value's equals decides.
	 */
	private boolean equals(Object a, Object b)
	{
		if (a == null)
			return b == null;
		
		return a.equals(b);
	}
	
	/**
	 * Every property change goes through here, so any detected change marks the object changed
	 * even when no listener is registered.
	 */
	private final void firePropertyChangeEvent(String property, Object oldValue, Object newValue)
	{
		// mark object as changed before notifying listeners
		markChanged();

		// Listeners are read after markChanged, so each listener already sees isChanged true
		// unless the object is new or deleted.
		EventListener [] listeners = getListeners(PropertyChangeListener.class);
		if (listeners.length > 0)
		{
			// A single event instance is shared by all listeners.
			PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldValue, newValue);
			// Walking from the end calls the most recently registered listener first.
			for (int i = listeners.length-1; i >= 0; i--) // service listeners in reverse order
				((PropertyChangeListener) listeners[i]).propertyChange(event);
		}
	}

	/**
	 * No null check; a null listener is ignored by EventListenerList.
	 */
	public final void addClientObjectListener(ClientObjectListener l)
	{
		addEventListener(ClientObjectListener.class, l);
	}
	
	public final void removeClientObjectListener(ClientObjectListener l)
	{
		removeEventListener(ClientObjectListener.class, l);
	}

	/**
	 * Unlike property changes, client-object events do not touch the modification flag.
	 */
	protected void fireClientObjectEvent(int type, Object child)
	{
		EventListener [] listeners = getListeners(ClientObjectListener.class);
		if (listeners.length > 0)
		{
			// One event is built per call and handed to each listener in reverse registration
			// order.
			ClientObjectEvent event = new ClientObjectEvent(this, type, child);
			for (int i = listeners.length-1; i >= 0; i--) // service listeners in reverse order
				((ClientObjectListener) listeners[i]).dispatch(event);
		}
	}

	/**
	 * Each element must be a Long: other types throw ClassCastException and a null element throws
	 * NullPointerException on unboxing. Example: [3L, 7L] gives {3, 7}.
	 */
	protected final long [] listToLongArray(List keyList)
	{
		long [] keys = new long[keyList.size()];
		for (int i = 0; i < keyList.size(); i++)
			keys[i] = ((Long) keyList.get(i)).longValue();
		
		return keys;
	}
	
	/**
	 * Adds dependent ATDefinitions that are referenced in parent and all dependent ATDefinitions
	 */
	private static void appendATDefinition(List result, ATDefinition object)
	{
		// Only parent definitions carry dependents; each dependent goes through appendLinks, which
		// does not add a dependent definition to the result but still follows its links.
		if(object.isParent())
		{
			//Appending all dependent ATDefinition links 
			Vector vector = object.getDependentATDefinitions();
			for (int i = 0; i < vector.size(); i++)
				appendLinks(result, vector.get(i));
		}
	}
	
	/**
	 * Adds the links of an attribute table row, of its dependent rows and,
	 * for quality recipe rows, of the quality recipe dependents.
	 */
	private static void appendATRowLinks(List result, ATRowBase object)
	{
		// Any exception is logged and swallowed, so links gathered before the failure stay in the
		// result and the caller continues.
		try
		{
			ATDefinition obj = object.getATDefinition();
			// A dependent definition is not passed on here; a non-dependent one is added through
			// appendLinks.
			if(!obj.isDependent())
			{
				appendLinks(result, obj);
			}

			// The inner data must be a DATRow; its cells are read once and scanned after the
			// dependent rows are handled.
			DATCell[] datcells = ((DATRow)object.getInnerData()).getDataCells();

			// Dependent rows are recursed into directly instead of through appendLinks, so the
			// rows themselves are not added, only what they reference.
			if (object instanceof ParentATRow)
			{
				Vector vector = ((ParentATRow)object).getDependentATRows();
				for (int i = 0; i < vector.size(); i++)
				{
					appendATRowLinks(result, (ATRowBase)vector.get(i));
				}
			}
			else if (object instanceof ATRow && ((ATRow)object).getATDefinition().getDataManagementType() == 2)
		   {
                if (QualityRecipeHandler.isQualityRecipeATRow((ATRow)object))
                { //reset the quality state before fetching the dependents
                    // Writing qmState alters the row being traversed, so collecting links has a
                    // side effect on it.
                    object.setValue("qmState", Long.valueOf(-1L));

                    // The static method has no instance server, so the default server is used for
                    // this lookup.
                    Vector qrAllDependentATRows = QualityRecipeHandler.getQualityRecipeDependents(ServerImpl.getDefaultServer(), ((ATRow)object).getKey());

                    for (int i = 0; i < qrAllDependentATRows.size(); i++)
                    {
                        // Each element of the returned vector is cast to ATRow before being passed
                        // to appendLinks.
                        appendLinks(result, (ATRow)qrAllDependentATRows.get(i));
                    }
                }
		   }
			
			// Cells of data type 8 are resolved as keyed references and filtered through
			// checkCanExportable; cells of types 10 and 13 have their values handed straight to
			// appendLinks.
			for (int i = 0; i < datcells.length; i++)
			{
				if (datcells[i].getDataType() == 8)
				{
					Response r = object.getKeyed(datcells[i].getName());
					// A reference that fails to resolve is skipped without logging.
					if (r.isOk())
					{
						Object keyed = r.getResult();
						if (checkCanExportable(keyed))
						{
							appendLinks(result, keyed);
						}
					}
				}
				else if (datcells[i].getDataType() == 10 || 
						 datcells[i].getDataType() == 13)
				{
					// The value may be a list, an array, a client object or a MeasuredValue;
					// appendLinks ignores anything else, including null.
					Object ob = object.getValue(datcells[i].getName());
					appendLinks(result, ob);
				}
			}
		}
		catch (Exception x)
		{
			// The row's toString is part of the log context for the failure.
			EventLog.dispatchException(x, AbstractClient.class, "appendATRowLinks(" + object.toString() + ")");
		}
	}
	
	/**
	 * Differs from appendATRowLinks in two ways: it has no quality recipe step, and a keyed
	 * reference is added only when its column is not nullable. Dependent rows recurse through this
	 * same method.
	 */
	public static void appendATRowLinksForCMD(List result, ATRowBase object)
	{
		try
		{
			ATDefinition obj = object.getATDefinition();

			if(!obj.isDependent())
			{
				appendLinks(result, obj);
			}

			DATCell[] datcells = ((DATRow)object.getInnerData()).getDataCells();

			if (object instanceof ParentATRow)
			{
				Vector vector = ((ParentATRow)object).getDependentATRows();
				for (int i = 0; i < vector.size(); i++)
				{
					appendATRowLinksForCMD(result, (ATRowBase)vector.get(i));
				}
			}
			
			for (int i = 0; i < datcells.length; i++)
			{
				if (datcells[i].getDataType() == 8)
				{
					Response r = object.getKeyed(datcells[i].getName());
					if (r.isOk())
					{
						Object keyed = r.getResult();
						//Export only objects that can be exported 
						if (checkCanExportable(keyed))
						{
							//Required means that cell is compulsory
							boolean required  = !obj.getATColumnDefinition(datcells[i].getName()).isNullable();
							
							// An optional reference column contributes nothing, even for an
							// exportable object.
							if(required)
							{
							appendLinks(result, keyed);
							}
						}
					}
				}
				else if (datcells[i].getDataType() == 10 || 
						 datcells[i].getDataType() == 13)
				{
					// Values of types 10 and 13 are followed regardless of nullability, unlike
					// keyed references.
					Object ob = object.getValue(datcells[i].getName());
					appendLinks(result, ob);
				}
			}
		}
		catch (Exception x)
		{
			// Logged and swallowed like appendATRowLinks, so a partial result remains in the list.
			EventLog.dispatchException(x, AbstractClient.class, "appendATRowLinksForCMD(" + object.toString() + ")");
		}
	}
	
	/**
	 * True for any ATRow, and for any Categorical object that is none of the listed runtime types.
	 */
	private static boolean checkCanExportable(Object dataCellObj)
	{
		boolean runtimeObj = dataCellObj instanceof ProcessStepControlRecipe ||
							 dataCellObj instanceof ControlRecipe ||
							 dataCellObj instanceof ProcessStep ||
							 dataCellObj instanceof OrderStep ||
							 dataCellObj instanceof Batch ||
							 dataCellObj instanceof InventoryBatch ||
							 dataCellObj instanceof Sublot ||
							 dataCellObj instanceof ProcessOrder ||
							 dataCellObj instanceof Order ||
							 dataCellObj instanceof ConsumedPart ||
							 dataCellObj instanceof Report ||
							 dataCellObj instanceof TestInstance;
			

		// Trace: a Batch that is Categorical gives false || false = false; an ATRow gives true
		// through the second operand whatever the first one yields; a plain Categorical definition
		// gives true.
		return (runtimeObj ? false : dataCellObj instanceof Categorical) || (dataCellObj instanceof ATRow);
	}

	/**
	 * Adds the UDADefinition of the object and the objects referenced by its named UDA values.
	 */
	private static void appendNamedUDALinks(List result, INamedUDA object)
	{
		// Reflection is used because getUDA is looked up on a concrete class, and
		// getDeclaredMethod does not search superclasses.
		try
		{
			// get the UDADefinition relationship using introspective calls
			Class c = object.getClass();
			// Every Connectable subclass is redirected to Connectable, where getUDA must be
			// declared; a class declaring no getUDA throws NoSuchMethodException, which is logged
			// below.
			if (Connectable.class.isAssignableFrom(c))
				c = Connectable.class;
			else if (c == EmbeddedStep.class)
				c = Step.class; // special case because EmbeddedStep is a Step
			
			// A null parameter-type array asks for the no-argument method.
			Method m = c.getDeclaredMethod("getUDA", null);
			UDAInstance udaInstance = (UDAInstance) m.invoke(object, null);
			UDADefinition uda = udaInstance.getUDADefinition();
			// A definition without named items contributes nothing; a null UDA instance causes a
			// NullPointerException that is caught and logged.
			if (uda != null && !uda.getNamedItems().isEmpty())
			{
				// The definition is added before its items are examined, so it appears in the
				// result ahead of the objects they reference.
				appendLinks(result, uda);
				
				// add the UDADefinition items
				ListIterator e = uda.getNamedItems().listIterator();
				while (e.hasNext())
				{
					UDADefinitionItem item = (UDADefinitionItem) e.next();
					if (item.getType() == 8)
					{
						// The contains test receives a Short, so it matches only Short entries of
						// the runtime UDA type collection.
						if(!(RTUdaSupport.TR_UDA_TYPE.contains(new Short(item.getObjectType())))) // skip relationship for Run-time UDA
							appendLinks(result, udaInstance.getUDA(item.getName(), false));
					}
					else if (item.getType() == 10 ||
							item.getType() == 13)
					{
						// Values of types 10 and 13 are followed without the runtime type check
						// applied to type 8.
						appendLinks(result, udaInstance.getUDA(item.getName(), false));
					}
				}
			}
		}
		catch (Exception x)
		{
			EventLog.dispatchException(x, AbstractClient.class, "appendNamedUDALinks(" + object.toString() + ")");
		}
	}
	
	/**
	 * Applies the same item filtering as appendNamedUDALinks but to each item's default value, not
	 * to an instance value.
	 */
	private static void appendUDADefaultValueLinks(List result, UDADefinition object)
	{
		try
		{
			// add the UDADefinition default value items
			ListIterator e = object.getNamedItems().listIterator();
			while (e.hasNext())
			{
				UDADefinitionItem item = (UDADefinitionItem) e.next();
				if (item.getType() == 8)
				{
					if(!(RTUdaSupport.TR_UDA_TYPE.contains(new Short(item.getObjectType())))) // skip relationship for Run-time UDA
						appendLinks(result, item.getDefaultValue());
				}
				else if (item.getType() == 10 ||
					     item.getType() == 13)
				{
					appendLinks(result, item.getDefaultValue());
				}
			}
		}
		catch (Exception x)
		{
			EventLog.dispatchException(x, AbstractClient.class, "appendUDADefaultValueLinks(" + object.toString() + ")");
		}
	}
	
	/**
	 * Objects that do not support parameters return before any parameter access.
	 */
	private static void appendParameterLinks(List result, Keyed object)
	{
		if (!object.isParameterSupported())
			return; // abort if parameters are not supported by object
		
		try
		{
			Parameter [] a = object.getParameters();
			for (int i = 0; i < a.length; i++)
			{
				// Each parameter appends its own linked objects straight into the shared result
				// list.
				a[i].getLinkedObject(result);
			}
		}
		catch (Exception x)
		{
			// A failure part way through leaves links from earlier parameters in the result.
			EventLog.dispatchException(x, AbstractClient.class, "appendParameterLinks(" + object.toString() + ")");
		}
	}
	
	/**
	 * Central recursion: lists and arrays are flattened, client objects are visited once and
	 * mostly added, then their references are followed; a MeasuredValue contributes its unit of
	 * measure, and any other value, null included, is ignored.
	 */
	protected static void appendLinks(List result, Object object)
	{
		if (object instanceof List)
		{
			// Elements are visited in list order, and each may itself be a list, an array or a
			// client object.
			ListIterator e = ((List) object).listIterator();
			while (e.hasNext())
				appendLinks(result, e.next());
		}
		else if (object instanceof Object[])
		{
			Object [] a = (Object []) object;
			for (int i = 0; i < a.length; i++)
				appendLinks(result, a[i]);
		}
		else if (object instanceof AbstractClient)
		{
			// Duplicate detection uses List.contains and therefore equals; only objects actually
			// added can stop later visits.
			if (!result.contains(object))
			{
				// Objects of these types are traversed for their links but never placed in the
				// result themselves.
				if ((
				(object instanceof Dependent) ||
				(object instanceof AlternateBomItem) ||
				(object instanceof AlternatePart) ||
				(object instanceof AlternatePartGroup) ||
				(object instanceof Connection) ||
				(object instanceof ConsumptionPlan) ||
				(object instanceof Port) ||
				(object instanceof ProductionPlan) ||
				(object instanceof ApplicationItem) ||
				(object instanceof ConfigurationProperty) ||
				(object instanceof WorkEvent) ||
				(object instanceof ATDefinition && ((ATDefinition) object).isDependent()) ||
				(
				object instanceof ATRow &&
				!(2 == ((ATRow) object).getATDefinition().getDataManagementType()) // don't trap non quality recipe runtime attribute table rows
				)))
				{
					; // not added to the result itself
				}
				else
				{
                    // Unit conversions are added only when their inner key is positive. Example:
                    // key 0 is left out, key 15 is added.
                    if (object instanceof UoMConversion)
                    {
                        // The conversion's inner data must be a DKeyed for the key test.
                        DKeyed dkeyd = (DKeyed)((AbstractClient)object).getInnerData();
                        if (dkeyd.getKey() > 0) // If key is greater than 0, not a temporary object
                            result.add(object);
                    }
                    else
    					result.add(object);    
				}
				
				// Everything from here runs for excluded objects too, so their referenced objects
				// still reach the result.
				if (object instanceof INamedUDA)
					appendNamedUDALinks(result, (INamedUDA) object);
				
				// Only rows whose definition has data management type 2 have their cells and
				// dependents followed.
				if ((object instanceof ATRow) && ((ATRow) object).getATDefinition().getDataManagementType() == 2) // don't trap non quality recipe runtime attribute table rows
					appendATRowLinks(result, (ATRow) object);
				
				if (object instanceof ATDefinition)
				{
					appendATDefinition(result, (ATDefinition)object);
				}
					
				if (object instanceof FlexibleStateModel)
				{
					// The state model's STA items of object types 64 and 168, which getClientClass
					// maps to ATRow and ParentATRow, contribute their linked objects when their
					// definition is an ILinkObject.
					STADefinition sta = ((FlexibleStateModel)object).getSTADefinition();    // check for the STA
					if (sta != null)
					{
						List items = sta.getSTADefinitionItems();
						for (int i = 0; i < items.size(); i++)
						{
							STADefinitionItem item = (STADefinitionItem)items.get(i);
							if (item.getObjectType() == 64 || item.getObjectType() == 168)    // ATRow, ParentATRow
							{
								ATDefinition at = item.getObjectDefinition();
								if (at != null && at instanceof ILinkObject)
									item.getLinkedObject(result);
							}
						}
					}
				}
				
				// Default values of a UDA definition are followed in addition to any named UDA
				// links handled above.
				if (object instanceof UDADefinition)
					appendUDADefaultValueLinks(result, (UDADefinition) object);
	
				if (object instanceof Keyed)
					appendParameterLinks(result, (Keyed) object);
				
				if (object instanceof ILinkObject)
					((ILinkObject) object).getLinkedObject(result);
				
				// Update and delete privileges are followed only for keyed objects that carry
				// access control.
				if (object instanceof Keyed && object instanceof IUpdateDeleteAccessControlled)
				{
					appendLinks(result, ((IUpdateDeleteAccessControlled) object).getUpdatePrivilege());
					appendLinks(result, ((IUpdateDeleteAccessControlled) object).getDeletePrivilege());
				}
				
				// A connectable object adds its ports and connections; each of those appends its
				// owner, which stops at the contains check when the owner was added first.
				if (object instanceof IConnectable)
				{
					appendLinks(result, ((IConnectable) object).getPorts());
					appendLinks(result, ((IConnectable) object).getConnections());
					((Keyed) object).getGraphInfoSupport();
				}
				else if (object instanceof Port)
					appendLinks(result, ((Port) object).getOwner());
				else if (object instanceof Connection)
					appendLinks(result, ((Connection) object).getOwner());
			}
		}
		else if (object instanceof MeasuredValue)
		{
			MeasuredValue mv = (MeasuredValue)object;
			// The unit is cast to UnitOfMeasure and then handled like any other client object.
			appendLinks(result, (UnitOfMeasure) mv.getUnitOfMeasure());
		}
	}

	/**
	 * Returns the client object corresponding to object type value passed in.
	 * @param objectType A value identifying the desired client object class.
	 * @return A Class object representing the client object corresponding to the object type passed in.
	 * @throws IllegalArgumentException The requested client class does not exist.
	 */
	public static Class getClientClass(short objectType)
	{
		// Unlisted codes are passed to RTUdaSupport; if that finds no class,
		// IllegalArgumentException is thrown with the symbolic name looked up in IObjectTypes.
		// Example: 21 returns Part.class.
		switch (objectType)
		{
			case 1		: return Account.class;
			case 2		: return BillOfMaterials.class;
			case 5		: return Carrier.class;
			case 6		: return ChecklistDefinition.class;
			case 8		: return DataCollectionSet.class;
			case 10		: return DefectRepairEntry.class;
			case 12		: return Equipment.class;
			case 13		: return DeAnzaForm.class;
			case 14		: return DsImage.class;
			case 15		: return Hierarchy.class;
			case 16		: return Subroutine.class;
			case 17		: return DsList.class;
			case 18		: return Location.class;
			case 20		: return DsMessages.class;
			case 21		: return Part.class;
			case 23		: return ProductionLine.class;
			case 24		: return ProductionQueue.class;
			case 26		: return ResourceCondition.class;
			case 28		: return ResourceRoute.class;
			case 30		: return Route.class;
			case 32		: return Operation.class;
			case 35		: return RTBom.class;
			case 38		: return Station.class;
			case 41		: return TestDefinition.class;
			case 48		: return User.class;
			case 49		: return UserGroup.class;
			case 51		: return WorkCenter.class;
			case 53		: return WorkInstruction.class;
			case 57		: return Checklist.class;
			case 60		: return ATDefinition.class;
			case 64		: return ATRow.class;
			case 66		: return NamedFilter.class;
			case 67		: return CarrierClass.class;
			case 68		: return EquipmentClass.class;
			case 69		: return PartClass.class;
			case 87		: return EventSheetHolder.class;
			case 88		: return Locale.class;
			case 91		: return UnitOfMeasure.class;
			case 92		: return UoMConversion.class;
			case 93		: return Application.class;
			case 96		: return AddOn.class;
			case 98		: return AccessPrivilege.class;
			case 100	: return LabelDataDefinition.class;
			case 101	: return LabelDesign.class;
			case 102	: return LabelVariable.class;
			case 103	: return Label.class;
			case 105	: return Batch.class;
			case 107	: return MasterRecipe.class;
			case 109	: return ProcessBillOfMaterials.class;
			case 111	: return ProcessOrder.class;
			case 113	: return ControlRecipe.class;
			case 114	: return OrderStep.class;
			case 115	: return ReportDataDefinition.class;
			case 117	: return ReportDesign.class;
			case 118	: return Report.class;
			case 119	: return OrderStepInput.class;
			case 120	: return OrderStepOutput.class;
			case 121	: return OrderStepRelationship.class;
			case 123	: return ActivitySet.class;
			case 128	: return FlexibleStateModel.class;
			case 129	: return SemanticProperty.class;
			case 130	: return SemanticPropertySet.class;
			case 131	: return FSMConfiguration.class;
			case 141	: return DataDictionaryClass.class;
			case 147	: return LibraryHolder.class;
			case 158	: return ActivitySetTask.class;
			case 159	: return EditorTask.class;
			case 160	: return FormTask.class;
			case 161	: return TaskGroup.class;
			case 166	: return WorkCenterClass.class;
			case 168	: return ParentATRow.class;
			case 169	: return DependentATRow.class;
			case 170	: return Site.class;
			case 171	: return Area.class;
			case 172	: return LDTemplate.class;
			case 173	: return LDTagSetDefinition.class;
			case 198	: return Shift.class;
			case 199	: return WorkSchedule.class;
			case 206	: return Connection.class;
			case 207	: return Pallet.class;
			case 208	: return StorageUnit.class;
			case 209	: return StorageUnitClass.class;
			case 211	: return StorageZone.class;
			case 214	: return Port.class;
			case 221	: return TemplateRecipe.class;
			case 231	: return StateProxy.class;
			case 233	: return InventoryBatch.class;
			case 234	: return NamedPath.class;
		}
		
		// Handle runtime UDA case
		Class rtUDA = RTUdaSupport.getClientClass(objectType);
		// A non-null class from RTUdaSupport ends the search.
		if (rtUDA != null)
			return rtUDA;
		
		// The message uses the constant name taken from IObjectTypes instead of the bare number.
		throw new IllegalArgumentException("object type " + com.lorvetro.core.utility.Utility.getEnum(IObjectTypes.class, objectType) + " provided is not valid.");
	}

	protected AbstractClient _getObject(Class type, long key) throws MESException
	{
		// Uses no definition object, so the manager is chosen by class alone.
		return _getObject(type, key, null);
	}

	/**
	 * Returns null for key 0 (NO_KEY) or a null server. Audit objects read the first returned
	 * audit revision; current objects use the manager directly; historical objects run a one-row
	 * filter on key and this object's site number.
	 */
	protected AbstractClient _getObject(Class type, long key, Keyed definition) throws MESException
	{
		if (key != 0 && server != null)
		{
			if (isAudit())
			{
				// Only managers implementing IAuditManager can supply revisions; of the others,
				// only the unit-of-measure manager is used, and every other type returns null.
				if (server.getObjectManager(type) instanceof IAuditManager)
				{
					List objects = ((IAuditManager)server.getObjectManager(type, definition)).getAuditRevisions(key, 1);
					if (objects != null && objects.size() > 0)
						return (AbstractClient) objects.get(0);
				}
				else
				{
					if (server.getObjectManager(type, definition) instanceof UnitOfMeasureManager)
					{ //units of measure are fetched directly in audit mode
						return ((UnitOfMeasureManager)server.getObjectManager(type)).getObject(key);
					}
				}
			}
			else if (!isHistorical())
			{
			    // The comparison is on the exact class, so subclasses of these types take the
			    // general path.
			    if(type == TestInstance.class) //test instances are fetched through the test definition manager
			    	return ((TestDefinitionManager)server.getObjectManager(type)).getTestInstance(key);
			    else if(type == ProcessOrderItem.class) 
			    	return  ((ProcessOrderManager)server.getObjectManager(type)).getOrderItem(key);
			    else
			    	return server.getObjectManager(type, definition).getObject(key);
			}
			else
			{
				// The historical lookup narrows by the key and by this object's own site number,
				// so the related object is found at the same historical site.
				Filter filter = FilterSupport.createFilter(type, server);
				filter.setHistorical(true);
				filter.addSearchBy((short) 2, (short) 1, key);
				filter.addSearchBy((short) 4, (short) 1, getSiteNumber());
				// At most one row is requested, and the first returned object is the result.
				filter.setMaxRows(1);
				List objects = server.getObjectManager(type).getObjects(filter);
				if (objects != null && objects.size() > 0)
					return (AbstractClient) objects.get(0);
			}
		}

		return null;
	}

	/**
	 * A name lookup returns null for a null name or server, and throws for audit objects instead
	 * of returning null.
	 */
	protected AbstractClient _getObject(Class type, String name) throws MESException
	{
		if (name != null && server != null)
		{
			if (isAudit())
				 throw new IllegalArgumentException("fetching of audit objects by name not supported");
			else if (!isHistorical())
				return server.getObjectManager(type).getObject(name);
			else
			{
				Filter filter = FilterSupport.createFilter(type, server);
				filter.setHistorical(true);
				// The same historical filter as the key lookup, but with the name as search value.
				filter.addSearchBy((short) 3, (short) 1, name);
				filter.addSearchBy((short) 4, (short) 1, getSiteNumber());
				filter.setMaxRows(1);
				List objects = server.getObjectManager(type).getObjects(filter);
				if (objects != null && objects.size() > 0)
					return (AbstractClient) objects.get(0);
			}
		}

		return null;
	}

	/**
	 * In audit mode each key is fetched singly and null results are dropped, so the list can be
	 * shorter than the key array and positions shift; e.g. keys {5, 0, 9} yield at most two
	 * objects.
	 */
	protected List _getObjects(Class type, long [] keys) throws MESException
	{
		if (keys != null && server != null)
		{
			if (isAudit())
			{
				List result = new Vector(keys.length);
				for (int i = 0; i < keys.length; i++)
				{
					Object o = _getObject(type, keys[i]);
					if (o != null)
						result.add(o);
				}
				
				return result;
			}
			else if (!isHistorical())
				return server.getObjectManager(type).getObjects(keys);
			else
			{
				Filter filter = FilterSupport.createFilter(type, server);
				filter.setHistorical(true);
				// Historical mode passes the whole key array in one criterion with no row limit.
				filter.addSearchBy((short) 2, (short) 2, keys);
				filter.addSearchBy((short) 4, (short) 1, getSiteNumber());
				return server.getObjectManager(type).getObjects(filter);
			}
		}

		return null;
	}

	/**
	 * Dispatches by numeric type code to the matching manager getter, with several codes sharing
	 * one getter. This overload applies no audit or historical handling and no key-0 or
	 * null-server check.
	 */
	protected Keyed _getObject(short type, long key) throws MESException
	{
		switch(type)
		{
            case 3		:
            case 36		:
            	return getServerImpl().getTBomManager().getBillOfMaterials(key);

            case 10		:
            	return getServerImpl().getTestDefinitionManager().getDefectRepairEntry(key);

            case 33		:
            	return getServerImpl().getRouteManager().getQueue(key);

            case 34		:
            	return getServerImpl().getRouteManager().getStep(key);

            case 40		:
            	return getServerImpl().getBomManager().getBomItem(key);

            case 42		:
            	return getServerImpl().getTestDefinitionManager().getTestInstance(key);

            case 43		:
                return getServerImpl().getTestDefinitionManager().getTestResult(key);

            case 55		:
            	return getServerImpl().getOrderManager().getOrderItem(key);

            case 72		:
            case 73		:
            case 74		:
                return getServerImpl().getBomManager().getAlternateBomItem(key);

            case 75		:
            case 76		:
            case 77		:
            	return getServerImpl().getBomManager().getConsumptionPlan(key);

            case 78		:
            case 79		:
            case 80		:
            	return getServerImpl().getBomManager().getProductionPlan(key);

            case 105	:
            	return getServerImpl().getBatchManager().getBatch(key);

            case 110	:
            	return getServerImpl().getProcessBomManager().getProcessBomItem(key);

            case 112	:
            	return getServerImpl().getProcessOrderManager().getOrderItem(key);

            case 233	:
            	return getServerImpl().getInventoryBatchManager().getInventoryBatch(key);

			// Codes without a dedicated getter go through the generic object manager for that
			// code.
			default		:
				return getServerImpl().getObjectManager(type).getObject(key);
		}
	}
	
	/**
	 * Follows the same three modes as _getObject but uses the given manager; getDetails is passed
	 * only on the current-object path.
	 */
	protected ATRow getATRow(ATManager manager, long key, boolean getDetails) throws MESException
	{
		// The class is used only to build the historical filter.
		Class type = ATRow.class;
		if (key != 0 && server != null)
		{
			if (isAudit())
			{
				// A manager that is not an IAuditManager yields null for audit objects.
				if (manager instanceof IAuditManager)
				{
					List objects = ((IAuditManager)manager).getAuditRevisions(key, 1);
					if (objects != null && objects.size() > 0)
						return (ATRow) objects.get(0);
				}
			}
			else if (!isHistorical())
				return manager.getATRow(key, getDetails);
			else
			{
				Filter filter = FilterSupport.createFilter(type, server);
				filter.setHistorical(true);
				filter.addSearchBy((short) 2, (short) 1, key);
				filter.addSearchBy((short) 4, (short) 1, getSiteNumber());
				filter.setMaxRows(1);
				List objects = manager.getObjects(filter);
				if (objects != null && objects.size() > 0)
					return (ATRow) objects.get(0);
			}
		}

		return null;
	}


	/**
	 * Audit objects always get null. For historical objects the caller's filter is modified in
	 * place, so reusing it adds the site criterion again.
	 */
	protected Vector _getObjectAttributes(Class type, DAttribute [] dattributes, Filter filter) throws MESException
	{
		if (filter != null && server != null)
		{
			if (isAudit())
			{
				return null;
			}
			else if (!isHistorical())
				return server.getObjectManager(type).getObjectAttributes(dattributes, filter);
			else
			{
				filter.setHistorical(true);
				filter.addSearchBy((short) 4, (short) 1, getSiteNumber());
				return server.getObjectManager(type).getObjectAttributes(dattributes, filter);
			}
		}

		return null;
	}
	
	protected List _getObjects(Class type, Filter filter) throws MESException
	{
		// An object still flagged new gets null before the filter or server is examined.
		if (isNew())
		{
			return null;
		}
		if (filter != null && server != null)
		{
			if (isAudit())
			{
				return null;
			}
			else 
			{
				if (!isHistorical())
				{
					return server.getObjectManager(type).getObjects(filter);
				}
				else
				{
					// Like _getObjectAttributes, this mutates the caller's filter by marking it
					// historical and adding the site criterion.
					filter.setHistorical(true);
					filter.addSearchBy((short) 4, (short) 1, getSiteNumber());
					return server.getObjectManager(type).getObjects(filter);
				}
			}
		}

		return null;
	}

	/**
	 * Each typed wrapper casts the result of _getObject; null passes the cast, while an object of
	 * another class throws ClassCastException.
	 */
	protected AccessPrivilege _getAccessPrivilege(long key) throws MESException
	{
		return (AccessPrivilege) _getObject(AccessPrivilege.class, key);
	}

	protected Account _getAccount(long key) throws MESException
	{
		return (Account) _getObject(Account.class, key);
	}

	protected BillOfMaterials _getBom(long key) throws MESException
	{
		return (BillOfMaterials) _getObject(BillOfMaterials.class, key);
	}

	protected Box _getBox(long key) throws MESException
	{
		return (Box) _getObject(Box.class, key);
	}
	
	protected Carrier _getCarrier(long key) throws MESException
	{
		return (Carrier) _getObject(Carrier.class, key);
	}
	
	protected CarrierClass _getCarrierClass(long key) throws MESException{
		return (CarrierClass)_getObject(CarrierClass.class, key);
	}

	protected Checklist _getChecklist(long key) throws MESException
	{
		return (Checklist) _getObject(Checklist.class, key);
	}
	
	protected DsImage _getDsImage(long key) throws MESException
	{
		return (DsImage) _getObject(DsImage.class, key);
	}
	
	protected DsList _getDsList(long key) throws MESException
	{
		return (DsList) _getObject(DsList.class, key);
	}
	
	protected DsMessages _getDsMessages(long key) throws MESException
	{
		return (DsMessages) _getObject(DsMessages.class, key);
	}
	
	protected Equipment _getEquipment(long key) throws MESException
	{
		return (Equipment) _getObject(Equipment.class, key);
	}
	
	protected List _getEquipment(long [] keys) throws MESException
	{
		return _getObjects(Equipment.class, keys);
	}

	protected EquipmentClass _getEquipmentClass(long key) throws MESException
	{
		return (EquipmentClass) _getObject(EquipmentClass.class, key);
	}

	protected Hierarchy _getHierarchy(long key) throws MESException
	{
		return (Hierarchy) _getObject(Hierarchy.class, key);
	}	
	
	protected LabelDesign _getLabelDesign(long key) throws MESException
	{
		return (LabelDesign) _getObject(LabelDesign.class, key);
	}
	
	protected LabelDataDefinition _getLabelDataDefinition(long key) throws MESException
	{
		return (LabelDataDefinition) _getObject(LabelDataDefinition.class, key);
	}
	
	protected Locale _getLocale(long key) throws MESException
	{
		// Goes to the locale manager directly, bypassing the audit, historical and key-0 handling
		// of _getObject.
		return (Locale)(getServerImpl().getLocaleManager()).getObject(key);
	}
	
	protected Locale _getLocale(java.util.Locale locale) throws MESException
	{
		// The Java locale is converted to its name form first, and the Locale client object is
		// then looked up by that name.
		String locName = LocaleSupport.toUsEnglishString(locale);
		return (Locale) getServerImpl().getLocaleManager().getObject(locName);
	}
	
	protected Location _getLocation(long key) throws MESException
	{
		return (Location) _getObject(Location.class, key);
	}	

	protected Lot _getLot(long key) throws MESException
	{
		return (Lot) _getObject(Lot.class, key);
	}	
	
	protected Operation _getOperation(long key) throws MESException
	{
		return (Operation) _getObject(Operation.class, key);
	}

	protected UDADefinition _getNamedUDADefinition(long key) throws MESException
	{
		return (UDADefinition) _getObject(UDADefinition.class, key);
	}

	protected Part _getPart(long key) throws MESException
	{
		return (Part) _getObject(Part.class, key);
	}
	
	protected PartClass _getPartClass(long key) throws MESException
	{
		return (PartClass) _getObject(PartClass.class, key);
	}
	
	protected ProductionLine _getProductionLine(long key) throws MESException
	{
		return (ProductionLine) _getObject(ProductionLine.class, key);
	}
	
	protected ProductionLine _getProductionLine(String name) throws MESException
	{
		return (ProductionLine) _getObject(ProductionLine.class, name);
	}
	
	protected ProductionQueue _getProductionQueue(long key) throws MESException
	{
		return (ProductionQueue) _getObject(ProductionQueue.class, key);
	}
	
	protected ProductionQueue _getProductionQueue(String name) throws MESException
	{
		return (ProductionQueue) _getObject(ProductionQueue.class, name);
	}
	
	protected ReportDataDefinition _getReportDataDefinition(long key) throws MESException
{
		return (ReportDataDefinition) _getObject(ReportDataDefinition.class, key);
	}	
	
	protected ReportDesign _getReportDesign(long key) throws MESException
	{
		return (ReportDesign) _getObject(ReportDesign.class, key);
	}	

	protected ResourceCondition _getResourceCondition(long key) throws MESException {
		return (ResourceCondition) _getObject(ResourceCondition.class, key);
	}
	
	protected ResourceCondition _getResourceCondition(String name) throws MESException{
		return (ResourceCondition) _getObject(ResourceCondition.class, name);
	}

	protected ResourceRoute _getResourceRoute(long key) throws MESException {
		return (ResourceRoute) _getObject(ResourceRoute.class, key);
	}

	protected ResourceRoute _getResourceRoute(String name) throws MESException{
        return (ResourceRoute) _getObject(ResourceRoute.class, name);
    }
	
	protected Route _getRoute(long key) throws MESException
	{
		return (Route) _getObject(Route.class, key);
	}
	
	protected Route _getRoute(String routeName) throws MESException
	{
		return (Route) _getObject(Route.class, routeName);
	}

	protected Station _getStation(long key) throws MESException
	{
		return (Station) _getObject(Station.class, key);
	}
	
	protected TestInstance _getTestInstance(long key) throws MESException
	{
		return (TestInstance) _getObject(TestInstance.class, key);
	}
	
	protected BillOfMaterials _getRuntimeBom(long key) throws MESException
	{
		// Uses the same BillOfMaterials class and lookup as _getBom.
		return (BillOfMaterials) _getObject(BillOfMaterials.class, key);
	}
	
	protected Unit _getUnit(long key) throws MESException
	{
		return (Unit) _getObject(Unit.class, key);
	}
	
	protected TestDefinition _getTestDefinition(long key) throws MESException
	{
		return (TestDefinition) _getObject(TestDefinition.class, key);
	}

	protected TestDefinition _getTestDefinition(String testDefinitionName) throws MESException
	{
		return (TestDefinition) _getObject(TestDefinition.class, testDefinitionName);
	}
	
	protected User _getUser(long key) throws MESException 
	{
		return (User) _getObject(User.class, key);
	}	

	protected UserGroup _getUserGroup(long key) throws MESException 
	{
		return (UserGroup) _getObject(UserGroup.class, key);
	}	
	
	protected WorkCenter _getWorkCenter(long key) throws MESException
	{
		return (WorkCenter) _getObject(WorkCenter.class, key);
	}
	
	protected WorkCenter _getWorkCenter(String name) throws MESException
	{
		return (WorkCenter) _getObject(WorkCenter.class, name);
	}
	
	protected WorkCenterClass _getWorkCenterClass(long key) throws MESException
	{
		return (WorkCenterClass) _getObject(WorkCenterClass.class, key);
	}
	
	protected WorkInstruction _getWorkInstruction(long key) throws MESException
	{
		return (WorkInstruction) _getObject(WorkInstruction.class, key);
	}
	
	protected WorkFlow _getWorkFlow(long key) throws MESException
	{
		return (WorkFlow) _getObject(WorkFlow.class, key);
	}
	
	protected Order _getWorkOrder(long key) throws MESException
	{
		return (Order) _getObject(Order.class, key);
	}

	/**
	 * Every time conversion in this class uses the server's time zone.
	 */
	private TimeZone getTimeZone()
	{
		return getServerImpl().getTimeZone();
	}

	/**
	 * A parse failure propagates as ParseException, unlike the DTimestamp overload, which logs and
	 * returns null.
	 */
	protected Time toTime(String value) throws ParseException
	{
		Calendar c = DataConverter.toCalendar(value);
		// A null calendar from the converter gives a null Time instead of an exception.
		return (c != null ? new Time(c, getTimeZone()) : null);
	}

	/**
	 * Returns null for a null value or a missing timestamp; parse failures are logged and also
	 * produce null.
	 */
	protected Time toTime(DTimestamp value)
	{
		if (value == null || value.getTimestamp() == null)
			return null;

		try
		{
			// The timestamp is parsed together with the time zone stored beside it.
			Calendar c = ISO8601CalendarFormat.parse(value.getTimestamp(), value.getTimezone());
			return (c != null ? new Time(c, getTimeZone()) : null);
		}
		catch (Exception x)
		{
			// The log context joins the timestamp and the time zone with a semicolon.
			String t = (value.getTimestamp() != null ? value.getTimestamp() : "") + ";" + value.getTimezone();
			EventLog.logException(x, this, "toTime(" + t + ")");
			return null;
		}
	}

	/**
	 * The calendar is formatted in the server's zone and that zone's ID is stored, so toTime reads
	 * the result back against the same zone.
	 */
	protected DTimestamp toTimestamp(Time value)
	{
		if (value == null)
			return null;

		DTimestamp result = new DTimestamp();
		result.setTimestamp(ISO8601CalendarFormat.format(value.getCalendar(getTimeZone())));
		
		result.setTimezone(getTimeZone().getID());
		
		return result;
	}
	
	/**
	 * Packs value, scale and unit symbol into a data object and wraps it; a failed wrap yields
	 * null.
	 */
	protected MeasuredValue toMeasuredValue(BigDecimal value, int scale, String symbol)
	{
		DMeasuredValue data = new DMeasuredValue();
		data.setValue(value);
		data.setScale(scale);
		data.setUnitOfMeasure(symbol);
		
		return toMeasuredValue(data);
	}	
	
	protected MeasuredValue toMeasuredValue(DMeasuredValue data)
	{
		if (data != null)
		{
			try
			{
				// Construction needs the server, and any exception is logged and turned into null.
				return new MeasuredValue(data, getServer());
			}
			catch (Exception x)
			{
				EventLog.logException(x, this, "toMeasuredValue()");
				return null;
			}
		}
		else
			return null;
	}
	
	/**
	 * Reverse of the wrapper conversion; the unit travels as its symbol string, and a null input
	 * gives null.
	 */
	protected DMeasuredValue toMeasuredValue(MeasuredValue data)
	{
		if (data != null)
		{
			DMeasuredValue result = new DMeasuredValue();
			result.setValue(data.getValue());
			result.setScale(data.getScale());
			result.setUnitOfMeasure(data.getSymbol());
			
			return result;
		}
		else
			return null;
	}


	/**
	 * Fires only when the flag moves into the changed state. Example: flag 1 gives old false and
	 * new true, so an event fires; an already changed object gives true and true, and a new one
	 * false and false, so neither fires.
	 */
	public void forceChanged()
	{
		boolean oldValue = this.isChanged();
		this.markChanged();
		firePropertyChange("forceChanged", oldValue, this.isChanged());
	}
	
	/**
	 * Static helpers for collections and for name and revision strings joined by SEPARATOR.
	 */
	static class Utility
	{
		/**
		 * A tab followed by a dot, placed between name and revision in stored names.
		 */
		private static final String SEPARATOR = "\t.";
		
		/**
		 * A null array yields an empty vector instead of null.
		 */
		static Vector toVector(Object [] values)
		{
			Vector result = new Vector(values != null ? values.length : 0);
			if (values != null)
			{
				for (int i = 0; i < values.length; i++)
					result.add(values[i]);
			}
			
			return result;
		}

		/**
		 * The List returned is the Vector built by toVector.
		 */
		static List toList(Object [] values)
		{
			return Utility.toVector(values);
		}
		
		/**
		 * Creates an array of the given component type, empty for a null list; an element of the
		 * wrong type throws ArrayStoreException.
		 */
		static Object [] toArray(Class type, List values)
		{
			Object [] result = (Object []) Array.newInstance(type, values != null ? values.size() : 0);
			for (int i = 0; i < result.length; i++)
				result[i] = values.get(i);
			return result;
		}
		
		/**
		 * A null route gives an empty string; otherwise the route's name and revision are joined
		 * by concat.
		 */
		static String concat(Route route)
		{
			if (route != null)
			{
				String routeName = route.getName();
				String routeRevision = route.getRevision();
				return concat(routeName, routeRevision);
			}
			else
			{
				return "";
			}	
		}
		
		/**
		 * Example: ("P100", "B") gives "P100\t.B"; a null or empty revision gives the name alone,
		 * or "" when the name is null.
		 */
		static String concat(String name, String revision)
		{
			if (revision != null && revision.length() != 0)
				return name + SEPARATOR + revision;
			else
				return (name != null ? name : "");
		}
		
		/**
		 * Splits at the first separator only. Examples: "P100\t.B" gives ["P100", "B"], "P100"
		 * gives ["P100", ""], "A\t.B\t.C" gives ["A", "B\t.C"], and "\t.B" throws.
		 */
		static String [] splitName(String name)
		{
			//Throws IllegalArgumentException if name is null or zero-length, throws IllegalArgumentException if name starts with '\t.'.
			if (name != null && name.length() != 0)
			{
				String[] splitStr = new String[2];
				int index = name.indexOf(SEPARATOR);
				if (index == -1) 
				{	
					splitStr[0] = name;
					splitStr[1] = "";
				}
				else if (index == 0)
				{
					throw new IllegalArgumentException("PartNumber cannot begin with the reserved string '\\t.'.");
				}
				else
				{
					
					splitStr[0] = name.substring(0, index);
					// The revision starts after the full two-character separator.
					splitStr[1] = name.substring(index + SEPARATOR.length());
				}
				return splitStr;
			}
			else
			{
				throw new IllegalArgumentException("PartNumber cannot be null or empty.");
			}
		}
		
		/**
		 * Display form using a plain dot: ("P100", "B") gives "P100.B".
		 */
		static String format(String name, String revision)
		{
			if (revision != null && revision.length() != 0)
				return name + "." + revision;
			else
				return (name != null ? name : "");
		}
		
		/**
		 * A null value passes; a value that cannot be rescaled to the scale throws the
		 * MESException built by ErrorHandling, carrying the value, scale, class type and object
		 * with the method name.
		 */
		static void validateDecimalRescaling(Keyed object, String methodName, BigDecimal value, int scale)
		    throws Exception
		{
			if (value != null)
			{
				if (!DataObjectUtility.isValidBigDecimalRescaling(value, scale))
				{
					throw ErrorHandling.createMESException(object, "0388", new String[] {
									value.toString(),
									DataConverter.fromInt(scale),
									object.getClassType(),
									object.toString() + ", Method=" + methodName
							});
				}
			}
		}
		
		// Performs no permission check.
		static void checkUserPermission(Server server) throws SecurityException{
			return;
		}
		
		/**
		 * Returns null after logging when GUID creation fails, so callers must handle a null id.
		 */
		public static String createGuid(){
			GUID newGuid;
			try{
				newGuid = new GUID();
			}catch(Exception exc){ 
				EventLog.logException(exc, Utility.class, "Error on creating a GUID");
				return null;
			}
			return newGuid.toString();
		}
		
		/**
		 * Turns the stored form into the display form. Example: "P100\t.B" gives "P100.B";
		 * "P100\t." and "\t.B" are returned unchanged, so splitName's exceptions are never
		 * reached.
		 */
		static String removeTab(String objName)
		{
			String result = objName;
			if (objName != null && objName.indexOf(SEPARATOR) > 0 && !objName.endsWith(SEPARATOR))
			{
				String[] str = Utility.splitName(result);
				result = str[0] + "." + str[1];
			}
			return result;
		}
		
		/**
		 * Reverse of removeTab, splitting at the last dot. Example: "A.B.C" gives "A.B\t.C"; names
		 * with no dot, a leading or trailing dot, or a separator already present are returned
		 * unchanged.
		 */
		static String addTab(String objName)
		{
			String result = objName;
			if (objName != null && objName.indexOf(SEPARATOR) == -1 && objName.indexOf(".") > 0 && !objName.endsWith("."))
			{
				int index = objName.lastIndexOf(".");
				result = objName.substring(0, index) + SEPARATOR + objName.substring(index + 1);
			}
			return result;
		}
	}
}
