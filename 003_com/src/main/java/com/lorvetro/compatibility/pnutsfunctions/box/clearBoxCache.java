/*
 * Pnuts script function that empties the site's cache of boxes and drops the current box. After
 * clearing the cache, it deletes the _CURRENT_BOX_ environment property and fires a current-object
 * event for "Box" with a null value.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * Clear local cache of boxes and current box.
 */
public class clearBoxCache extends PnutsFunctionEx 
{
    public clearBoxCache() {
        super("clearBoxCache",
              new int[] {0}, "clearBoxCache()");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args,context);
            return null;
        }
	
	getSiteCache(context).getBoxCache().clear();
	Environment env = getEnvironment(context);
	env.deleteProperty("_CURRENT_BOX_");
	env.fireCurrentObjectEvent("Box", null);
	return null;
	
    }
}
