package com.lorvetro.compatibility.functions.carrier;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 Returns the Carriers in the object cache.

 Javadoc documentation for the function
 <code>getLoadedCarriers</code>

<pre><code> Vector[Carrier] getLoadedCarriers()
</code></pre>

 */
public class getLoadedCarriers extends PnutsFunctionEx
{
    public getLoadedCarriers()
    {
        super("getLoadedCarriers", new int[1], "getLoadedCarriers()");
    }

    /**
     Returns the Carriers in the object cache.

     Javadoc documentation for the function
     <code>getLoadedCarriers</code>

<pre><code> Vector[Carrier] getLoadedCarriers()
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
            List l = getServer(ctx).getCarrierManager().getCachedObjects();
            // The cached list is copied into a new Vector. A script that changes the returned
            // Vector does not change the list the manager handed back.
            Vector v = new Vector(l);
            return v;

        } catch(Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}


// EOF: getLoadedCarriers.java
