/*
 * Wraps a DWorkEvent, a time of day given by hour and minute, and links it to semantic properties
 * in two ways: a fixed array of three resource slots and a table from shift keys to semantic
 * property keys. Both structures are transient; initialize rebuilds them from the data object's
 * key arrays, and getInnerData writes them back, which writeObject calls before default
 * serialization. An event built with a WorkDay parent listens to that day and to the day's parent.
 * dispatch clears or removes this event's mapping when the schedule reports a shift, and drops
 * both registrations when the day reports this event. Changes are flagged on the parent day
 * through markChanged and announced with fireClientObjectEvent on the day.
 */
package com.lorvetro.compatibility.client;

public class WorkEvent extends com.lorvetro.compatibility.client.Keyed implements com.lorvetro.compatibility.client.ILinkObject,  com.lorvetro.client.event.ClientObjectListener, java.io.Serializable {
	
	//-- CONSTANTS
	public static final int SEMANTIC_PROPERTY_SIZE = 3;
	
	//-- INNER CLASS(S)
	class SemanticPropertyArraySupport extends com.lorvetro.compatibility.client.ReferenceArraySupport {
		SemanticPropertyArraySupport(com.lorvetro.compatibility.client.AbstractClient owner, int count, long[] keys) {
			super(com.lorvetro.compatibility.client.SemanticProperty.class, owner, count, keys);
		}
	}
	
	/**
	 * A missing shift reads as property key 0, which fetchSemanticProperty turns into null.
	 */
	class SemanticPropertyListSupport {
		com.lorvetro.compatibility.client.AbstractClient owner;
		java.util.Hashtable<Number, Number> map = new java.util.Hashtable<Number, Number>();
		SemanticPropertyListSupport(com.lorvetro.compatibility.client.AbstractClient owner, long[] keys, long[] shiftKeys) {
			this.owner = owner;
			// The constructor takes keys before shiftKeys, but setInnerData takes shiftKeys first,
			// so each shift key maps to the property key at the same index.
			setInnerData(shiftKeys, keys);
		}
		long[][] getInnerData() {
			// Row 0 holds shift keys and row 1 property keys; their order follows Hashtable
			// enumeration, not insertion, but the same index always pairs them.
			long[][] result = new long[][] {new long[map.size()], new long[map.size()]};
			int i = 0;
			for(java.util.Enumeration<Number> e = map.keys(); e.hasMoreElements();) {
				Number key = e.nextElement();
				Number value = map.get(key);
				result[0][i] = key.longValue();
				result[1][i] = value.longValue();
				i++;
			}
			return result;
		}
		void setInnerData(long[] shiftKeys, long[] keys) {
			int cnt1 = shiftKeys != null ? shiftKeys.length : 0;
			int cnt2 = keys != null ? keys.length : 0; 
			// A null array counts as length 0; 2 shift keys with 3 property keys throws with the
			// message "2 vs. 3".
			if(cnt1 != cnt2)
				throw new IllegalArgumentException(cnt1 + " vs. " + cnt2);
			for(int i = 0; i < cnt1; i++)
				map.put(new Long(shiftKeys[i]), new Long(keys[i]));
		}
		long getKeyMapping(long shiftKey) {
			Long key = (Long)map.get(new Long(shiftKey));
			return key != null ? key.longValue() : 0;
		}
		/**
		 * Both remove and set return the previous property key, or 0 when the shift had none.
		 */
		long removeKeyMapping(long shiftKey) {
			Object o = map.remove(new Long(shiftKey));
			return o instanceof Number ? ((Number)o).longValue() : 0;
		}
		long setKeyMapping(long shiftKey, long key) {
			Object o = map.put(new Long(shiftKey), new Long(key));
			return o instanceof Number ? ((Number)o).longValue() : 0;
		}
	}
	
	//-- INSTANCE VARIABLES
	private com.lorvetro.shopflow.common.dataobjects.DWorkEvent dworkEvent;
	private transient SemanticPropertyArraySupport semanticPropertyArraySupport;
	private transient SemanticPropertyListSupport semanticPropertyListSupport;
	/**
	 * Set only when the event is built with a WorkDay; getValidShifts, dispatch and the property
	 * events all go through it.
	 */
	private com.lorvetro.compatibility.client.WorkDay parent = null;
	

	//-- PROTECTED METHODS
	private WorkEvent(com.lorvetro.shopflow.common.dataobjects.DWorkEvent dworkEvent, com.lorvetro.compatibility.client.Server server) {
		super(dworkEvent, server);
		this.dworkEvent = dworkEvent;
		initialize(dworkEvent);
	}
	
	protected WorkEvent(com.lorvetro.shopflow.common.dataobjects.DWorkEvent dworkEvent, com.lorvetro.compatibility.client.WorkDay parent) {
		// The server comes from the parent day; with a null parent there is no server, no parent
		// key and no listener registration.
		this(dworkEvent, parent != null ? parent.getServer() : null);
		this.parent = parent;
		if(parent != null) {
			dworkEvent.setParentKey(parent.getKey());
			// Registering on the day lets dispatch see events about this event; registering on the
			// day's parent lets it see events about shifts.
			parent.addClientObjectListener(this);
			parent.getParent().addClientObjectListener(this);
		}
	}
	
	protected WorkEvent(com.lorvetro.compatibility.client.WorkDay parent) {
		this(new com.lorvetro.shopflow.common.dataobjects.DWorkEvent(), parent);
		markNew();
	}

	//-- PRIVATE METHODS
	private void readObject(java.io.ObjectInputStream aInputStream) throws java.lang.ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
		initialize(dworkEvent);
	}
	
	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
		getInnerData(); // ensure inner data is updated
		aOutputStream.defaultWriteObject();
	}
	
	public String getClassType() {
		return "WorkEvent";
	}

	public synchronized void dispatch(com.lorvetro.client.event.ClientObjectEvent e) {
		// Event 11001 from a day naming this event as its child ends both registrations made in
		// the constructor.
		if(e.getParent() instanceof com.lorvetro.compatibility.client.WorkDay && e.getChild() == this) {
			switch(e.getID()) {
			case 11001:
				parent.removeClientObjectListener(this);
				parent.getParent().removeClientObjectListener(this);
			}
		}
		else if(e.getParent() instanceof com.lorvetro.compatibility.client.WorkSchedule && e.getChild() instanceof com.lorvetro.compatibility.client.Shift) {
			switch(e.getID()) {
			case 11001:
				removeSemanticProperty((com.lorvetro.compatibility.client.Shift)e.getChild());
				break;
			case 11000:
				setShiftSemanticProperty((com.lorvetro.compatibility.client.Shift)e.getChild(), null);
				break;
			}
		}
	}
	
	private com.lorvetro.compatibility.client.SemanticProperty fetchSemanticProperty(long key) {
		// Keys of 0 or below return null without a lookup; a failed lookup is logged and also
		// gives null.
		if(key > 0)
			try {
				return (com.lorvetro.compatibility.client.SemanticProperty)_getObject(com.lorvetro.compatibility.client.SemanticProperty.class, key);
			} catch(Exception x) {
				com.lorvetro.core.eventlog.EventLog.logException(x, this, "fetchSemanticProperty(" + key +")");
			}
		return null;		
	}

	public synchronized int getHour() {
		return dworkEvent.getHour();
	}

	protected synchronized Object getInnerData() {
		super.getInnerData();
		// The shift keys and their property keys go to separate arrays on the data object, keeping
		// the same index pairing.
		long[][] a = semanticPropertyListSupport.getInnerData();
		dworkEvent.setSemanticPropertyKeys(semanticPropertyArraySupport.getInnerData());
		dworkEvent.setSemanticPropertyKeysForShifts(a[1]);
		dworkEvent.setShiftKeys(a[0]);
		return dworkEvent;
	}

	public void getLinkedObject(java.util.List result) {
		// Collects the three resource slots, then the property mapped to each shift the schedule
		// currently lists.
		appendLinks(result, getResourceSemanticProperties());
		for(java.util.Iterator e = getValidShifts().iterator(); e.hasNext();)
			appendLinks(result, getShiftSemanticProperty((com.lorvetro.compatibility.client.Shift)e.next()));
	}

	public synchronized int getMinute() {
		return dworkEvent.getMinute();
	}

	public synchronized com.lorvetro.compatibility.client.WorkDay getParent() {
		return parent;
	}

	public synchronized com.lorvetro.compatibility.client.SemanticProperty[] getResourceSemanticProperties() {
		com.lorvetro.compatibility.client.SemanticProperty[] result = new com.lorvetro.compatibility.client.SemanticProperty[3];
		for(int i = 0; i < result.length; i++)
			result[i] = getResourceSemanticProperty(i);
		return result;	
	}
	
	public synchronized com.lorvetro.compatibility.client.SemanticProperty getResourceSemanticProperty(int index) {
		return (com.lorvetro.compatibility.client.SemanticProperty)semanticPropertyArraySupport.getObject(index);
	}

	public synchronized com.lorvetro.compatibility.client.SemanticProperty getShiftSemanticProperty(com.lorvetro.compatibility.client.Shift shift) {
		if(shift == null)
			return null;
		// A shift with no mapping gives key 0 and therefore null.
		return fetchSemanticProperty(semanticPropertyListSupport.getKeyMapping(shift.getKey()));
	}

	protected java.util.List getValidShifts() {
		// Needs a parent day whose own parent is a WorkSchedule; otherwise this cast fails.
		return ((com.lorvetro.compatibility.client.WorkSchedule)getParent().getParent()).getShifts();
	}

	protected synchronized boolean hasResourceSemanticProperty(com.lorvetro.compatibility.client.SemanticProperty[] resourceSemanticProperties) {
	
		try{
			
			// True when any resource key stored on the data object equals the key of one given
			// property; stored keys {5, 9} and a given property with key 9 give true. The keys
			// come from dworkEvent, so slot changes count only after getInnerData has written
			// them. Any exception is logged and gives false.
			if(com.lorvetro.shopflow.common.utility.DataObjectUtility.isNullArray(resourceSemanticProperties))// if we are passed null or an empty array, return true
				return true;   
			
			long[] resourceSemKeys = dworkEvent.getSemanticPropertyKeys();
			
			if(resourceSemKeys== null || resourceSemKeys.length == 0)
				return false;
			
			for(int i=0; i < resourceSemKeys.length; i++){//loop thru my keys
		
				com.lorvetro.compatibility.client.SemanticProperty foundSem = 
					(com.lorvetro.compatibility.client.SemanticProperty)com.lorvetro.shopflow.common.utility.DataObjectUtility.findObject(resourceSemanticProperties,
					"getKey", String.valueOf(resourceSemKeys[i]));

				if(foundSem != null)//if one of the given semantic properties has this key
					return true;
			}
			
			return false;
			
		}catch(Exception e){
			com.lorvetro.core.eventlog.EventLog.logException(e,this, "hasResouceSemanticProperty");
		}
		
		return false;
	}

	protected synchronized boolean hasShiftSemanticProperty(com.lorvetro.compatibility.client.SemanticProperty[] shiftSemanticProperties) {
	
		try{
			
			// Works like hasResourceSemanticProperty, but checks the per-shift property keys
			// stored on the data object.
			if(com.lorvetro.shopflow.common.utility.DataObjectUtility.isNullArray(shiftSemanticProperties))// if we are passed null or an empty array, return true
				return true;   
			
			long[] shiftSemKeys = dworkEvent.getSemanticPropertyKeysForShifts();
			
			if(shiftSemKeys== null || shiftSemKeys.length == 0)
				return false;
			
			for(int i=0; i < shiftSemKeys.length; i++){//loop thru my keys
		
				com.lorvetro.compatibility.client.SemanticProperty foundSem = 
					(com.lorvetro.compatibility.client.SemanticProperty)com.lorvetro.shopflow.common.utility.DataObjectUtility.findObject(shiftSemanticProperties,
					"getKey", String.valueOf(shiftSemKeys[i]));

				if(foundSem != null)//if one of the given semantic properties has this key
					return true;
			}
			
			return false;
			
		}catch(Exception e){
			com.lorvetro.core.eventlog.EventLog.logException(e,this, "hasShiftSemanticProperty");
		}
		
		return false;
	}

	public int compareTo(Object other) {
		return compareTo((WorkEvent)other);
	}
	/**
	 * Orders by hour, then by minute: 8:30 against 8:45 gives -1, 9:00 against 8:59 gives 1, and
	 * equal times give 0 even for different events.
	 */
	public synchronized int compareTo(com.lorvetro.compatibility.client.WorkEvent other) {
		if(getHour() < other.getHour()){
			return -1;
		}
		else if(getHour() == other.getHour()){
			if(getMinute() < other.getMinute())
				return -1;
			else if(getMinute() == other.getMinute())
				return 0;
			else
				return 1;
		}
		return 1;
	}
	
	private void initialize(com.lorvetro.shopflow.common.dataobjects.DWorkEvent innerData) {
		// Builds fresh supports on every call; the resource array always has
		// SEMANTIC_PROPERTY_SIZE slots.
		semanticPropertyArraySupport = new SemanticPropertyArraySupport(this, SEMANTIC_PROPERTY_SIZE, innerData.getSemanticPropertyKeys());
		semanticPropertyListSupport = new SemanticPropertyListSupport(this, innerData.getSemanticPropertyKeysForShifts(), innerData.getShiftKeys());
	}
	
	protected synchronized void markChanged() {
		super.markChanged();
		// Also flags the parent day when there is one.
		if(parent != null)
			parent.markChanged();
	}
	
	private void removeSemanticProperty(com.lorvetro.compatibility.client.Shift shift){
		if(shift != null) {
			long key = semanticPropertyListSupport.removeKeyMapping(shift.getKey());
			// Only a removed key above 0 counts as a change; the removed property is then fetched
			// and sent on the day with event 11001.
			if(key > 0) {
				markChanged();
				getParent().fireClientObjectEvent(11001, fetchSemanticProperty(key));
			}
		}
	}					
	
	public synchronized void setHour(int hour) {
		// Hours outside 0 to 23 are ignored, with no change and no property event.
		if(hour >= 0 && hour <= 23) {
			int oldValue = getHour();
			dworkEvent.setHour(hour);
			firePropertyChange("hour", oldValue, getHour());
		}
	}					
					
	protected synchronized void setInnerData(com.lorvetro.shopflow.common.dataobjects.DWorkEvent innerData) {
		super.setInnerData(innerData);
		dworkEvent = innerData;
		initialize(innerData);
	}
					
	public synchronized void setMinute(int minute) {
		// Minutes outside 0 to 59 are ignored in the same way.
		if(minute >= 0 && minute <= 59) {
			int oldValue = getMinute();
			dworkEvent.setMinute(minute);
			firePropertyChange("minute", oldValue, getMinute());
		}
	}					
					
	public synchronized void setResourceSemanticProperty(int index, com.lorvetro.compatibility.client.SemanticProperty semanticProperty) {
		semanticPropertyArraySupport.setObject(index, semanticProperty);
	}

	public synchronized void setShiftSemanticProperty(com.lorvetro.compatibility.client.Shift shift, com.lorvetro.compatibility.client.SemanticProperty semanticProperty) {
		// Shifts not in the schedule's current list are ignored.
		if(getValidShifts().contains(shift)) {
			com.lorvetro.compatibility.client.SemanticProperty oldValue = getShiftSemanticProperty(shift);
			// A null property is stored as key 0, so the shift stays in the table and getInnerData
			// still writes it.
			semanticPropertyListSupport.setKeyMapping(shift.getKey(), semanticProperty != null ? semanticProperty.getKey() : 0);
			com.lorvetro.compatibility.client.SemanticProperty newValue = getShiftSemanticProperty(shift);
			// Old and new are fetched before and after the update and compared by reference; when
			// they differ, the old one is sent with 11001 and the new one with 11000.
			if(oldValue != newValue) {
				markChanged();
				if(oldValue != null)
					getParent().fireClientObjectEvent(11001, oldValue);
				if(newValue != null)
					getParent().fireClientObjectEvent(11000, newValue);
			}
		}
	}					
}
