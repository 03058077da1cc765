package com.lorvetro.common.util.persistence;

/**
 * An IMemento allows its owner to store and retrieve 
 * simple data. Multiple sibling elements may have the same type.
 */
public interface IMemento {
	
	/**
	 * Key under which createChild(type, id) stores the id, so getID can read it back.
	 */
	public static final String TAG_ID = "IMemento.id";

	public IMemento createChild(String type);
	
	/**
	 * id is the tag value to categorize similar children
	 */
	public IMemento createChild(String type, String id);
	
	public IMemento getChild(String type);

	/**
	 * Takes an id, not a type, unlike createChild and getChild.
	 */
	public IMemento getOrCreateChild(String id);
	
	/**
	 * Several siblings may share a type, so this returns all of them rather than the first.
	 */
	public IMemento[] getChildren(String type);
	
	public Float getFloat(String key);
	
	public String getID();
	
	public Integer getInteger(String key);

	public String getString(String key);

	public String getTextData();
	
	public void putFloat(String key, float f);

	public void putInteger(String key, int n);

	public void putMemento(IMemento memento);
	
	public void putString(String key, String value);
	
	public void putTextData(String data);
	
	/**
	* Removes the given child.
	* @param memento IMemento
	*/
	public void removeChild(IMemento memento);
}
