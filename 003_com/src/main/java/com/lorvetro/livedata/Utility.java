package com.lorvetro.livedata;

import java.lang.reflect.Array;
import java.util.List;

class Utility {
/**
 * Convert a list to a typed array.
 *
 * @param cls java.lang.Class
 * @param collection java.util.List
 */
static Object[] toArray(Class cls, List collection) {
    // The array has the given component type, so callers can cast it, e.g. to LiveDataItem[]; a
    // null list gives an empty array.
    Object values[] = (Object[])Array.newInstance(cls, collection != null ? collection.size() : 0);
    return collection != null ? collection.toArray(values) : values;
}
/**
 * Strip the package part from a fully-qualified class name.
 */
static String stripClassName(String key) {
	// A name with no dot is returned whole, since lastIndexOf gives -1.
	return key.substring(key.lastIndexOf('.') + 1);
}
}
