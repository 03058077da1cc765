package com.lorvetro.compatibility.pnutsfunctions.equipment;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function getCurrentEquipment(); returns the current equipment that setCurrentEquipment
 * stored in the environment, or null when none is set.
 */
public class getCurrentEquipment extends PnutsFunctionEx {

    public getCurrentEquipment() {
        super("getCurrentEquipment", new int[] {0}, "getCurrentEquipment()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // This key must match the one setCurrentEquipment writes. If the property is unset, the
        // result is null, not an error.
        return getEnvironment(ctx).getProperty("_CURRENT_EQUIPMENT_");
    }
}
