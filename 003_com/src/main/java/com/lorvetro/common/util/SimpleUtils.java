package com.lorvetro.common.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Some handy utils.
 *
 */
public class SimpleUtils
{
    /**
     * Converts an array to a modifiable List.
     * @param objs array of Object to convert to List
     * @return List of objs
     */
    public static List arrayToList(Object[] objs)
    {
        List vObjs = new ArrayList();
        // A null array yields an empty list rather than null, because the null check sits in the
        // loop condition.
        for ( int i=0; ( objs != null ) && ( i < objs.length ); i++) {
            vObjs.add(objs[i]);
        }
        return vObjs;
    }

    /**
     * @param l Value to search for in array
     * @param larray Array of longs to search
     * @return the index of l if found, else if not found return -1
     */
    public static int search(long l, long[] larray)
    {
        // A null array counts as not found. Otherwise the first matching index is returned.
        if (larray == null) return -1;
        for (int i=0; i < larray.length; i++)
        {
            if (larray[i] == l) return i;
        }
        return -1;
    }

    /**
     * @param longList List of Long objects
     * @return an array of long
     */
    public static long[] listToLongArray(List longList)
    {
        // Null in gives null out, not an empty array. Every element must be a non-null Long, or
        // the cast or unboxing throws.
        if (longList == null) return null;
        long[] retVal = new long[longList.size()];
        for (int i=0; i < retVal.length; i++)
        {
            retVal[i] = ((Long)longList.get(i)).longValue();
        }
        return retVal;
    }

    /**
     * @param list List of items to convert to an array
     * @param clazz type of items in the list
     * @return an array of objects of the type specified by clazz containing
     * the items in list
     */
    public static Object listToArray(List list, Class clazz)
    {
        if (list == null) return null;
        int len = list.size();
        // The array is built with clazz as its component type, so callers can cast the result,
        // e.g. to String[]. An element not assignable to clazz makes Array.set throw
        // IllegalArgumentException.
        Object retVal = Array.newInstance(clazz, len);
        for (int i=0; i < len; i++)
        {
            Array.set(retVal, i, list.get(i));
        }
        return retVal;
    }

}
