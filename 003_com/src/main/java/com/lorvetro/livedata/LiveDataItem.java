package com.lorvetro.livedata;

import com.lorvetro.core.eventlog.EventLog;

import java.lang.reflect.Constructor;

/**
 * The LiveDataItem class encapsulates data which defines a FactoryLink item (tag).
 *
 */
public class LiveDataItem extends LiveDataBase {
    /**
     * Set through setName, which rejects null or blank values and stores the name trimmed.
     */
    private String name; // Required.
    private String type;
    private boolean active;
    private String defaultValue;
    private int validityTime;

    // Cached references
    transient LiveDataItems parent;
    /**
     * Created lazily by getFTLDItem and released by stop; while it is null the property-based
     * fallbacks in the access and type getters are used.
     */
    transient FTLDItem ftldItem;
    /**
     * Fetched once from the server; after a failed lookup it becomes an empty array, so the lookup
     * is not retried for this item.
     */
    transient ItemProperty[] properties;

public LiveDataItem() {
	super();
}
/**
 * Start this item.
 */
protected void start() throws FTException {
	// Creating the underlying item also pushes the current active flag and requested type to it.
	getFTLDItem(); // get the underlying FT API MDL DataLink item.
}
/**
 * Stop this item.
 */
protected void stop() throws FTException {
	if(ftldItem != null) {
		// Detaching from the parent's collection before clearing the reference lets a later start
		// create a fresh item.
		getParent().getFTLDItems().remove(ftldItem);
		ftldItem = null;
	}
}
/**
 * Return the parent group
 * for this item.
 */
public LiveDataItems getParent() {
	return parent;
}
/**
 * Set the parent group
 * for this item.
 */
protected void setParent(LiveDataItems p) {
	parent = p;
}
/**
 * Get the readable attribute.
 */
public boolean isReadable() throws FTException {
	// Get item property values (property 5 holds the access rights).
	if(ftldItem == null) {
		// Before the item is created, access rights come from the server's item properties so no
		// item needs to be added just to query them. Bit 1 means readable.
		ItemProperty p = getItemProperty(5);
		if(p != null && p.getValue() instanceof Number) {
			int accessRights = ((Number)p.getValue()).intValue();
			return (accessRights & 1) != 0;
		}
	}
	
	// Reached when the item exists or the property is missing or not numeric; this creates the
	// item if needed.
	return getFTLDItem().getReadable();
}
/**
 * Get the writable attribute.
 */
public boolean isWritable() throws FTException {
	// Get item property values (property 5 holds the access rights).
	if(ftldItem == null) {
		// Same fallback as isReadable; bit 2 means writable, so a value of 3 is both readable and
		// writable.
		ItemProperty p = getItemProperty(5);
		if(p != null && p.getValue() instanceof Number) {
			int accessRights = ((Number)p.getValue()).intValue();
			return (accessRights & 2) != 0;
		}
	}
	
	return getFTLDItem().getWritable();
}
/**
 * Get the canonical type.
 */
public String getCanonicalType() throws FTException {
	// Get item property values (property 1 holds the data type).
	if(ftldItem == null) {
		// Before the item is created, the type code from property 1 is formatted by toVTString,
		// e.g. 8195 gives "VT_I4 | VT_ARRAY".
		ItemProperty p = getItemProperty(1);
		if(p != null && p.getValue() instanceof Number) {
			int canonicalType = ((Number)p.getValue()).intValue();
			return toVTString(canonicalType);
		}
	}
	
	return getFTLDItem().getCanonicalType();
}
/**
 * String view.
 */
public String toString() {
	return getName();
}
/**
 * Get the active flag.
 */
public boolean isActive() {
	return active;
}
/**
 * Get the default value.
 */
public Object getDefaultValue() {
    // Coerce.
    try {
        // A type that cannot be resolved, or a failed conversion, falls back to returning the raw
        // string.
        Class valueTypeClass = getJavaClass(type);
        if(valueTypeClass != null) {
            return coerceToType(defaultValue, valueTypeClass);
        }
    }
    catch(Exception e) {
        EventLog.logException(e, this, "getDefaultValue()");

    }
    
	return defaultValue;
}
/*
 * Get the default value as a string.
 */
public Object _getDefaultValue() {
	return defaultValue;
}
/**
 * Get the Java class for the specified type string.
 * This will be a deserialized value, e.g. <code>Float</code> etc.
 */
private Class getJavaClass(String typeString) throws FTException {
       // Get the type.
    if (typeString == null || "NATIVE".equals(typeString)) {
        ItemProperty p = getItemProperty(1);
        if(p != null && p.getValue() instanceof Number) {
            int nativeType = ((Number)p.getValue()).intValue();
            // Only scalar codes are mapped; array and other codes return null, which leaves the
            // default value as a string.
            switch (nativeType) {
                case FTLDConstants.VT_I2: // VT_I2, short
                    return Short.class;
                case FTLDConstants.VT_I4: // VT_I4, long
                    return Integer.class;
                case FTLDConstants.VT_R4: // VT_R4, float
                    return Float.class;
                case FTLDConstants.VT_R8: // VT_R8, double
                    return Double.class;
                case FTLDConstants.VT_BOOL: // VT_BOOL, boolean
                    return Boolean.class;
                case FTLDConstants.VT_I1: // VT_I1, byte
                    return Byte.class;
                case FTLDConstants.VT_BSTR: // VT_BSTR, String
                    return String.class;
            }
        }
    }
    else {
        // Normalize simple type name
        if (String.class.getName().equals(typeString)) 
            return String.class;
        // Only fully qualified names such as "java.lang.Integer" match; a simple name returns
        // null.
        if (Integer.class.getName().equals(typeString)) 
            return Integer.class;
        if (Long.class.getName().equals(typeString)) 
            return Long.class;
        if (Short.class.getName().equals(typeString)) 
            return Short.class;
        if (Float.class.getName().equals(typeString)) 
            return Float.class;
        if (Double.class.getName().equals(typeString)) 
            return Double.class;
        if (Boolean.class.getName().equals(typeString)) 
            return Boolean.class;
        if (Byte.class.getName().equals(typeString)) 
            return Byte.class;
    }
    return null;
}


/**
 * Get the item name.
 */
public String getName() {
	return name;
}
/**
 * Get the item data source type.
 */
public String getType() {
	// A null type is reported as "NATIVE", and setters translate "NATIVE" back to null when
	// passing it on.
	return type == null ? "NATIVE" : type;
}
/**
 * Get the validity time.
 */
public int getValidityTime() {
	return validityTime;
	
}
/**
 * Set the active flag.
 */
public void setActive(boolean newVal) throws FTException {
    boolean oldVal = isActive();
    active = newVal;
    // The event reports the value after the assignment, and the change is forwarded to a live item
    // only if one exists.
    firePropertyChange("active", oldVal, isActive());
	// Set associated item if available.
	if(ftldItem != null) {
		ftldItem.setActive(isActive());
	}
}
/**
 * Set the default value.
 */
public void setDefaultValue(Object val) {
	Object oldVal = defaultValue;
    // Stored as its string form; getDefaultValue converts it back using the item's type.
    defaultValue = val != null ? val.toString() : null;
	firePropertyChange("defaultValue", oldVal, val);
}
/**
 * Set the item name.
 */
public void setName(String newVal) throws FTException {
	// Set the item name.
	if(newVal == null || newVal.trim().equalsIgnoreCase(""))
		throw new FTException(21);
	String oldVal = getName();
	name = newVal.trim();
	firePropertyChange("name", oldVal, getName());
}
/**
 * Set the item data source type.
 */
public void setType(String newVal) throws FTException {
	// Listeners and the underlying item see null rather than "NATIVE", so both spellings count as
	// the same value.
	String oldVal = "NATIVE".equals(getType()) ? null : getType();
	type = newVal;
	firePropertyChange("type", oldVal, "NATIVE".equals(getType()) ? null : getType());
	if(ftldItem != null) {
		ftldItem.setRequestedType("NATIVE".equals(getType()) ? null : getType());
	}
}
/**
 * Set the validity time.
 */
public void setValidityTime(int newVal) {
	int oldVal = getValidityTime();
	validityTime = newVal;
	firePropertyChange("validityTime", oldVal, getValidityTime());
}
/**
 * Get the underlying FT API Data Link item.
 */
public FTLDItem getFTLDItem() throws FTException {
	if(ftldItem == null) {
        // Throws NullPointerException if no LiveDataGroup ancestor is set. A null result leaves
        // the field null, and the next call tries again.
        ftldItem = ((LiveDataGroup)getParent(LiveDataGroup.class)).getFTLDGroup().addItem(getName());
		// Set associated FT data link item requested type.
		if(ftldItem != null) {
            ftldItem.setActive(isActive());
	        ftldItem.setRequestedType("NATIVE".equals(getType()) ? null : getType());
		}
	}
	
	return ftldItem;
}
/**
 * Get an item property by id.
 */
private ItemProperty getItemProperty(int id) {
	ItemProperty properties[] = getItemProperties();
	if(properties != null) {
		for(int k = 0; k < properties.length; k++) {
			if(properties[k].getId() == id)
				return properties[k];
		}
	}
	
	return null;
}
/**
 * Get properties for this item.
 */
private ItemProperty[] getItemProperties() {
	if(this.properties == null) {
		// Attempt to get properties.
		LiveDataServer server = (LiveDataServer)getParent(LiveDataServer.class);
		// With no server ancestor the cache stays null, so the lookup is tried again on the next
		// call.
		if(server != null) {
	        try {
	        	this.properties = server.getFTLDServer().getItemProperties(getName());
	        }
	        catch(Throwable t) {
	        	EventLog.logException(t, this, "getItemProperties(" + getName() + ")");
	        }
	        
	        if(this.properties == null) {
	        	this.properties = new ItemProperty[0];
	        }
		}
	}
	
	return this.properties;
}
/**
 * toVTString.
 */
private String toVTString(int vt) {
  switch(vt) {
    case FTLDConstants.VT_EMPTY:
      return "VT_EMPTY";
    case FTLDConstants.VT_NULL:
      return "VT_NULL";
    case FTLDConstants.VT_I2:
      return "VT_I2";
    case FTLDConstants.VT_I4:
      return "VT_I4";
    case FTLDConstants.VT_R4:
      return "VT_R4";
    case FTLDConstants.VT_R8:
      return "VT_R8";
    case FTLDConstants.VT_DATE:
      return "VT_DATE";
    case FTLDConstants.VT_BSTR:
      return "VT_BSTR";
    case FTLDConstants.VT_ERROR:
      return "VT_ERROR";
    case FTLDConstants.VT_BOOL:
      return "VT_BOOL";
    case FTLDConstants.VT_I1:
      return "VT_I1";

    case FTLDConstants.VT_I2 | FTLDConstants.VT_ARRAY:
      return "VT_I2 | VT_ARRAY";
    case FTLDConstants.VT_I4 | FTLDConstants.VT_ARRAY:
      return "VT_I4 | VT_ARRAY";
    case FTLDConstants.VT_R4 | FTLDConstants.VT_ARRAY:
      return "VT_R4 | VT_ARRAY";
    case FTLDConstants.VT_R8 | FTLDConstants.VT_ARRAY:
      return "VT_R8 | VT_ARRAY";
    case FTLDConstants.VT_BSTR | FTLDConstants.VT_ARRAY:
      return "VT_BSTR | VT_ARRAY";
    case FTLDConstants.VT_I1 | FTLDConstants.VT_ARRAY:
      return "VT_I1 | VT_ARRAY";
    default: 
      // If a complex type.
      if(vt > FTLDConstants.VT_TYPEMASK)
        return "0x" + Integer.toHexString(vt);
      else
        return Integer.toString(vt);
  }
}
/**
 * Coerce to type.
 */
private Object coerceToType(String val, Class type) throws Exception {
    // If string.
    if(type == String.class)
        return val;
        
    // If number or system convertible type.
    if(type == Integer.class ||
        type == Long.class ||
        type == Short.class ||
        type == Float.class ||
        type == Double.class ||
        type == Boolean.class ||
        type == Byte.class) {
        // An empty or null default gives null rather than a parse failure; a value like "abc" for
        // Integer throws from the constructor.
        if(val != null && val.length() > 0) {
            Constructor cons = type.getConstructor(new Class[] { String.class });
            return cons.newInstance(new Object[] { val });
        }
        return null;
    }
    
    // Unhandled class.
    throw new IllegalArgumentException(type.getName() + " not supported");
}
}
