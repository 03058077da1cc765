package com.lorvetro.shopflow.common.event;

/**
 * KeyedObjectChangedEvent is a ServerEvent about changes to keyed
 * Shop Flow server objects, such as a DShopOrder.
 * The event is Serializable so it may be passed by value to
 * remote listeners.
 *
 */
public class KeyedObjectChangedEvent extends ServerEvent {

	/**
	 * serialVersionUID <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 1L;
	
	private short objectType;
	private long objectKey;
	private String objectName;
	private String objectClassName;

	/**
	 * KeyedObjectChangedEvent constructor
	 * 
	 * @param objectType
	 * @param objectKey
	 * @param objectName
	 * @param objectClassName
	 */
	public KeyedObjectChangedEvent(short objectType, long objectKey, String objectName, String objectClassName) {
		// The key is boxed to a Long and becomes the EventObject source returned by getSource.
		super(objectKey);
		this.objectType = objectType;
		this.objectKey = objectKey;
		this.objectName = objectName;
		this.objectClassName = objectClassName;
	}

	/**
	 * Hash and equality use only objectKey and objectType; name and class name are ignored. The
	 * setters change both fields, so an event mutated while inside a hashed collection may no
	 * longer be found.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit key into an int. For example, key 0x100000001 XOR 1 gives 0x100000000,
		// which casts to 0.
		result = prime * result + (int) (objectKey ^ (objectKey >>> 32));
		result = prime * result + objectType;
		return result;
	}

	public boolean equals(Object obj) {
		// Subclass instances match here as well; ObjectSavedEvent and ObjectDeletedEvent narrow
		// this by their own type.
		if (obj instanceof KeyedObjectChangedEvent) {
			KeyedObjectChangedEvent other = (KeyedObjectChangedEvent)obj;
			if (this.objectKey == other.objectKey && this.objectType == other.objectType) {
				return true;
			}
		}
		return false;
	}

	/** Getters and Setters */
	public short getObjectType() {
		return objectType;
	}

	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}

	public long getObjectKey() {
		return objectKey;
	}

	public void setObjectKey(long objectKey) {
		this.objectKey = objectKey;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectClassName() {
		return objectClassName;
	}

	public void setObjectClassName(String objectClassName) {
		this.objectClassName = objectClassName;
	}

	/** 
	  * toString
	  * override the default implementation
	  */
	public String toString() {
		return new StringBuilder("KeyedObjectChangedEvent: objectType=").append(objectType).append(", ")
		           .append("objectKey=").append(objectKey).append(", ")
		           .append("objectName=").append(objectName).append(", ")
		           .append("className=").append(objectClassName).append(", ")
		           .append(super.toString()).toString();
	}
}
