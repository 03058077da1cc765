/*
 * Implements the no-argument script function getLoadedLocations. It returns the location objects
 * currently held in the location manager's cache.
 */
package com.lorvetro.compatibility.pnutsfunctions.location;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedLocations extends PnutsFunctionEx {
    
    public getLoadedLocations() { super("getLoadedLocations",new int[]{0},"getLoadedLocations()"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        try {
            List l = this.getServer(context).getLocationManager().getCachedObjects();
            // The cached list is copied into a new Vector, so a script that adds or removes
            // elements changes only the copy, not the manager's own list.
            return new Vector(l);
        } catch(Exception e) {
            throw new PnutsException(e,context);
        }
        
    }
    
}
