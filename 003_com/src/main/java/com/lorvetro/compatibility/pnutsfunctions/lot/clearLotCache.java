/*
 * Implements the no-argument script function clearLotCache. It empties the site lot cache, removes
 * the current-lot property from the environment and notifies listeners that the current Lot is now
 * null.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class clearLotCache extends PnutsFunctionEx {

    public clearLotCache() { super("clearLotCache",new int[]{0},"clearLotCache()"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        // Unlike its sibling functions, this method has no try/catch, so exceptions from the cache
        // or the environment propagate as they are rather than as a PnutsException.
        this.getSiteCache(context).getLotCache().clear();
        Environment env = getEnvironment(context);
        env.deleteProperty("_CURRENT_LOT_");
        // The event fires only after _CURRENT_LOT_ has been deleted, so listeners that read the
        // environment already see no current lot.
        env.fireCurrentObjectEvent("Lot",null);
        return null;
    }

}
