/*
 * Turns a script call with no arguments into an EquipmentHistoryFilter created against the server
 * looked up from the context. The argument check runs before any server lookup.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipment;

import com.lorvetro.compatibility.client.EquipmentHistoryFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createEquipmentHistoryFilter(); returns a new, empty EquipmentHistoryFilter bound
 * to the current server.
 */
public class createEquipmentHistoryFilter extends PnutsFunctionEx {

    public createEquipmentHistoryFilter() {
        super("createEquipmentHistoryFilter", new int[] {0}, "createEquipmentHistoryFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new EquipmentHistoryFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Wrapping the exception with the context lets it surface as a script error rather
            // than a raw Java exception.
            throw new PnutsException(e, ctx);
        }
    }
}
