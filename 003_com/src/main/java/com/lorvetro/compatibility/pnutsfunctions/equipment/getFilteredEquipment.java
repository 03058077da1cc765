/*
 * Script function that turns its single argument into an Equipment filter and returns the
 * equipment manager's matching objects.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipment;

import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredEquipment extends PnutsFunctionEx {
    public getFilteredEquipment() {
        super("getFilteredEquipment", new int[] {1}, "getFilteredEquipment(Object filter)");
    }

    protected Object exec(Object args[], Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // The filter is held as Object and cast back at the call below, and
            // retrieveFilterFromArgument is given Equipment.class as the type the filter targets.
            Object filter = retrieveFilterFromArgument(args[0], Equipment.class, ctx);
            return getServer(ctx).getEquipmentManager().getObjects((Filter) filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
