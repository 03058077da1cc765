/*
 * Returns the production lines the manager gives for a null filter; the function is called with no
 * arguments.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionline;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllProductionLines extends PnutsFunctionEx {
    public getAllProductionLines() {
        super("getAllProductionLines", new int[]{0}, "getAllProductionLines()");
    }


    protected Object exec(Object[] args, Context context) {
        if (this.defined(args.length)) {
            try {
                // Declared as Filter so the null has that static type and the call binds to the
                // getObjects(Filter) signature; what a null filter selects is up to the manager.
                Filter filter = null;
                return this.getServer(context).getProductionLineManager().getObjects(filter);
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        } else
            this.undefined(args, context);
        return null;
    }
}
