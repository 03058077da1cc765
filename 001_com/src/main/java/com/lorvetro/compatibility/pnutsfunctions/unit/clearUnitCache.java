/*
 * Script function that empties the site cache's unit cache, then deletes the environment's
 * _CURRENT_UNIT_ property and fires a Unit current-object event with null, so listeners are told
 * that no unit is selected.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class clearUnitCache extends PnutsFunctionEx {

    public clearUnitCache() {
        super("clearUnitCache", new int[1], "clearUnitCache()");
    }

    protected Object exec(Object[] args, Context ctx) {

        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        getSiteCache(ctx).getUnitCache().clear();

        Environment env = getEnvironment(ctx);
        env.deleteProperty("_CURRENT_UNIT_");
        env.fireCurrentObjectEvent("Unit", null);

        return null;
    }
}
