package com.lorvetro.shopflow.common.utility;

import com.lorvetro.shopflow.common.dataobjects.DDataObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Hashtable;

public class DataObjectCopier {
	
	private static Hashtable reflectedCache = new Hashtable();
	
	/** Performs a deep copy of a java object.  This method requires that the object
	 *    implement the Serializable interface. */
	public static Object deepCopy(Object oldObj) throws Exception {
		ObjectOutputStream oos = null;
		ObjectInputStream ois = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(oldObj);
			oos.flush();
			// The bytes must be fully flushed before reading back, otherwise the input stream may
			// see a truncated object.
			ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
			ois = new ObjectInputStream(bin);
			return ois.readObject();
		} catch (Exception e) {
			throw e;
		} finally {
			if (oos != null) {
				oos.close();
			}
			if (ois != null) {
				ois.close();
			}
		}
	}
	
	/** Copy from the properties of one data object to the properties of another.  Does
	 *    not assume the objects are of the same type.  Notably, it copies private fields
	 *    of all superclasses, but does not copy private fields to subclasses (i.e. there
	 *    is no problem with shadowed variables, just that values are not propogated downward). */
	public static void copy(DDataObject from, DDataObject to) throws Exception {
		if ((to == null) || (from == null)) {
			return;
		}
		Class fromClass = from.getClass();
		Class toClass = to.getClass();
		
		ArrayList fromClassFields = getFields(fromClass);
		ArrayList toClassFields = getFields(toClass);
		
		for (int i=0;i<fromClassFields.size();i++) {
			Field f = (Field)fromClassFields.get(i);
			// Field equality includes the declaring class, so only fields declared in a class that
			// both objects share are copied; same-named fields in unrelated classes are skipped.
			if (toClassFields.contains(f)) {
				Object val = f.get(from);
				f.set(to, val);
			}
		}
	}
	
	/**
	 * Same field-by-field shallow copy as the DDataObject overload: referenced objects are shared
	 * between from and to, not duplicated.
	 */
	public static void copy(Object from, Object to) throws Exception {
		if ((to == null) || (from == null)) {
			return;
		}
		Class fromClass = from.getClass();
		Class toClass = to.getClass();
		
		ArrayList fromClassFields = getFields(fromClass);
		ArrayList toClassFields = getFields(toClass);
		
		for (int i=0;i<fromClassFields.size();i++) {
			Field f = (Field)fromClassFields.get(i);
			if (toClassFields.contains(f)) {
				Object val = f.get(from);
				f.set(to, val);
			}
		}
	}
	
	private static ArrayList getFields(Class c) {
		// The cache is keyed by class and filled once; the unsynchronized get and put may let two
		// threads build the same list, which is harmless because both lists are equal.
		ArrayList fieldList = (ArrayList)reflectedCache.get(c);
		if (fieldList == null) {
			// Traverse the current object hierarchy and get ALL the non-static fields
			//  so we can set their values.
			fieldList = new ArrayList();
			Class currClass = c;
			// Fields of Object are never collected; the walk stops there, so the class passed in
			// must not be an interface or primitive, whose superclass is null.
			while (!currClass.equals(Object.class)) {
				Field[] fields = currClass.getDeclaredFields();
				for(int i=0;i<fields.length;i++){
					if (Modifier.isStatic(fields[i].getModifiers())) {
						continue;
					}
					// Accessibility is set once when cached, so later get and set calls on private
					// fields need no further setup.
					fields[i].setAccessible(true);
					fieldList.add(fields[i]);
				}
				currClass = currClass.getSuperclass();
			}
			reflectedCache.put(c, fieldList);
			return fieldList;
		} else {
			return fieldList;
		}
	}	
	/**
	 * An array copy method
	 * 
	 * @param array1  First array (to be placed at first part of new array)
	 * @param array2  Second array (to be placed at end of array1) 
	 * @param type  The type of object contained by the new array
	 * @return the new array
	 */
	public static Object copyArray(Object[] array1, Object[] array2, Class type) {
		
		int len1 = (array1 != null) ? array1.length : 0;
		int len2 = (array2 != null) ? array2.length: 0;
		
		// A null array counts as length zero, so two nulls give an empty array of the given type;
		// an element not assignable to type makes Array.set throw.
		final Object array3 = Array.newInstance (type, len1 + len2);
		int index = 0;

		for (int i = 0; (array1 != null) && (i < array1.length); i++) {
			Array.set(array3, index++, array1[i]);
		}
		for (int i = 0; (array2 != null) && (i < array2.length); i++) {
			Array.set(array3, index++, array2[i]);
		}
		
		return array3;
	}
}
