/*
 * Script function that empties the site cache's carrier cache. It then removes the
 * _CURRENT_CARRIER_ environment property and fires a Carrier current-object event with null, so
 * the current carrier is unset as well.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrier;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 *
 * Clear the CarrierCache of all carriers
 *
 */
public class clearCarrierCache
    extends PnutsFunctionEx
{
    public clearCarrierCache()
    {
        super("clearCarrierCache",
              new int[]
              {
                  0
              },
              "clearCarrierCache()");
    }

    protected Object exec(Object[] arg, Context ctx)
    {
        if(!defined(arg.length))
        {
            undefined(arg, ctx);
            return null;
        }

        getSiteCache(ctx).getCarrierCache().clear();

        Environment env = getEnvironment(ctx);
        // The property is deleted here, whereas setCurrentCarrier with a null argument stores null
        // under the same property.
        env.deleteProperty("_CURRENT_CARRIER_");
        env.fireCurrentObjectEvent("Carrier", null);

        return null;
    }
}
