/*
 * Wraps one named live-data point inside a group and keeps its settings: name, requested type,
 * active flag, default value text and validity time. It binds lazily to an FTLDItem created
 * through the enclosing group's FTLDGroup. Setters fire property changes and, once the FTLDItem
 * exists, push the active flag and requested type to it. Until that binding exists, the
 * access-rights and datatype queries answer from item properties fetched once from the enclosing
 * server's FTLDServer, so they need not create the FTLDItem. start() binds the item and stop()
 * removes it from the parent's FTLD item collection.
 */
package com.lorvetro.livedata;

import com.lorvetro.core.eventlog.EventLog;

import java.lang.reflect.Constructor;

public class LiveDataItem extends LiveDataBase {
	private String name;
	private String type;
	private boolean active;
	private String defaultValue;
	private int validityTime;
	transient LiveDataItems parent;
	transient FTLDItem ftldItem;
	transient ItemProperty[] properties;
	
protected void start() throws FTException {
	getFTLDItem();
}
protected void stop() throws FTException {
	// Removing the item from the parent's FTLD items and clearing the reference lets a later
	// start() or getFTLDItem() add a fresh item.
	if (ftldItem != null) {
		getParent().getFTLDItems().remove(ftldItem);
		ftldItem = null;
	}
}
public LiveDataItems getParent() {
	return parent;
}
protected void setParent(LiveDataItems parent) {
	this.parent = parent;
}
public boolean isReadable() throws FTException {
	// Property 5 is read as a bit mask where bit 1 means readable, so a value of 3 gives true here
	// and in isWritable(). If the property is missing or not a Number, control falls through and
	// the FTLDItem is created and asked instead.
	if (ftldItem == null) {
		ItemProperty p = getItemProperty(5); // ITEM_ACCESS_RIGHTS
		if (p != null && p.getValue() instanceof Number) {
			int i = ((Number)p.getValue()).intValue();
			if ((i & 1) != 0) return true; // ITEM_ACCESS_RIGHTS_READABLE
			else return false;
		}
	}
	return getFTLDItem().getReadable();
}
public boolean isWritable() throws FTException {
	if (ftldItem == null) {
		ItemProperty p = getItemProperty(5); // ITEM_ACCESS_RIGHTS
		// Same as isReadable() but tests bit 2, so a property value of 1 gives false here.
		if (p != null && p.getValue() instanceof Number) {
			int i = ((Number)p.getValue()).intValue();
			if ((i & 2) != 0) return true; // ITEM_ACCESS_RIGHTS_WRITEABLE
			else return false;
		}
	}
	return getFTLDItem().getWritable();
}
public String getCanonicalType() throws FTException {
	// Property 1 is turned into a name by toVTString(); without it the FTLDItem is created and
	// asked.
	if (ftldItem == null) {
		ItemProperty p = getItemProperty(1); // ITEM_CANONICAL_DATATYPE
		if (p != null && p.getValue() instanceof Number) {
			int i = ((Number)p.getValue()).intValue();
			return toVTString(i);
		}
	}
	return getFTLDItem().getCanonicalType();
}
public boolean isActive() {
	return active;
}
/**
 * Converts the default value to its implied type.
 */
public Object getDefaultValue() {
	// The stored text is converted by a String constructor of the class chosen by getJavaClass().
	// For example, type java.lang.Integer with text "42" gives Integer 42, while text "abc"
	// throws, is logged, and the raw string is returned. An unresolved type also returns the raw
	// string.
	try {
		Class c = getJavaClass(type);
		if (c != null) return coerceToType(defaultValue, c);
	}
	catch (Exception x) {
		EventLog.logException(x, this, "getDefaultValue()");
	}
	return defaultValue;
}
public Object _getDefaultValue() {
	return defaultValue;
}
private Class getJavaClass(String type) throws FTException {
	// With no type or NATIVE, the class is chosen from the canonical datatype property. Any other
	// type must be one of the listed java.lang wrapper class names; anything else gives null.
	if (type == null || "NATIVE".equals(type)) {
		ItemProperty p = getItemProperty(1); // ITEM_CANONICAL_DATATYPE
		if (p != null && p.getValue() instanceof Number) {
			int i = ((Number)p.getValue()).intValue();
			switch (i) {
				case 16 : return Byte.class;
				case 2 : return Short.class;
				case 3 : return Integer.class;
				case 4 : return Float.class;
				case 5 : return Double.class;
				case 8 : return String.class;
				case 11 : return Boolean.class;
			}
		}
	}
	else {
		if (String.class.getName().equals(type)) return String.class;
		else if (Integer.class.getName().equals(type)) return Integer.class;
		else if (Long.class.getName().equals(type)) return Long.class;
		else if (Short.class.getName().equals(type)) return Short.class;
		else if (Float.class.getName().equals(type)) return Float.class;
		else if (Double.class.getName().equals(type)) return Double.class;
		else if (Boolean.class.getName().equals(type)) return Boolean.class;
		else if (Byte.class.getName().equals(type)) return Byte.class;
	}
	return null;
}
public String getName() {
	return name;
}
public String getType() {
	// A null type is reported as NATIVE, and setType() and getFTLDItem() pass NATIVE on as a null
	// requested type.
	return (type == null ? "NATIVE" : type);
}
public int getValidityTime() {
	return validityTime;
}
public void setActive(boolean active) throws FTException {
	boolean oldValue = isActive();
	this.active = active;
	firePropertyChange("active", oldValue, isActive());
	// The FTLDItem receives the new flag only if it already exists; otherwise getFTLDItem()
	// applies it on creation.
	if (ftldItem != null) ftldItem.setActive(isActive());
}
public void setDefaultValue(Object value) {
	Object oldValue = defaultValue;
	// The value is kept only as its toString() text, while the event carries the original object;
	// getDefaultValue() converts the text back.
	defaultValue = (value != null ? value.toString() : null);
	firePropertyChange("defaultValue", oldValue, value);
}
public void setName(String name) throws FTException {
	// Null or blank names are rejected with error code 21, and stored names are trimmed.
	if (name == null || name.trim().equalsIgnoreCase("")) throw new FTException(21);
	String oldValue = getName();
	this.name = name.trim();
	firePropertyChange("name", oldValue, getName());
}
public void setType(String type) throws FTException {
	// Old and new values in the event use null rather than NATIVE, so setting null and setting
	// NATIVE look the same to listeners.
	String oldValue = ("NATIVE".equals(getType()) ? null : getType());
	this.type = type;
	firePropertyChange("type", oldValue, ("NATIVE".equals(getType()) ? null : getType()));
	if (ftldItem != null) ftldItem.setRequestedType("NATIVE".equals(getType()) ? null : getType());
}
public void setValidityTime(int validityTime) {
	int oldValue = getValidityTime();
	this.validityTime = validityTime;
	firePropertyChange("validityTime", oldValue, getValidityTime());
}
public FTLDItem getFTLDItem() throws FTException {
	if (ftldItem == null) {
		// The item is added by name to the FTLDGroup of the enclosing LiveDataGroup, then given
		// the current active flag and requested type, so settings made before binding take effect.
		ftldItem = ((LiveDataGroup)getParent(LiveDataGroup.class)).getFTLDGroup().addItem(getName());
		if (ftldItem != null) {
			ftldItem.setActive(isActive());
			ftldItem.setRequestedType("NATIVE".equals(getType()) ? null : getType());
		}
	}
	return ftldItem;
}
private ItemProperty getItemProperty(int id) {
	// Returns the first property whose id matches, or null when none matches or no properties
	// could be fetched.
	ItemProperty[] p = getItemProperties();
	if (p != null) {
		for (int i=0; i<p.length; i++) {
			if (p[i].getId() == id) return p[i];
		}
	}
	else return null;
	return null;
}
private ItemProperty[] getItemProperties() {
	// Properties are fetched once by item name and cached. A failure is logged and replaced by an
	// empty array, so the fetch is not retried. Without an enclosing LiveDataServer the cache
	// stays null and each call looks again.
	if (properties == null) {
		LiveDataServer s = (LiveDataServer)getParent(LiveDataServer.class);
		if (s != null) {
			try {
				properties = s.getFTLDServer().getItemProperties(getName());
			}
			catch (Throwable x) {
				EventLog.logException(x, this, new StringBuffer().append("getItemProperties(").append(getName()).append(")").toString());
			}
			if (properties == null) properties = new ItemProperty[0];
		}
	}
	return properties;
}
private String toVTString(int vt) {
	switch (vt) {
		case 0 :
			return "VT_EMPTY";
		case 1 :
			return "VT_NULL";
		case 16 :
			return "VT_I1";
		case 2 : 
			return "VT_I2";
		case 3 : 
			return "VT_I4";
		case 4 : 
			return "VT_R4";
		case 5 : 
			return "VT_R8";
		case 8 : 
			return "VT_BSTR";
		case 11 : 
			return "VT_BOOL";
		case 7 : 
			return "VT_DATE";
		case 10 : 
			return "VT_ERROR";
		case 8208 : 
			return "VT_I1 | VT_ARRAY";
		case 8194 : 
			return "VT_I2 | VT_ARRAY";
		case 8195 : 
			return "VT_I4 | VT_ARRAY";
		case 8196 : 
			return "VT_R4 | VT_ARRAY";
		case 8197 : 
			return "VT_R8 | VT_ARRAY";
		case 8200 : 
			return "VT_BSTR | VT_ARRAY";
		default :
			// Values outside the listed cases print in hex above 4095, so 8201 gives 0x2009, and
			// in decimal otherwise, so 9 gives 9.
			if (vt > 4095) return new StringBuffer().append("0x").append(Integer.toHexString(vt)).toString();
			else return Integer.toString(vt);
	}
}
private Object coerceToType(String value, Class type) throws Exception {
	if (type == String.class) return value;
	else if (type == Integer.class ||
	type == Long.class ||
	type == Short.class ||
	type == Float.class ||
	type == Double.class ||
	type == Boolean.class ||
	type == Byte.class) {
		// Empty or null text gives null rather than an exception; text the constructor rejects
		// throws, which getDefaultValue() catches.
		if (value != null && value.length() > 0) {
			Constructor c = type.getConstructor(new Class[] { String.class });
			Object o = c.newInstance(new Object[] { value });
			return o;
		}
		else return null;
	}
	else throw new IllegalArgumentException(new StringBuffer().append(type.getName()).append(" not supported").toString());
}
public String toString() {
	return getName();
}
}
