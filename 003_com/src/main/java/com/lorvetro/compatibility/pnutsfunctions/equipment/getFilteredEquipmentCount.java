/*
 * Script function that counts equipment matching a filter argument and returns the manager's count
 * as a Long object for the script.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipment;

import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredEquipmentCount extends PnutsFunctionEx {
    public getFilteredEquipmentCount() {
        super("getFilteredEquipmentCount", new int[] { 1 }, "getFilteredEquipmentCount(Object filter)");
    }

    protected Object exec(Object args[], Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
        	// The argument is resolved with Equipment.class as the target type, the same call
        	// getFilteredEquipment makes, so both functions accept the same filter forms.
        	Filter filter = retrieveFilterFromArgument(args[0], Equipment.class, ctx);
            return new Long(getServer(ctx).getEquipmentManager().getCount(filter));
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
