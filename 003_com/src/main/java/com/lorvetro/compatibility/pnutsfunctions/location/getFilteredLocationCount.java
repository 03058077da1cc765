/*
 * Implements the script function getFilteredLocationCount. It turns its single argument into a
 * filter for Location objects and returns how many objects the location manager counts for it.
 */
package com.lorvetro.compatibility.pnutsfunctions.location;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLocationCount extends PnutsFunctionEx {
    
    public getFilteredLocationCount() { super("getFilteredLocationCount",new int[]{1},"getFilteredLocationCount(Object filter)"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        try {
            Object filter = retrieveFilterFromArgument(args[0],Location.class,context);
            // The count from getCount is boxed in a Long so the script receives an object.
            // Exceptions from retrieving the filter, the cast or the count are rethrown as a
            // PnutsException.
            return new Long(this.getServer(context).getLocationManager().getCount((Filter)filter));
        } catch(Exception e) {
            throw new PnutsException(e,context);
        }

    }
    
}
