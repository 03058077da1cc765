package com.lorvetro.compatibility.functions.carrier;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 Returns a list of Carrier names.

 Javadoc documentation for the function
 <code>getAllCarrierNames</code>

<pre><code> String[] getAllCarrierNames()
</code></pre>

 */
public class getAllCarrierNames extends PnutsFunctionEx
{
    /**
     Returns a list of Carrier names.

     Javadoc documentation for the function
     <code>getAllCarrierNames</code>

<pre><code> String[] getAllCarrierNames()
</code></pre>

     */
    public getAllCarrierNames()
    {
        super("getAllCarrierNames", new int[1], "getAllCarrierNames()");
    }

    /**
     Returns a list of Carrier names.

     Javadoc documentation for the function
     <code>getAllCarrierNames</code>

<pre><code> String[] getAllCarrierNames()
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
            Filter filter = ManagerSupport.createFilter((short)5, getServer(ctx));
            filter.setDistinctOnly(true);

            // Only the distinct stored carrier names are read here. Carriers created in the cache
            // but not yet stored are added after this list.
            List objects = getServer(ctx).getCarrierManager().getObjectAttributes(new String[]{"CARRIER.carrier"}, filter);

            // get list of the objects created in the cache
            List cacheObjects = getServer(ctx).getCarrierManager().getCachedObjects();
            List newitems = new ArrayList();

            for(int x = 0; x < cacheObjects.size(); x++)
            {
                Keyed k = (Keyed)cacheObjects.get(x);

                // Only new cached objects are added, because stored ones are already in the
                // distinct list. For 3 stored names and 2 new carriers the array holds 5 names,
                // with the stored ones first.
                if(k.isNew())
                    newitems.add(k.getName());
            }

            // merge arrays into result
            String[] names = new String[objects.size() + newitems.size()];

            for(int x = 0; x < objects.size(); x++)
                names[x] = (String)objects.get(x);

            // The new names are written starting just past the stored ones, at index
            // objects.size().
            int x = objects.size();

            for(int i = 0; i < newitems.size(); i++)
            {
                names[x] = (String)newitems.get(i);
                x++;
            }

            return names;

        } catch(Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}


// EOF: getAllCarrierNames.java
