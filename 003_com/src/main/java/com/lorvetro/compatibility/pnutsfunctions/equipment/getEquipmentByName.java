/*
 * Script function that returns the equipment manager's object for a given name string.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipment;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getEquipmentByName extends PnutsFunctionEx {
    public getEquipmentByName() {
        super("getEquipmentByName", new int[] { 1 }, "getEquipmentByName(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        try {
            // A non-String argument fails the cast and, like any manager error, reaches the script
            // as a PnutsException.
            return getServer(ctx).getEquipmentManager().getObject((String) args[0]);
        } catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
