/*
 * Builds an EquipmentFilter from the script context's server when the script calls it with no
 * arguments. The argument count is checked first, and the filter object itself is returned to the
 * script.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipment;

import com.lorvetro.compatibility.client.EquipmentFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createEquipmentFilter(); returns a new, empty EquipmentFilter bound to the
 * current server.
 */
public class createEquipmentFilter extends PnutsFunctionEx {

    public createEquipmentFilter() {
        super("createEquipmentFilter", new int[] {0}, "createEquipmentFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // Other argument counts go to undefined and produce null, so no server lookup or filter
        // creation happens.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new EquipmentFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
