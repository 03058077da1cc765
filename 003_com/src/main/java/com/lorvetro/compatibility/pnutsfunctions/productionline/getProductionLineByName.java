/*
 * Looks up one production line by name through the manager's String-keyed getObject.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionline;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProductionLineByName extends PnutsFunctionEx {
    public getProductionLineByName() {
        super("getProductionLineByName", new int[]{1}, "getProductionLineByName(String name)");
    }


    protected Object exec(Object[] args, Context context) {
        if (this.defined(args.length)) {
            try {
                // The argument must be a String or null; anything else fails the cast and, like
                // manager failures, reaches the script as a PnutsException.
                return this.getServer(context).getProductionLineManager().getObject((String) args[0]);
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        } else
            this.undefined(args, context);
        return null;
    }
}
