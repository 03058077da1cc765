package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DWorkDay;
import com.lorvetro.shopflow.common.dataobjects.DWorkEvent;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * One day of a calendar-like parent, owning an ordered list of work events; all access is guarded
 * by the root lock object.
 */
public class WorkDay extends Dependent implements ILinkObject, Serializable {

	/**
	 * List support for WorkEvent children.
	 * 
	 * @see WorkDay#getWorkEvents
	 * @see WorkDay#addWorkEvent
	 * @see WorkDay#removeWorkEvent
	 */
	class WorkEventListSupport extends AbstractKeyedListSupport {

		/**
		 * ListSupport constructor
		 */
		WorkEventListSupport(AbstractClient owner, DWorkEvent[] objects) {
			super(owner, objects);
		}

		/**
		 * Convert from inner type to external type
		 * 
		 * @see AbstractKeyedListSupport#fromInnerData
		 * @return WorkEvent
		 */
		protected Object fromInnerData(Object data) {
			return new WorkEvent((DWorkEvent) data, (WorkDay) owner);
		}

		/**
		 * Get the inner type
		 * 
		 * @see AbstractKeyedListSupport#getInnerType
		 * @return DWorkEvent.class
		 */
		protected Class getInnerType() {
			return DWorkEvent.class;
		}

		/**
		 * Convert from external object type to inner type.
		 * 
		 * @see AbstractKeyedListSupport#toInnerData
		 * @see DWorkEvent
		 */
		protected Object toInnerData(Object target) {
			return ((WorkEvent) target).getInnerData();
		}
	}

	/**
	 * The inner data.
	 */
	private DWorkDay dworkDay;

	/**
	 * A comparator used to sort work events.
	 */
	private transient Comparator workEventComparator = null;

	/**
	 * Transient, so it is rebuilt from the inner data by initialize after deserialization.
	 */
	private transient WorkEventListSupport workEventListSupport;

	protected WorkDay(Categorical parent) {
		this(new DWorkDay(), parent);
		// Marks the object as new after the shared constructor has initialized the empty event
		// list.
		markNew();
	}

	protected WorkDay(DWorkDay dworkDay, Categorical parent) {
		super(dworkDay, parent);
		this.dworkDay = dworkDay;
		initialize(dworkDay);
	}

	private void readObject(ObjectInputStream aInputStream)
			throws ClassNotFoundException, IOException {
		aInputStream.defaultReadObject();
		// Rebuilds the transient list support and comparator, which default reading leaves null.
		initialize(dworkDay);
	}

	private void writeObject(ObjectOutputStream aOutputStream)
			throws IOException {
		// Brings the events into dworkDay so that the serialized inner data holds the current
		// list.
		getInnerData();
		aOutputStream.defaultWriteObject();

	}

	/**
	 * Picks the first unused name of the form prefix plus number; with events "1" and "2" already
	 * named, it yields "3".
	 */
	private String generateWorkEventName() {
		String prefix = ClassUtility.getDisplayName(WorkEvent.class) + " ";
		int n = 1;
		while (getWorkEvent(prefix + n) != null)
			n++;

		return prefix + n;
	}

	/**
	 * Create a new empty work event owned by this day.
	 * 
	 * @return the work event
	 */
	public WorkEvent addWorkEvent() {
		// Naming and adding happen under one lock so two callers cannot generate the same name.
		synchronized (getRootLockObject()) {
			WorkEvent result = new WorkEvent(this);
			result.setName(generateWorkEventName());
			workEventListSupport.addObject(result);
			return result;
		}
	}

	public String getClassType() {
		return "WorkDay";
	}

	/**
	 * Get the day index.
	 * 
	 * @return the day index
	 */
	public short getDayIndex() {
		synchronized (getRootLockObject()) {
			return dworkDay.getDayIndex();
		}
	}

	/**
	 * Get the inner data with any sub-objects resolved.
	 * 
	 * @return DWorkDay
	 */
	protected Object getInnerData() {
		synchronized (getRootLockObject()) {
			super.getInnerData();
			// Copies the current event list into the inner data, so the returned object reflects
			// added and removed events.
			dworkDay
					.setWorkEvents((DWorkEvent[]) workEventListSupport
							.getInnerData());
			return dworkDay;
		}
	}

	/**
	 * Append the work events linked to this work day to the result.
	 */
	public void getLinkedObject(List result) {
		appendLinks(result, getWorkEvents());
	}

	/**
	 * Get the zero-based index of the specified work event in this work day
	 * 
	 * @param workEvent
	 *            to specific workEvent
	 * 
	 * @return the index of the work event, or -1 if it is not known.
	 */
	protected int getWorkEventIndex(WorkEvent workEvent) {
		if (workEvent == null)
			return -1;

		List<WorkEvent> workEvents = getWorkEvents();
		for (int i = 0; i < workEvents.size(); i++) {
			WorkEvent we = workEvents.get(i);
			// Events are matched by key, not by identity, so a different instance with the same
			// key is found.
			if (we.getKey() == workEvent.getKey())
				return i;
		}

		return -1;
	}

	/**
	 * Get a work event of this work day based on its key
	 * 
	 * @param key
	 *            to specific workEvent
	 * 
	 * @return the work event
	 */
	public WorkEvent getWorkEvent(long key) {
		synchronized (getRootLockObject()) {
			return (WorkEvent) workEventListSupport.getObject(key);
		}
	}

	/**
	 * Get a work event of this work day based on its name
	 * 
	 * @param name
	 *            to specific workEvent
	 * 
	 * @return the work event
	 */
	public WorkEvent getWorkEvent(String name) {
		synchronized (getRootLockObject()) {
			return (WorkEvent) workEventListSupport.getObject(name);
		}
	}

	/**
	 * Get the work events for this day, sorted by their natural order.
	 * 
	 * @return the events
	 */
	public List<WorkEvent> getWorkEvents() {
		synchronized (getRootLockObject()) {
			List<WorkEvent> result = new Vector<WorkEvent>();
			result.addAll(workEventListSupport.getAllObjects());
			// Sorted on every call; the result is a new list, so changes to it do not affect this
			// day.
			Collections.sort(result, workEventComparator);
			return result;
		}
	}

	/**
	 * Initialize this object from the specified inner data
	 * 
	 * @param innerData
	 *            to specific workDay
	 */
	private void initialize(DWorkDay innerData) {
		// On the first call the list support is created; afterwards it is refreshed in place so
		// existing holders keep a valid reference.
		if (workEventListSupport == null)
			workEventListSupport = new WorkEventListSupport(this, innerData
					.getWorkEvents());
		else
			workEventListSupport.refresh(innerData.getWorkEvents());

		// Ordering comes from WorkEvent.compareTo.
		workEventComparator = new Comparator<WorkEvent>() {
			public int compare(WorkEvent o1, WorkEvent o2) {
				return o1.compareTo(o2);
			}

			/**
			 * Indicate whether the given work event compares equal to this
			 * comparator.
			 */
			public boolean equals(Object obj) {
				if (obj instanceof WorkEvent)
					return ((WorkEvent) obj).compareTo(this) == 0;
				else
					return false;
			}
		};
	}

	protected void parentSaved() {
		synchronized (getRootLockObject()) {
			// Passes null, so the list support handles the save as applying to all events.
			workEventListSupport.objectSaved(null);
		}
	}

	public void removeWorkEvent(WorkEvent object) {
		synchronized (getRootLockObject()) {
			workEventListSupport.removeObject(object);
		}
	}

	/**
	 * Set the day index
	 * 
	 * @param index
	 *            the new day index
	 */
	protected void setDayIndex(int index) {
		synchronized (getRootLockObject()) {
			short oldValue = getDayIndex();
			dworkDay.setDayIndex((short) index);
			// The event carries values read before and after the change; the index is narrowed to
			// short, so values outside the short range wrap.
			firePropertyChange("dayIndex", oldValue, getDayIndex());
		}
	}

	/**
	 * Set the inner data
	 * 
	 * @param innerData
	 *            to specific workDay
	 */
	protected void setInnerData(DWorkDay innerData) {
		synchronized (getRootLockObject()) {
			super.setInnerData(innerData);
			dworkDay = innerData;
			// With null inner data the event list is not rebuilt and keeps its previous content.
			if (dworkDay != null) {
				initialize(dworkDay);
			}
		}
	}
}
