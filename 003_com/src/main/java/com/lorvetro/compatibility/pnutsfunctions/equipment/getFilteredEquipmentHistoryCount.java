/*
 * Script function that counts equipment history records matching a filter, using the same
 * EquipmentHistory resolution as getFilteredEquipmentHistory, and returns the count boxed as a
 * Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipment;

import com.lorvetro.compatibility.client.EquipmentHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredEquipmentHistoryCount extends PnutsFunctionEx {
    public getFilteredEquipmentHistoryCount() {
        super("getFilteredEquipmentHistoryCount", new int[] { 1 }, "getFilteredEquipmentHistoryCount(Object filter)");
    }

    protected Object exec(Object args[], Context ctx) {
        // If the argument count is rejected, undefined handles the call and null is returned, so
        // no count is queried.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            Filter filter = retrieveFilterFromArgument(args[0], EquipmentHistory.class, ctx);
            return new Long(getServer(ctx).getEquipmentManager().retrieveFilteredResourceHistoryCount(filter));
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
