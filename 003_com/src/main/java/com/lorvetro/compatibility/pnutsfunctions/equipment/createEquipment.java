package com.lorvetro.compatibility.pnutsfunctions.equipment;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createEquipment(String equipmentCode); creates a new, unsaved Equipment through
 * its manager, which gives it a temporary key and caches it until it is saved.
 */
public class createEquipment extends PnutsFunctionEx {

    public createEquipment() {
        super("createEquipment", new int[] {1}, "createEquipment(String equipmentCode)");
    }

    /**
     * Exactly one argument is accepted. A null code passes the String cast unchanged and goes to
     * the manager as is, so the manager decides how null is handled.
     */
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // A non-String argument fails the cast and reaches the script as a PnutsException.
            return getServer(ctx).getEquipmentManager().createEquipment((String) args[0]);
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
