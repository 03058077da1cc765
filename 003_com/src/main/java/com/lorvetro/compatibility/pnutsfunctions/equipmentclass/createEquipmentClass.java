package com.lorvetro.compatibility.pnutsfunctions.equipmentclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createEquipmentClass(String name); creates a new, unsaved EquipmentClass through
 * its manager, which gives it a temporary key and caches it until it is saved.
 */
public class createEquipmentClass extends PnutsFunctionEx {

    public createEquipmentClass() {
        // Accepts exactly one argument, the name of the new equipment class.
        super("createEquipmentClass", new int[] {1}, "createEquipmentClass(String name)");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // A non-String argument fails the cast and reaches the script as a PnutsException.
            return getServer(ctx).getEquipmentClassManager().createEquipmentClass((String) args[0]);
        }
        catch (Exception e) {
            // Any failure from the manager, and a failed cast, reaches the script as a
            // PnutsException tied to this script context.
            throw new PnutsException(e, ctx);
        }
    }
}
