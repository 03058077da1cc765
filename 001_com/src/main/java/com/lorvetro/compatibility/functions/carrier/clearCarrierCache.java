package com.lorvetro.compatibility.functions.carrier;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 Clears the Carrier cache.

 Javadoc documentation for the function
 <code>clearCarrierCache</code>

<pre><code> clearCarrierCache()
</code></pre>

 */
public class clearCarrierCache extends PnutsFunctionEx
{
    public clearCarrierCache()
    {
        // new int[1] is a one-element array holding 0, so the function takes no arguments.
        super("clearCarrierCache", new int[1], "clearCarrierCache()");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        if(!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }

        // The cache is emptied before the current carrier is dropped. Without that step a stale
        // current carrier could stay behind after its cached copy is gone.
        getSiteCache(ctx).getCarrierCache().clear();

        // drop the current carrier and notify listeners that it is gone
        Environment env = getEnvironment(ctx);
        env.deleteProperty("_CURRENT_CARRIER_");
        // Listeners are sent null, the same event setCurrentCarrier(nil) would send.
        env.fireCurrentObjectEvent("Carrier", null);

        return null;
    }
}


// EOF: clearCarrierCache.java
