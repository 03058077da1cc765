package com.lorvetro.compatibility.functions.box;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 Returns the top N historical boxes from the filtered results.

 Javadoc documentation for the function
 <code>getTopFilteredHistoricalBoxes</code>

<pre><code> Object getTopFilteredHistoricalBoxes(Object count, Object filter)
</code></pre>

 */
public class getTopFilteredHistoricalBoxes extends PnutsFunctionEx
{
    /**
     Returns the top N historical boxes from the filtered results.

     Javadoc documentation for the function
     <code>getTopFilteredHistoricalBoxes</code>

<pre><code> Object getTopFilteredHistoricalBoxes(int count, Object filter)
</code></pre>

     */
    public getTopFilteredHistoricalBoxes()
    {
        super("getTopFilteredHistoricalBoxes",
              new int[]{2},
              "getTopFilteredHistoricalBoxes(int count, Object filter)");
    }

    /**
     Returns the top N historical boxes from the filtered results.

     Javadoc documentation for the function
     <code>getTopFilteredHistoricalBoxes</code>

<pre><code> Object getTopFilteredHistoricalBoxes(int count, Object filter)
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
            Object filter = args[1];

            // A String is taken as the name of a saved filter, and a NamedFilter is unwrapped to
            // a copy of its inner Filter. The resolved filter object is then changed in place by
            // the setters below.
            if(filter instanceof String)
                filter = getServer(ctx).getNamedFilterManager().getObject((String)filter);

            if(filter instanceof NamedFilter)
                filter = ((NamedFilter)filter).getFilter().duplicate();

            if(filter instanceof Filter)
            {
                ((Filter)filter).setMaxRows(((Number)args[0]).intValue());
                ((Filter)filter).setHistorical(true);
            }

            // Only a Filter gets the row limit and the historical flag. Any other value, including
            // an unknown name that resolved to null, reaches this cast unchanged and fails here or
            // in the manager. The failure surfaces as a PnutsException.
            return getServer(ctx).getBoxManager().getObjects((Filter)filter);

        } catch(Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}


// EOF: getTopFilteredHistoricalBoxes.java
