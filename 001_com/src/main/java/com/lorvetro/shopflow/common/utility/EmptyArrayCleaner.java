package com.lorvetro.shopflow.common.utility;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** <p>
          The EmptyArrayCleaner is used to remove the '[null]' elements from dataObjects.
          Only classes with a package name starting with 'com.lorvetro' (and arrays)
          are inspected. If another class is passed in, nothing will occur.
    </p>
 */

public class EmptyArrayCleaner
{
    //**************************************************************
    // MEMBERS
    //**************************************************************
    private static final String REQUIRED_CLASS_PREFIX = "com.lorvetro";

    //**************************************************************
    // METHODS
    //**************************************************************

    // The elements are checked individually by cleanEmptyArray(Object).


    public static void cleanEmptyArray(Object[] objects)
    {
        // A null or empty array is a no-op; each element is cleaned on its own, so one unqualified
        // element does not stop the others.
        if (objects == null || objects.length <= 0) {
            return;
        }

        for (int i = 0; i < objects.length; i++) {
            cleanEmptyArray(objects[i]);
        }
    }

    /**
     * Returns null for a null or non-com.lorvetro class, which also ends the walk up the superclass
     * chain at the first class outside the prefix.
     */
    private static Field[] getAllField(Class clazz)
    {
        if (clazz == null || !isQualifiedClass(clazz)) {
            return null;
        }

        Class superClazz = clazz.getSuperclass();
        Field[] fields = clazz.getDeclaredFields();
        Field[] superFields = getAllField(superClazz);

        // Declared fields come first and inherited fields after, so subclass fields are visited
        // before those of superclasses.
        List all = new ArrayList();
        for (int i = 0; (fields != null) && i < fields.length; i++) {
            all.add(fields[i]);
        }

        for (int i = 0; (superFields != null) && (i < superFields.length); i++) {
            all.add(superFields[i]);
        }

        Field[] allFields = new Field[all.size()];
        Iterator it = all.iterator();
        int index = 0;
        while (it.hasNext()) {
            allFields[index++] = (Field) it.next();
        }

        return allFields;
    }


    /**
     * Arrays pass the qualification check whatever their element type, so any array is inspected
     * here.
     */
    public static void cleanEmptyArray(Object object)
    {
        cleanEmptyArray(object, new IdentityHashMap());
    }

    private static void cleanEmptyArray(Object object, Map visited)
    {
        if ((object == null) || (!isQualifiedObject(object)))
            return;
        if (visited.put(object, object) != null)
            return;
        if (object.getClass().isArray()) {
            int length = Array.getLength(object);
            for (int k = 0; k < length; k++) {
                Object oneArrayValue = Array.get(object, k);
                // The first element that is null or not a com.lorvetro object ends the whole method, so
                // later elements and the array's own fields are never visited.
                if (!isQualifiedObject(oneArrayValue)) {
                    return;
                }

                cleanEmptyArray(oneArrayValue, visited);
            }
        }


        // Reached for arrays too; for them getAllField finds no fields, so nothing more happens.
        try {

            Class clazz = object.getClass();
            Field[] fields = getAllField(clazz);
            if (fields == null) {
                return;
            }

            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                // Private fields are read and written through reflection, so access checks are
                // switched off per field.
                f.setAccessible(true);
                Object value = f.get(object);
                if (value != null) {
                    // Nested values are cleaned before the check below, so a one-element array is
                    // only looked at once its contents have been handled.
                    cleanEmptyArray(value, visited);
                    // a single-element array holding only null is replaced by null
                    if (f.getType().isArray()) {
                        if (Array.getLength(value) == 1) {
                            if (Array.get(value, 0) == null) {
                                // Only a length-one array whose single slot is null is replaced;
                                // longer arrays with null slots are left untouched.
                                f.set(object, null);

                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
    }


    public static boolean isQualifiedObject(Object object)
    {
        if (object == null) {
            return false;
        }

        Class clazz = object.getClass();

        return isQualifiedClass(clazz);

    }

    private static boolean isQualifiedClass(Class clazz)
    {
        if (clazz == null) {
            return false;
        }

        if ((!clazz.getName().startsWith(REQUIRED_CLASS_PREFIX)) && (!clazz.isArray())) {
            return false;
        }

        return true;
    }
}
