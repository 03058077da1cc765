/*
 * Returns production line history records matching a filter given by the script. It uses the same
 * manager query that getFilteredProductionLineHistoryCount counts.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionline;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProductionLineHistory;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProductionLineHistory extends PnutsFunctionEx {
    public getFilteredProductionLineHistory() {
        super("getFilteredProductionLineHistory", new int[]{1}, "getFilteredProductionLineHistory(Object filter)");
    }


    protected Object exec(Object[] args, Context context) {
        if (this.defined(args.length)) {
            try {
                // Converted with ProductionLineHistory as the target type, the same type the
                // history count uses, rather than ProductionLine.
                Object fil = this.retrieveFilterFromArgument(args[0], ProductionLineHistory.class, context);
                return this.getServer(context).getProductionLineManager().retrieveFilteredResourceHistory((Filter) fil);
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        } else
            this.undefined(args, context);
        return null;
    }
}
