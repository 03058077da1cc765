/*
 * Keeps one work event's time of day (hour and minute) and its semantic property links on top of a
 * DWorkEvent data object. The links are three fixed resource slots held by
 * SemanticPropertyArraySupport and a map from shift key to property key held by
 * SemanticPropertyListSupport. initialize builds both supports from the data object's key arrays,
 * and getInnerData writes them back before the data object is returned or serialized. An event
 * built with a WorkDay parent listens to that day and to the day's parent, and dispatch keeps the
 * shift map in step as shifts come and go. Edits mark this event and its day changed and fire add
 * or remove events on the day.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DWorkEvent;
import com.lorvetro.shopflow.common.utility.DataObjectUtility;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * The class to represent a WorkEvent.
 */
public class WorkEvent extends Keyed implements ILinkObject, ClientObjectListener, Serializable
{

	/**
	 * Number of resource slots; getResourceSemanticProperties returns an array of exactly this
	 * length, filled for indexes 0, 1 and 2.
	 */
	public static final int SEMANTIC_PROPERTY_SIZE = 3;
	/**
	 * Backing data object holding hour, minute, parent key and the key arrays; it is serialized,
	 * while the two supports are transient and rebuilt from it.
	 */
	private  DWorkEvent dworkEvent;

/**
 * Holds the SEMANTIC_PROPERTY_SIZE resource slots as keys, resolved to SemanticProperty objects
 * through ReferenceArraySupport.
 */
class SemanticPropertyArraySupport extends ReferenceArraySupport
{
    /**
	 * Initialize.
     *
     * @param owner           the <CODE>AbstractClient</CODE> object that owns this association
     * @param count           the number of slots
     * @param keys            the keys to the objects
     */    
    SemanticPropertyArraySupport(AbstractClient owner, int count, long[] keys)
    {
        super(SemanticProperty.class, owner, count, keys);
    }
}

/**
 * Maps shift keys to semantic property keys.
 */
class SemanticPropertyListSupport
{
	AbstractClient    owner;
	/**
	 * A shift with no entry and a shift mapped to 0 both read as having no property.
	 */
	Hashtable<Number,Number>       map = new Hashtable<>();

    /**
	 * Initialize.
     *
     * @param owner           the <CODE>AbstractClient</CODE> object that owns this association
     * @param keyArray        the keys to the semantic properties
     * @param shiftKeyArray   the keys to the shifts
     */    
    SemanticPropertyListSupport(AbstractClient owner, long[] keyArray, long[] shiftKeyArray)
    {
    	this.owner = owner;
    	setInnerData(shiftKeyArray, keyArray);
    }
    
    /**
     * Row 0 gets shift keys and row 1 the matching property keys, filled in the same loop so index
     * i pairs them, in the Hashtable's enumeration order; a map {7=40, 9=0} yields rows such as
     * [7,9] and [40,0].
     */
    long[][] getInnerData()
    {
    	long[][] result = new long[][] {new long[map.size()], new long[map.size()]};
    	int i=0;
    	Enumeration<Number> e = map.keys();
    	 while (e.hasMoreElements())
    	 {
    		 Number key = e.nextElement();
    		 Number value = map.get(key);
    		 
    		 result[0][i] = key.longValue();
    		 result[1][i] = value.longValue();
    		 i++;
    	 }
    	 
    	 return result;
    }
    
    /**
     * Takes shift keys first, the reverse of the constructor's argument order.
     */
    void setInnerData(long[] shiftKeyArray, long[] keyArray)
    {
    	int cnt1 = (shiftKeyArray != null ? shiftKeyArray.length : 0);
    	int cnt2 = (keyArray != null ? keyArray.length : 0);

    	// Null arrays count as length 0, so two nulls give an empty map, while lengths 2 and 3
    	// throw with the message "2 vs. 3".
    	if (cnt1 != cnt2)
    		throw new IllegalArgumentException(cnt1 + " vs. " + cnt2);
    	
    	// Entries are added to the existing map; a repeated shift key keeps the last property key.
    	for (int i=0;i<cnt1;i++)
    		map.put(new Long(shiftKeyArray[i]), new Long(keyArray[i]));
    }
    
    /**
     * Returns 0 for an unmapped shift, which fetchSemanticProperty turns into null.
     */
    long getKeyMapping(long shiftKey)
    {
		Long key = (Long)map.get(new Long(shiftKey));
		return (key != null ? key.longValue() : 0L);
    }
    
    /**
     * Returns the removed property key, or 0 if there was none, so callers can skip notification.
     */
    long removeKeyMapping(long shiftKey)
    {
    	Object o = map.remove(new Long(shiftKey));
    	return (o instanceof Number ? ((Number)o).longValue() : 0L);
    }
    
    /**
     * Returns the previous property key, or 0 if there was none.
     */
    long setKeyMapping(long shiftKey, long semPropKey)
    {
    	Object o = map.put(new Long(shiftKey), new Long(semPropKey));
    	return (o instanceof Number ? ((Number)o).longValue() : 0L);
    }
}

    /**
     * Null when built without a day; getValidShifts and the event notifications dereference it.
     */
    private WorkDay     parent = null;
    /**
     * Transient, so initialize rebuilds it after deserialization.
     */
    private transient SemanticPropertyArraySupport        semanticPropertyArraySupport;
    private transient SemanticPropertyListSupport       semanticPropertyListSupport;
    
/**
 * Every constructor chain ends here, so the supports are built from the data object before any
 * parent wiring.
 */
private WorkEvent(DWorkEvent dworkEvent, Server server)
{
    super(dworkEvent, server);
    
    this.dworkEvent = dworkEvent;
    initialize(dworkEvent);
}

	/**
	 * Stamps the day's key into the data object and listens on the day and on the day's parent,
	 * which is where dispatch receives shift add and remove events.
	 */
	protected WorkEvent(DWorkEvent dworkEvent, WorkDay parent)
	{
	    this(dworkEvent, parent != null ? parent.getServer() : null);
	    
	    this.parent = parent;
	    if (parent != null)
	    {
			dworkEvent.setParentKey(parent.getKey());
			parent.addClientObjectListener(this);
			parent.getParent().addClientObjectListener(this);
		}
	}
	
	/**
	 * Starts from an empty DWorkEvent and marks it new.
	 */
	protected WorkEvent(WorkDay parent)
	{
		this(new DWorkEvent(), parent);
		
		markNew();
	}


	/**
	 * Default reading restores dworkEvent and parent; the transient supports are then rebuilt from
	 * the restored key arrays.
	 */
	private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException
	{
	    aInputStream.defaultReadObject();

	    initialize(dworkEvent);
	}
	
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// Copies the supports' current keys into dworkEvent first, since the supports themselves
		// are not written.
		getInnerData();
		
		aOutputStream.defaultWriteObject();
	}

/**
 * Return the class type name.
 *
 * @return String the class name
 */
public String getClassType()
{
	return "WorkEvent";
}

/**
 * Reacts to removal of this event and to shifts being added to or removed from the schedule.
 */
public synchronized void dispatch(ClientObjectEvent e)
{
	// Own removal from the day: unregisters from both objects the constructor registered with.
	if (e.getParent() instanceof WorkDay &&
		e.getChild() == this)
	{
		switch (e.getID())
		{
			// object removed
			case 11001:
				parent.removeClientObjectListener(this);
				parent.getParent().removeClientObjectListener(this);
				
				break;
				
			default:
				break;
		}
	}
	else if (
		e.getParent() instanceof WorkSchedule &&
		e.getChild() instanceof Shift)
	{
		// Shift changes in the schedule: a removed shift loses its mapping, and an added shift
		// gets a mapping to key 0.
		switch (e.getID())
		{
			// object removed
			case 11001:
				removeSemanticProperty((Shift) e.getChild());
				
				break;
				
			// object added
			case 11000:
				// For a shift not yet mapped, old and new are both null, so key 0 is stored
				// without events or change marking.
				setShiftSemanticProperty((Shift) e.getChild(), null);
				
				break;

			default:
				break;
		}	
	}
}

/**
 * Keys 0 and below mean none and give null; lookup failures are logged and also give null.
 */
private SemanticProperty fetchSemanticProperty(long key)
{
	if (key > 0)
	{
		try
		{
			return 	(SemanticProperty)_getObject(SemanticProperty.class, key);
		}
		catch (Exception x)
		{
			EventLog.logException(x, this, "fetchSemanticProperty(" + key + ")");
			
			return null;
		}
	}
	else
		return null;
}

public synchronized int getHour()
{
	return dworkEvent.getHour();
}

/**
 * The shift map's two rows go into the shift keys and per-shift property keys in matching order,
 * then the refreshed data object is returned.
 */
protected synchronized Object getInnerData()
{
	super.getInnerData();
	
	long[][] mappings = semanticPropertyListSupport.getInnerData();
	
	dworkEvent.setSemanticPropertyKeys(semanticPropertyArraySupport.getInnerData());
	dworkEvent.setSemanticPropertyKeysForShifts(mappings[1]);
	dworkEvent.setShiftKeys(mappings[0]);

	return dworkEvent;
}

/**
 * Appends the three resource slots, then each schedule shift's property in list order.
 */
public void getLinkedObject(List result)
{	
	appendLinks(result, getResourceSemanticProperties());
	
	Iterator e = getValidShifts().iterator();
	
	while (e.hasNext())
	{
		appendLinks(result, getShiftSemanticProperty((Shift)e.next()));
	}
}

public synchronized int getMinute()
{
	return dworkEvent.getMinute();
}

public synchronized WorkDay getParent()
{
	return parent;
}

public synchronized SemanticProperty[] getResourceSemanticProperties()
{
	SemanticProperty[] result = new SemanticProperty[SEMANTIC_PROPERTY_SIZE];
	 
	for (int i=0;i<result.length;i++)
		result[i] = getResourceSemanticProperty(i);
		
	return result;
}

public synchronized SemanticProperty getResourceSemanticProperty(int index)
{
	return (SemanticProperty)semanticPropertyArraySupport.getObject(index);
}

/**
 * A null shift, an unmapped shift and a shift mapped to 0 all give null.
 */
public synchronized SemanticProperty getShiftSemanticProperty(Shift key)
{
	if (key == null)
		return null;

	return fetchSemanticProperty(semanticPropertyListSupport.getKeyMapping(key.getKey()));
}

/**
 * Needs a parent day whose own parent is a WorkSchedule.
 */
protected List getValidShifts()
{
	return ((WorkSchedule)getParent().getParent()).getShifts();
}

	/**
	 * Reads keys stored in dworkEvent, current only as of construction, setInnerData or the last
	 * getInnerData. An empty search array per isNullArray matches everything; otherwise true when
	 * any stored key equals an element's getKey as a string, and no keys, no match or an exception
	 * give false.
	 */
	protected synchronized boolean hasResourceSemanticProperty(SemanticProperty[] semanticProperties)
	{
		try
		{
			if (DataObjectUtility.isNullArray(semanticProperties))
				// if this is null then they can search for all, just return true.
				return true;
	
			long[] resourceSemanticKeys = dworkEvent.getSemanticPropertyKeys();
			if (resourceSemanticKeys != null &&
				resourceSemanticKeys.length != 0)
			{
				for (int i = 0; i < resourceSemanticKeys.length; i++)
				{
					SemanticProperty foundSemanticProperty = (SemanticProperty)DataObjectUtility.findObject(semanticProperties, "getKey", String.valueOf(resourceSemanticKeys[i]));
					if (foundSemanticProperty != null)
					{
						return true;
					}
				}
				return false;
			}
			else
				return false;
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "hasResouceSemanticProperty");
			return false;
		}
	}
/**
 * Match semantics between event an search properties.
 * @param semanticProperties To match
 * @return boolean If there is a match it will be true, else false.
 */
	protected synchronized boolean hasShiftSemanticProperty(SemanticProperty[] semanticProperties)
	{
		try
		{
			if (DataObjectUtility.isNullArray(semanticProperties))
				return true;

			// Same check over the per-shift property keys, with the same dependence on the last
			// getInnerData.
			long[] shiftSemanticKeys = dworkEvent.getSemanticPropertyKeysForShifts();
			if (shiftSemanticKeys != null &&
				shiftSemanticKeys.length != 0)
			{
				for (int i = 0; i < shiftSemanticKeys.length; i++)
				{
					SemanticProperty foundSemanticProperty = (SemanticProperty)DataObjectUtility.findObject(semanticProperties, "getKey", String.valueOf(shiftSemanticKeys[i]));
					if (foundSemanticProperty != null)
					{
						return true;
					}
				}
				return false;
			}
			else
				return false;
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "hasShiftSemanticProperty");
			return false;
		}
	}
/**
 * Compare with another work event.
 */
public int compareTo(Object other)
{
	return compareTo((WorkEvent) other);
}
/**
 * Compare two values.
 */
public synchronized int compareTo(WorkEvent other)
{
	// Hour first, then minute: 8:30 vs 8:45 gives -1, 9:00 vs 8:59 gives 1, equal times give 0.
	if (getHour() < other.getHour())
		return -1;
	else if (getHour() == other.getHour())
	{
		if (getMinute() < other.getMinute())
			return -1;
		else if (getMinute() == other.getMinute())
			return 0;
		else
			return 1;
	}
	else
		return 1;
}

/**
 * Property keys then shift keys, matching the list support's constructor; unequal lengths throw
 * IllegalArgumentException.
 */
private void initialize(DWorkEvent dworkEvent)
{
    semanticPropertyArraySupport = new SemanticPropertyArraySupport(this, SEMANTIC_PROPERTY_SIZE, dworkEvent.getSemanticPropertyKeys());
    semanticPropertyListSupport = new SemanticPropertyListSupport(this, dworkEvent.getSemanticPropertyKeysForShifts(), dworkEvent.getShiftKeys());
}

/**
 * Propagates the change mark to the owning day.
 */
protected synchronized void markChanged()
{
	super.markChanged();
	
	if (parent != null)
		parent.markChanged();
}

private void removeSemanticProperty(Shift shift)
{
	if (shift != null)
	{
		long key = semanticPropertyListSupport.removeKeyMapping(shift.getKey());
		// Only a real mapping marks changed and fires a removal for that property on the day.
		if (key > 0)
		{
			markChanged();
			getParent().fireClientObjectEvent(11001, fetchSemanticProperty(key));
		}
	}
}

public synchronized void setHour(int Hour)
{
	// Values such as 24 or -1 are ignored with no event or exception.
	if (Hour >= 0 && Hour <= 23)
	{
		int oldValue = getHour();
		dworkEvent.setHour(Hour);
		firePropertyChange("hour", oldValue, getHour());
	}
}

/**
 * Rebuilding the supports discards mapping edits not yet written back by getInnerData.
 */
protected synchronized void setInnerData(DWorkEvent innerData)
{
	super.setInnerData(innerData);
	// The inner object is replaced and the supports are rebuilt from it.
	dworkEvent = innerData;
	initialize(innerData);
}

public synchronized void setMinute(int Minute)
{
	// Values outside 0 to 59 are ignored.
	if (Minute >= 0 && Minute <= 59)
	{
		int oldValue = getMinute();
		dworkEvent.setMinute(Minute);
		firePropertyChange("minute", oldValue, getMinute());
	}
}

/**
 * No change marking or event is done here; that is left to the support.
 */
public synchronized void setResourceSemanticProperty(int index, SemanticProperty semanticProperty)
{
	semanticPropertyArraySupport.setObject(index, semanticProperty);
}

/**
 * Ignored for shifts not in the schedule's list. Old and new are compared as fetched objects by
 * identity; on a difference the event is marked changed, then a removal fires for the old property
 * and an addition for the new one on the day.
 */
public synchronized void setShiftSemanticProperty(Shift key, SemanticProperty value)
{
	if (getValidShifts().contains(key))
	{
		SemanticProperty oldValue = getShiftSemanticProperty(key);
		// Null stores 0 rather than removing the entry, so getInnerData still writes the shift
		// key, with property key 0.
		semanticPropertyListSupport.setKeyMapping(key.getKey(), (value != null ? value.getKey() : 0));
		SemanticProperty newValue = getShiftSemanticProperty(key);
		
		if (oldValue != newValue)
		{
			markChanged();
			
			if (oldValue != null)
				getParent().fireClientObjectEvent(11001, oldValue);

			if (newValue != null)
				getParent().fireClientObjectEvent(11000, newValue);
		}
	}
}
}
