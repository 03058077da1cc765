package com.lorvetro.compatibility.functions.carrier;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 Returns the Carrier with specified carrierKey.

 Javadoc documentation for the function
 <code>getCarrierByKey</code>

<pre><code> Carrier getCarrierByKey(long carrierKey)
</code></pre>

 */
public class getCarrierByKey extends PnutsFunctionEx
{
    public getCarrierByKey()
    {
        super("getCarrierByKey", new int[]{1}, "getCarrierByKey(long carrierKey)");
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
            // Any Number is accepted and converted to a long, so 5.7 looks up key 5. A non-Number
            // fails the cast.
            return getServer(ctx).getCarrierManager().getObject(((Number)args[0]).longValue());

        } catch(Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}


// EOF: getCarrierByKey.java
