/*
 * Implements the one-argument script function getFilteredLocations. It turns the argument into a
 * filter for Location objects and returns the location manager's getObjects result for that
 * filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.location;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLocations extends PnutsFunctionEx {
    
    public getFilteredLocations() { super("getFilteredLocations",new int[]{1},"getFilteredLocations(Object filter)"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        try {
            // Location.class tells retrieveFilterFromArgument which object type the filter is for.
            // Its result is cast to Filter on the next line, inside the try, so a failure there
            // becomes a PnutsException.
            Object filter = retrieveFilterFromArgument(args[0],Location.class,context);
            return this.getServer(context).getLocationManager().getObjects((Filter)filter);
        } catch(Exception e) {
            throw new PnutsException(e,context);
        }

    }
    
}
