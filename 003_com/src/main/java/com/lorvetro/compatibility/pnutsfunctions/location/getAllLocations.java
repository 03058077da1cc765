/*
 * Implements the no-argument script function getAllLocations. It returns the location manager's
 * getObjects result for a null filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.location;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLocations extends PnutsFunctionEx {
    
    public getAllLocations() { super("getAllLocations",new int[]{0},"getAllLocations()"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        try {
            // The null is cast to Filter so that the compiler binds this call to the getObjects
            // overload that takes a Filter; failures become a PnutsException.
            return this.getServer(context).getLocationManager().getObjects((Filter)null);
        } catch(Exception e) {
            throw new PnutsException(e,context);
        }

    }
    
}
