/*
 * Script function that stores an Equipment, or null, as the current equipment property in the
 * environment and then fires a current-object event carrying the same value.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipment;

import com.lorvetro.compatibility.client.Equipment;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentEquipment extends PnutsFunctionEx {
    public setCurrentEquipment() {
        super("setCurrentEquipment", new int[] {1}, "setCurrentEquipment(Equipment value)");
    }
    
    protected Object exec(Object args[], Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        // Null passes this check, so setCurrentEquipment(null) clears the current equipment, while
        // any other non-Equipment value is rejected before the environment is touched.
        if (args[0]!=null && !(args[0] instanceof Equipment)) {
            throw new PnutsException(new IllegalArgumentException("Current Equipment must be an Equipment object"),ctx);
        }

        Environment e = getEnvironment(ctx);
        e.setProperty("_CURRENT_EQUIPMENT_",args[0]);
        e.fireCurrentObjectEvent("Equipment",args[0]);
        return null;
    }
}
