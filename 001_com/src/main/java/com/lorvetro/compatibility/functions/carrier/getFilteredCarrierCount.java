package com.lorvetro.compatibility.functions.carrier;

import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 Returns the count of Carriers matching the given filter criteria.

 Javadoc documentation for the function
 <code>getFilteredCarrierCount</code>

<pre><code> Long getFilteredCarrierCount(Object filter)
</code></pre>

 */
public class getFilteredCarrierCount extends PnutsFunctionEx
{
    public getFilteredCarrierCount()
    {
        super("getFilteredCarrierCount", new int[]{1}, "getFilteredCarrierCount(Object filter)");
    }

    /**
     Returns the count of Carriers matching the given filter criteria.

     Javadoc documentation for the function
     <code>getFilteredCarrierCount</code>

<pre><code> Long getFilteredCarrierCount(Object filter)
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
            // The argument may name a filter or be a filter object. The Carrier class is passed so
            // the resolved filter applies to carriers.
            Filter filter = retrieveFilterFromArgument(args[0], Carrier.class, ctx);
            // The count is boxed as a Long so script code receives an object rather than a
            // primitive.
            return new Long(getServer(ctx).getCarrierManager().getCount(filter));

        } catch(Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}


// EOF: getFilteredCarrierCount.java
