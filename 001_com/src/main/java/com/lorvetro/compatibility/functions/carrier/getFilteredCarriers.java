package com.lorvetro.compatibility.functions.carrier;

import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 Returns a list of Carriers matching the given filter criteria.

 Javadoc documentation for the function
 <code>getFilteredCarriers</code>

<pre><code> Carrier[] getFilteredCarriers(Object filter)
</code></pre>

 */
public class getFilteredCarriers extends PnutsFunctionEx
{
    public getFilteredCarriers()
    {
        super("getFilteredCarriers", new int[]{1}, "getFilteredCarriers(Object filter)");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        if(!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }

        try
        {
            Object filter = retrieveFilterFromArgument(args[0], Carrier.class, ctx);
            // The filter is resolved as it is in getFilteredCarrierCount, so both functions accept
            // the same argument forms.
            return getServer(ctx).getCarrierManager().getObjects((Filter)filter);

        } catch(Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}


// EOF: getFilteredCarriers.java
