/*
 * Returns production lines matching a filter given by the script. The argument is converted with
 * ProductionLine as the target, the same target getFilteredProductionLineCount uses, so both see
 * the same filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionline;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProductionLine;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProductionLines extends PnutsFunctionEx {
    public getFilteredProductionLines() {
        super("getFilteredProductionLines", new int[]{1}, "getFilteredProductionLines(Object filter)");
    }


    protected Object exec(Object[] args, Context context) {
        if (this.defined(args.length)) {
            try {
                Object fil = this.retrieveFilterFromArgument(args[0], ProductionLine.class, context);
                // A converted value that is neither a Filter nor null fails this cast and is
                // rethrown from the catch as a PnutsException.
                return this.getServer(context).getProductionLineManager().getObjects((Filter) fil);
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        } else
            this.undefined(args, context);
        return null;
    }
}
