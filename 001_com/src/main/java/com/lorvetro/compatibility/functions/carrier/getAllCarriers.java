package com.lorvetro.compatibility.functions.carrier;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 Returns a list of Carrier.

 Javadoc documentation for the function
 <code>getAllCarriers</code>

<pre><code> Carrier[] getAllCarriers()
</code></pre>

 */
public class getAllCarriers extends PnutsFunctionEx
{
    /**
     Returns a list of Carriers.

     Javadoc documentation for the function
     <code>getAllCarriers</code>

<pre><code> Carrier[] getAllCarriers()
</code></pre>

     */
    public getAllCarriers()
    {
        // No arguments are accepted, because new int[1] holds the single count 0.
        super("getAllCarriers", new int[1], "getAllCarriers()");
    }

    /**
     Returns a list of Carriers.

     Javadoc documentation for the function
     <code>getAllCarriers</code>

<pre><code> Carrier[] getAllCarriers()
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
            // A null filter is passed, which is how this asks the manager for every carrier. The
            // cast to Filter picks the getObjects overload that takes a Filter.
            return getServer(ctx).getCarrierManager().getObjects((Filter)null);

        } catch(Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}


// EOF: getAllCarriers.java
