/*
 * Wraps a DWorkDay data object and keeps a keyed list of WorkEvent wrappers built from that
 * object's DWorkEvent array through the inner WorkEventListSupport. Reads and edits lock on the
 * root lock object. The event list is written back into the data object only when getInnerData
 * runs, which is why writeObject calls it before default serialization. The list support and the
 * comparator are transient, so initialize rebuilds them after construction, after deserialization
 * and after setInnerData.
 */
package com.lorvetro.compatibility.client;

public class WorkDay extends com.lorvetro.compatibility.client.Dependent implements com.lorvetro.compatibility.client.ILinkObject, java.io.Serializable {
	
	//-- INNER CLASS(S)
	class WorkEventListSupport extends com.lorvetro.compatibility.client.AbstractKeyedListSupport {
		WorkEventListSupport(com.lorvetro.compatibility.client.AbstractClient owner, com.lorvetro.shopflow.common.dataobjects.DWorkEvent[] objects) {
			super(owner, objects);
		}
		/**
		 * Each DWorkEvent becomes a new WorkEvent whose parent is the owning day, so owner must be
		 * a WorkDay for this cast to hold.
		 */
		protected Object fromInnerData(Object data) {
			return new com.lorvetro.compatibility.client.WorkEvent((com.lorvetro.shopflow.common.dataobjects.DWorkEvent)data, (com.lorvetro.compatibility.client.WorkDay)owner);
		}
		protected Class getInnerType() {
			return com.lorvetro.shopflow.common.dataobjects.DWorkEvent.class;
		}		
		protected Object toInnerData(Object target) {
			return ((com.lorvetro.compatibility.client.WorkEvent)target).getInnerData();
		}
	}
	
	//-- PRIVATE VARIABLES
		private transient java.util.Comparator workEventComparator = null;
		/**
		 * The only field of this class that default serialization writes; the event list reaches
		 * it only through getInnerData.
		 */
		private com.lorvetro.shopflow.common.dataobjects.DWorkDay dworkDay;
		private transient WorkEventListSupport workEventListSupport;

	//-- PROTECTED METHODS
	protected WorkDay(com.lorvetro.compatibility.client.Categorical parent) {
		this(new com.lorvetro.shopflow.common.dataobjects.DWorkDay(), parent);
		markNew();
	}
	
	protected WorkDay(com.lorvetro.shopflow.common.dataobjects.DWorkDay dworkDay, com.lorvetro.compatibility.client.Categorical parent) {
		super(dworkDay, parent);
		this.dworkDay = dworkDay;
		initialize(dworkDay);
	}

	//-- PRIVATE METHODS
	private void readObject(java.io.ObjectInputStream aInputStream) throws java.lang.ClassNotFoundException, java.io.IOException {
		aInputStream.defaultReadObject();
		// workEventListSupport is transient and therefore null here, so initialize builds a new
		// support from the deserialized event array instead of refreshing one.
		initialize(dworkDay);
	}
	
	private void writeObject(java.io.ObjectOutputStream aOutputStream) throws java.io.IOException {
		getInnerData(); // ensure inner data is updated
		aOutputStream.defaultWriteObject();
	}
	
	//-- PRIVATE METHODS
	private String generateWorkEventName() {
		String prefix = com.lorvetro.compatibility.client.ClassUtility.getDisplayName(com.lorvetro.compatibility.client.WorkEvent.class) + " ";
		int n;
		// Takes the lowest free number: with events named prefix 1 and prefix 3, the loop stops at
		// n = 2.
		for(n = 1; getWorkEvent(prefix + n) != null; n++);
		return prefix + n;
	}

	/**
	 * The name check and the insert run under the root lock, so two concurrent calls cannot pick
	 * the same generated name.
	 */
	public com.lorvetro.compatibility.client.WorkEvent addWorkEvent() {
		synchronized(getRootLockObject()) {
			com.lorvetro.compatibility.client.WorkEvent result = new com.lorvetro.compatibility.client.WorkEvent(this);
			result.setName(generateWorkEventName());
			workEventListSupport.addObject(result);
			return result;
		}
	}
	
	public String getClassType() {
		return "WorkDay";
	}
	
	public short getDayIndex() {
		synchronized(getRootLockObject()) {
			return dworkDay.getDayIndex();
		}
	}
	
	protected Object getInnerData() {
		synchronized(getRootLockObject()) {
			super.getInnerData();
			// The events go back in the support's own order, not the hour and minute order of
			// getWorkEvents.
			dworkDay.setWorkEvents((com.lorvetro.shopflow.common.dataobjects.DWorkEvent[])workEventListSupport.getInnerData());
			return dworkDay;
		}
	}
	
	public void getLinkedObject(java.util.List result) {
		appendLinks(result, getWorkEvents());
	}
	
	/**
	 * The position is in the sorted order of getWorkEvents and matches by key rather than
	 * identity; a null or unknown event gives -1.
	 */
	protected int getWorkEventIndex(com.lorvetro.compatibility.client.WorkEvent workEvent) {
		if(workEvent == null)
			return -1;
		java.util.List<WorkEvent> workEvents = getWorkEvents();
		for(int i = 0; i < workEvents.size(); i++) {
			WorkEvent we = workEvents.get(i);
			if(we.getKey() == workEvent.getKey())
				return i;
		}
		return -1;
	}

	public com.lorvetro.compatibility.client.WorkEvent getWorkEvent(long key) {
		synchronized(getRootLockObject()) {
			return (com.lorvetro.compatibility.client.WorkEvent)workEventListSupport.getObject(key);
		}
	}

	public com.lorvetro.compatibility.client.WorkEvent getWorkEvent(String name) {
		synchronized(getRootLockObject()) {
			return (com.lorvetro.compatibility.client.WorkEvent)workEventListSupport.getObject(name);
		}
	}

	public java.util.List<com.lorvetro.compatibility.client.WorkEvent> getWorkEvents() {
		synchronized(getRootLockObject()) {
			// A new Vector is filled and sorted on each call, earliest hour and minute first, so
			// callers can change the list without touching the stored events.
			java.util.List<com.lorvetro.compatibility.client.WorkEvent> result = 
				new java.util.Vector<com.lorvetro.compatibility.client.WorkEvent>();
			result.addAll(workEventListSupport.getAllObjects());
			java.util.Collections.sort(result, workEventComparator);
			return result;
		}
	}
	
	private void initialize(com.lorvetro.shopflow.common.dataobjects.DWorkDay innerData) {
		// The first call, including the first after deserialization, builds the support; later
		// calls from setInnerData refresh the existing one.
		if(workEventListSupport == null)
			workEventListSupport = new WorkEventListSupport(this, innerData.getWorkEvents());
		else
			workEventListSupport.refresh(innerData.getWorkEvents());
		
		workEventComparator = new java.util.Comparator<com.lorvetro.compatibility.client.WorkEvent>() {
			
			public int compare(com.lorvetro.compatibility.client.WorkEvent o1, com.lorvetro.compatibility.client.WorkEvent o2) {
				return o1.compareTo(o2);
			}
			
			public boolean equals(Object obj) {
				
				if(obj instanceof WorkEvent){
					
					if(((WorkEvent)obj).compareTo(this) == 0)
						return true;
					else
						return false;
				}else//obj is not WorkEvent
					return false;
			}
			
		};
		
	}
	protected void parentSaved() {
		synchronized(getRootLockObject()) {
			workEventListSupport.objectSaved(null);
		}
	}
	public void removeWorkEvent(com.lorvetro.compatibility.client.WorkEvent object) {
		synchronized(getRootLockObject()) {
			workEventListSupport.removeObject(object);
		}
	}
	
	protected void setDayIndex(int index) {
		synchronized(getRootLockObject()) {
			short oldValue = getDayIndex();
			// The int is narrowed to short, so 40000 would be stored as -25536; both values in the
			// property event are read back through getDayIndex.
			dworkDay.setDayIndex((short)index);
			firePropertyChange("dayIndex", oldValue, getDayIndex());
		}									
	}
		
	protected void setInnerData(com.lorvetro.shopflow.common.dataobjects.DWorkDay innerData) {
		synchronized(getRootLockObject()) {
			super.setInnerData(innerData);
			dworkDay = innerData;
			// A null data object is stored, but initialize is skipped, so the previous event list
			// stays in place.
			if(dworkDay != null)
				initialize(dworkDay);
		}
	}
}
