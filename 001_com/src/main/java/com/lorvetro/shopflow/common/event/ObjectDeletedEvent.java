package com.lorvetro.shopflow.common.event;

/**
 * ObjectDeletedEvent is a KeyedObjectChangedEvent where change type is Deleted
 *
 */
public class ObjectDeletedEvent extends KeyedObjectChangedEvent {
	
	/**
	 * serialVersionUID <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ObjectDeletedEvent constructor
	 * 
	 * @param objectType
	 * @param objectKey
	 * @param objectName
	 * @param objectClassName
	 */
	public ObjectDeletedEvent(short objectType, long objectKey, String objectName, String objectClassName) {
		super(objectType, objectKey, objectName, objectClassName);
	}

	public boolean equals(Object obj) {
		// Only another ObjectDeletedEvent can be equal, so a saved event with the same key and
		// type never matches.
		if (obj instanceof ObjectDeletedEvent) {
			return super.equals(obj);
		}
		else {
			return false;
		}
	}
	
	public String toString() {
		return new StringBuilder("ObjectDeletedEvent: ").append(super.toString()).toString();
	}
}
