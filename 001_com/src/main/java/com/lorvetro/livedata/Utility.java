package com.lorvetro.livedata;

class Utility {
	/**
	 * Returns a type array and fills with list.
	 */
	static Object[] toArray(Class c, java.util.List list) {
		// Sized from the list so toArray fills it in place; a null list gives an empty array of
		// the given type.
		Object[] o = (Object[])java.lang.reflect.Array.newInstance(c, (list != null ? list.size() : 0));
		if (list != null) return list.toArray(o);
		else return o;		
	}
	static String stripClassName(String name) {
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
