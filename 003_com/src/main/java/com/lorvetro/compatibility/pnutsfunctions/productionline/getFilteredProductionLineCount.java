/*
 * Counts production lines matching a filter given by the script. The argument is converted with
 * ProductionLine as the target type, and the manager's count is returned boxed as a Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionline;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProductionLineCount extends PnutsFunctionEx {
    public getFilteredProductionLineCount() {
        super("getFilteredProductionLineCount", new int[]{1}, "getFilteredProductionLineCount(Object filter)");
    }


    protected Object exec(Object[] args, Context context) {
        if (this.defined(args.length)) {
            try {
                Object fil = this.retrieveFilterFromArgument(args[0], ProductionLine.class, context);
                // Unlike the process order item count, the number comes straight from getCount and
                // not from fetching the objects; e.g. a count of 12 returns Long 12.
                return new Long(this.getServer(context).getProductionLineManager().getCount((Filter) fil));
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        } else
            this.undefined(args, context);
        return null;
    }
}
