package com.lorvetro.compatibility.pnutsfunctions.station;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createStation(String stationNumber); creates a new, unsaved Station through its
 * manager, which gives it a temporary key and caches it until it is saved.
 */
public class createStation extends PnutsFunctionEx {

    public createStation() {
        // The {1} arity list requires exactly one argument, the station number, passed as a
        // String.
        super("createStation", new int[] {1}, "createStation(String stationNumber)");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Other counts go to undefined and return null, so the manager is never called and nothing
        // is cached.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // A non-String argument fails the cast and reaches the script as a PnutsException.
            return getServer(ctx).getStationManager().createStation((String) args[0]);
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
