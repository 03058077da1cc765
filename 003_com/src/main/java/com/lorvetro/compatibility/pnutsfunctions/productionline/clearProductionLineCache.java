/*
 * Resets production line state for a script: it empties the site's production line cache, removes
 * the current production line property, and fires a "ProductionLine" current-object event with
 * null so listeners see that nothing is current.
 */
package com.lorvetro.compatibility.pnutsfunctions.productionline;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class clearProductionLineCache extends PnutsFunctionEx {
    public clearProductionLineCache() {
        super("clearProductionLineCache", new int[]{0}, "clearProductionLineCache()");
    }


    protected Object exec(Object[] args, Context context) {
        if (this.defined(args.length)) {
            this.getSiteCache(context).getProductionLineCache().clear();
            Environment env = this.getEnvironment(context);
            // Same key that setCurrentProductionLine writes; here the entry is removed instead of
            // being set to null.
            env.deleteProperty("_CURRENT_PRODUCTION_LINE_");
            env.fireCurrentObjectEvent("ProductionLine", null);
        } else
            this.undefined(args, context);
        return null;
    }
}
