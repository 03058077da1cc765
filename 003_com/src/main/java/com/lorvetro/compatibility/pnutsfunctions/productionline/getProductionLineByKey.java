/*
 * Looks up one production line by its numeric key.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionline;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProductionLineByKey extends PnutsFunctionEx {
    public getProductionLineByKey() {
        super("getProductionLineByKey", new int[]{1}, "getProductionLineByKey(long key)");
    }


    protected Object exec(Object[] args, Context context) {
        if (this.defined(args.length)) {
            try {
                // Any Number is accepted and converted to long, e.g. Integer 42 becomes 42L; a
                // non-number fails the cast and null fails on longValue, both rethrown as
                // PnutsException.
                return this.getServer(context).getProductionLineManager().getObject(((Number) args[0]).longValue());
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        } else
            this.undefined(args, context);
        return null;
    }
}
