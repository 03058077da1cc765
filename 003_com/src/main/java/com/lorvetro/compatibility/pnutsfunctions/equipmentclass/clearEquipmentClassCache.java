package com.lorvetro.compatibility.pnutsfunctions.equipmentclass;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Script function clearEquipmentClassCache(); empties the equipment class cache of the site, so the
 * next lookups read from the server.
 */
public class clearEquipmentClassCache extends PnutsFunctionEx {

    public clearEquipmentClassCache() {
        super("clearEquipmentClassCache", new int[] {0}, "clearEquipmentClassCache()");
    }

    /**
     * Returns null once the cache is emptied. A call with an argument count that defined rejects
     * goes to undefined, and the equipment class cache is kept.
     */
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getEquipmentClassCache().clear();

        return null;
    }
}
