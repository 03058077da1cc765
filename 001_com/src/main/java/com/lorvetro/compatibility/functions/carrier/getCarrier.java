package com.lorvetro.compatibility.functions.carrier;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 Returns the named Carrier.

 Javadoc documentation for the function
 <code>getCarrier</code>

<pre><code> Carrier getCarrier(String carrierName)
</code></pre>

 */
public class getCarrier extends PnutsFunctionEx
{
    public getCarrier()
    {
        super("getCarrier", new int[]{1}, "getCarrier(String carrierName)");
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
            // The argument must be a String or null. A wrong type fails the cast and is rethrown
            // as a PnutsException.
            return getServer(ctx).getCarrierManager().getObject((String)args[0]);

        } catch(Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}


// EOF: getCarrier.java
