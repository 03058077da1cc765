/*
 * Creates an EquipmentClassFilter for the server reached through the Pnuts context, answering a
 * zero-argument script call. The count check comes before getServer is touched.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipmentclass;

import com.lorvetro.compatibility.client.EquipmentClassFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createEquipmentClassFilter(); returns a new, empty EquipmentClassFilter bound to
 * the current server.
 */
public class createEquipmentClassFilter extends PnutsFunctionEx {

    public createEquipmentClassFilter() {
        super("createEquipmentClassFilter", new int[] {0}, "createEquipmentClassFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            // When the argument count fails the check, undefined gets the arguments and context,
            // and the function returns null without creating a filter.
            undefined(args, ctx);
            return null;
        }

        try {
            return new EquipmentClassFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
