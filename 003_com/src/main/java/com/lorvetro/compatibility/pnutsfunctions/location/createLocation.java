/*
 * Implements the script function createLocation. It passes its single argument as a name to the
 * location manager's createLocation and returns the result.
 */
package com.lorvetro.compatibility.pnutsfunctions.location;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLocation extends PnutsFunctionEx {
    
    public createLocation() { super("createLocation",new int[]{1},"createLocation(String name)"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        try {
            // args[0] must be a String. Any other type throws a ClassCastException, which the
            // catch rethrows as a PnutsException.
            return this.getServer(context).getLocationManager().createLocation((String)args[0]);
        } catch(Exception e) {
            throw new PnutsException(e,context);
        }

    }
    
}
