package com.lorvetro.compatibility.pnutsfunctions.location;

import com.lorvetro.compatibility.client.Location;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function getLoadedLocationNames(); returns the location names held in the manager's cache,
 * with no server query.
 */
public class getLoadedLocationNames extends PnutsFunctionEx {

    public getLoadedLocationNames() {
        super("getLoadedLocationNames", new int[] {0}, "getLoadedLocationNames()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // Only the cached list is read, so locations not yet loaded into the manager are
            // absent from the result.
            List l = getServer(ctx).getLocationManager().getCachedObjects();
            // A null cache list gives an empty array, so the script always receives an array.
            String[] result = new String[l != null ? l.size() : 0];
            for (int i = 0; i < result.length; i++) {
                // The loop stops at result.length, so a null list is never dereferenced. A cached
                // element that is not a Location fails the cast and is wrapped below. Example:
                // three cached locations give a three-name array in list order.
                result[i] = ((Location) l.get(i)).getName();
            }
            return result;
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
