/*
 * Script function returning every carrier name as a String array. It combines the distinct names
 * stored on the server with the names of carriers that sit only in the manager's cache as new
 * objects. The stored names come from a distinct query on the CARRIER.carrier attribute, and the
 * cached list supplies the rest.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrier;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllCarrierNames
    extends PnutsFunctionEx
{
    public getAllCarrierNames()
    {
        super("getAllCarrierNames", new int[] {0}, "getAllCarrierNames()");                
    }

    protected Object exec(Object[] arg, Context ctx)
    {
        if(!defined(arg.length))
        {
            undefined(arg, ctx);
            return null;
        }

        try
        {
            Filter filter = ManagerSupport.createFilter((short) 5, getServer(ctx));
            // Distinct-only makes the attribute query return each stored name once.
            filter.setDistinctOnly(true);

            List objects = getServer(ctx).getCarrierManager().getObjectAttributes(new String[] {"CARRIER.carrier"}, filter);
            List cached  = getServer(ctx).getCarrierManager().getCachedObjects();
            List newitems = new ArrayList();

            // cached carriers that are new are not yet in the stored names
            for(int i = 0; i < cached.size(); i++)
            {
                Keyed k = (Keyed)cached.get(i);

                if(k.isNew())
                {
                    newitems.add(k.getName());
                }
            }

            // The array holds the stored names first, then the new ones. With 3 stored names and 2
            // new cached carriers, it has length 5, with stored names at indexes 0 to 2 and new
            // names at 3 and 4.
            String[] names = new String[objects.size() + newitems.size()];

            for(int i = 0; i < objects.size(); i++)
            {
                names[i] = (String)objects.get(i);
            }

            int j = objects.size();

            for(int i = 0; i < newitems.size(); i++)
            {
                names[j] = (String)newitems.get(i);

                j++;
            }

            return names;
        }
        catch(Exception e) 
        {
            throw new PnutsException(e, ctx);
        }
    }
}
