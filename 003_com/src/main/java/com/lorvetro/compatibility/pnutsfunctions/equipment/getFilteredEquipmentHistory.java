/*
 * Script function that resolves its argument to a filter over EquipmentHistory records and returns
 * the result of the equipment manager's retrieveFilteredResourceHistory.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipment;

import com.lorvetro.compatibility.client.EquipmentHistory;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredEquipmentHistory extends PnutsFunctionEx {
    public getFilteredEquipmentHistory() {
        super("getFilteredEquipmentHistory", new int[] {1}, "getFilteredEquipmentHistory(Object filter)");
    }

    protected Object exec(Object args[], Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // EquipmentHistory.class, not Equipment.class, is passed as the target type here, so
            // the filter is built for history records.
            Object filter = retrieveFilterFromArgument(args[0], EquipmentHistory.class, ctx);
            return getServer(ctx).getEquipmentManager().retrieveFilteredResourceHistory((Filter) filter);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
