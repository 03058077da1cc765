package com.lorvetro.shopflow.common.event;

/**
 * ATRowDeletedEvent is an ATRowChangedEvent where change type is Deleted
 *
 */
public class ATRowDeletedEvent extends ATRowChangedEvent {
	
	/**
	 * serialVersionUID <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ATRowDeletedEvent constructor
	 * 
	 * @param definitionName
	 * @param objectType
	 * @param objectKey
	 * @param objectName
	 * @param objectClassName
	 */
	public ATRowDeletedEvent(String definitionName, short objectType, long objectKey, String objectName, String objectClassName) {
		super(definitionName, objectType, objectKey, objectName, objectClassName);
	}

	public boolean equals(Object obj) {
		// Only another ATRowDeletedEvent can be equal, so a deleted and a saved event for the same
		// row never compare equal. The parent decides the rest.
		if (obj instanceof ATRowDeletedEvent) {
			return super.equals(obj);
		}
		else {
			return false;
		}
	}
	
	public String toString() {
		return new StringBuilder("ATRowDeletedEvent: ").append(super.toString()).toString();
	}
}
