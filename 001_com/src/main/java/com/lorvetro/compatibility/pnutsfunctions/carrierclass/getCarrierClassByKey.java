/*
 * Script function taking one argument that fetches a single carrier class by numeric key from the
 * server's carrier class manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrierclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCarrierClassByKey extends PnutsFunctionEx {
    public getCarrierClassByKey() {
        super("getCarrierClassByKey", new int[]{1},"getCarrierClassByKey(long key)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        try {
            // Any Number works here through longValue, so a script value of 3.7 looks up key 3.
            return getServer(context).getCarrierClassManager().getObject(((Number) args[0]).longValue());
        } catch(Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
