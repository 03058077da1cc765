package com.lorvetro.shopflow.common.event;

/**
 * ATRowSavedEvent is an ATRowChangedEvent where change type is Saved
 *
 */
public class ATRowSavedEvent extends ATRowChangedEvent {

	/**
	 * serialVersionUID <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ATRowSavedEvent constructor
	 * 
	 * @param definitionName
	 * @param objectType
	 * @param objectKey
	 * @param objectName
	 * @param objectClassName
	 */
	public ATRowSavedEvent(String definitionName, short objectType, long objectKey, String objectName, String objectClassName) {
		super(definitionName, objectType, objectKey, objectName, objectClassName);
	}

	public boolean equals(Object obj) {
		// Only another ATRowSavedEvent can be equal, so saved and deleted events for the same row
		// never match. The parent decides the rest.
		if (obj instanceof ATRowSavedEvent) {
			return super.equals(obj);
		}
		else {
			return false;
		}
	}

	public String toString() {
		return new StringBuilder("ATRowSavedEvent: ").append(super.toString()).toString();
	}
}
