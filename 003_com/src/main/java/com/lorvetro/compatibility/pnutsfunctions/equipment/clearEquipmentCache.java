/*
 * Script function with no arguments that empties the site's equipment cache, removes the
 * current-equipment property and notifies listeners that the current Equipment is now null.
 */
package com.lorvetro.compatibility.pnutsfunctions.equipment;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class clearEquipmentCache extends PnutsFunctionEx {
    public clearEquipmentCache() {
        super("clearEquipmentCache", new int[] {0}, "clearEquipmentCache()");
    }
    
    protected Object exec(Object[] args, Context ctx) {
    	if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }
        getSiteCache(ctx).getEquipmentCache().clear();
        Environment e = getEnvironment(ctx);
        // This is the same property key that setCurrentEquipment writes, so both functions share
        // the current equipment.
        e.deleteProperty("_CURRENT_EQUIPMENT_");
        e.fireCurrentObjectEvent("Equipment",null);
        return null;
    }
}
