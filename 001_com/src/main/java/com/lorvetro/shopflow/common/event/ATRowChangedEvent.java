package com.lorvetro.shopflow.common.event;

/**
 * ATRowChangedEvent is a KeyedObjectChangedEvent about a row of an application table;
 * besides the row's key, type and name it carries the name of the table definition
 * the row belongs to.
 *
 */
public class ATRowChangedEvent extends KeyedObjectChangedEvent {

	/**
	 * serialVersionUID <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 1L;

	private String definitionName;

	/**
	 * ATRowChangedEvent constructor
	 * 
	 * @param definitionName
	 * @param objectType
	 * @param objectKey
	 * @param objectName
	 * @param objectClassName
	 */
	public ATRowChangedEvent(String definitionName, short objectType, long objectKey, String objectName, String objectClassName) {
		super(objectType, objectKey, objectName, objectClassName);
		this.definitionName = definitionName;
	}

	/**
	 * Mixes definitionName into the super hash with the same field that equals compares, so equal
	 * events always hash alike.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((definitionName == null) ? 0 : definitionName.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		// Both objects must be ATRowChangedEvents and equal as KeyedObjectChangedEvents. A null
		// definitionName equals only another null.
		if (obj instanceof ATRowChangedEvent && super.equals(obj)) {
			String other = ((ATRowChangedEvent)obj).definitionName;
			return (definitionName == null) ? (other == null) : definitionName.equals(other);
		}
		return false;
	}

	/** Getters and Setters */
	public String getDefinitionName() {
		return definitionName;
	}

	/**
	 * Changing definitionName on an event held in a hash set or map changes its hash, and the
	 * event can no longer be found there.
	 */
	public void setDefinitionName(String definitionName) {
		this.definitionName = definitionName;
	}

	/** 
	  * toString
	  * override the default implementation
	  */
	public String toString() {
		return new StringBuilder("ATRowChangedEvent: definitionName=").append(definitionName).append(", ")
		           .append(super.toString()).toString();
	}
}
