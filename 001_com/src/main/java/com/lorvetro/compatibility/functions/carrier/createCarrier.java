package com.lorvetro.compatibility.functions.carrier;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 Creates a Carrier.

 Javadoc documentation for the function
 <code>createCarrier</code>

<pre><code> Carrier createCarrier(String name)
</code></pre>

 */
public class createCarrier extends PnutsFunctionEx
{
    /**
     Creates a Carrier.

     Javadoc documentation for the function
     <code>createCarrier</code>

<pre><code> Carrier createCarrier(String name)
</code></pre>

     */
    public createCarrier()
    {
        super("createCarrier", new int[]{1}, "createCarrier(String name)");
    }

    /**
     Creates a Carrier.

     Javadoc documentation for the function
     <code>createCarrier</code>

<pre><code> Carrier createCarrier(String name)
</code></pre>

     */
    protected Object exec(Object[] args, Context ctx)
    {
        if(!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }

        try
        {
            // The name must be a String or null; any other type fails the cast. Failures from the
            // manager, such as a rejected name, reach the script as a PnutsException.
            return getServer(ctx).getCarrierManager().createCarrier((String)args[0]);

        } catch(Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}


// EOF: createCarrier.java
