/*
 * Implements the script function getLocation. It looks up one location by the name given as its
 * only argument and returns what the manager's getObject yields.
 */
package com.lorvetro.compatibility.pnutsfunctions.location;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLocation extends PnutsFunctionEx {
    
    public getLocation() { super("getLocation",new int[]{1},"getLocation(String name)"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        try {
            // A non-String argument fails the cast and, like any lookup error, reaches the script
            // as a PnutsException.
            return this.getServer(context).getLocationManager().getObject((String)args[0]);
        } catch(Exception e) {
            throw new PnutsException(e,context);
        }

    }
    
}
