/*
 * Script function that fetches one equipment object by its numeric key from the equipment manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipment;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getEquipmentByKey extends PnutsFunctionEx {
    public getEquipmentByKey() {
        super("getEquipmentByKey", new int[] { 1 }, "getEquipmentByKey(long key)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // Any Number is accepted and converted with longValue, so 42 becomes 42L and a
            // fractional 3.7 is truncated to 3.
            return getServer(ctx).getEquipmentManager().getObject(((Number) args[0]).longValue());
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
