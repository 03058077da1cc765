/*
 * Counts production line history records matching a filter given by the script.
 * ProductionLineHistory is the conversion target, and the manager's count is returned as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionline;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProductionLineHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProductionLineHistoryCount extends PnutsFunctionEx {
    public getFilteredProductionLineHistoryCount() {
        super("getFilteredProductionLineHistoryCount", new int[]{1}, "getFilteredProductionLineHistoryCount(Object filter)");
    }


    protected Object exec(Object[] args, Context context) {
        if (this.defined(args.length)) {
            try {
                Object fil = this.retrieveFilterFromArgument(args[0], ProductionLineHistory.class, context);
                // The count comes from retrieveFilteredResourceHistoryCount, the counterpart of
                // the list query in getFilteredProductionLineHistory; e.g. 40 matching records
                // return Long 40.
                return new Long(this.getServer(context).getProductionLineManager().retrieveFilteredResourceHistoryCount((Filter) fil));
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        } else
            this.undefined(args, context);
        return null;
    }
}
