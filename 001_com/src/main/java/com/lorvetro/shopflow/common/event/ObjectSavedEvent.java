package com.lorvetro.shopflow.common.event;

/**
 * ObjectSavedEvent is a KeyedObjectChangedEvent where change type is Saved
 *
 */
public class ObjectSavedEvent extends KeyedObjectChangedEvent {

	/**
	 * serialVersionUID <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ObjectSavedEvent constructor
	 * 
	 * @param objectType
	 * @param objectKey
	 * @param objectName
	 * @param objectClassName
	 */
	public ObjectSavedEvent(short objectType, long objectKey, String objectName, String objectClassName) {
		super(objectType, objectKey, objectName, objectClassName);
	}

	public boolean equals(Object obj) {
		// Only another ObjectSavedEvent can be equal, so a deleted event with the same key and
		// type never matches.
		if (obj instanceof ObjectSavedEvent) {
			return super.equals(obj);
		}
		else {
			return false;
		}
	}

	public String toString() {
		return new StringBuilder("ObjectSavedEvent: ").append(super.toString()).toString();
	}
}
