package com.lorvetro.compatibility.pnutsfunctions.processorder;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.ArrayList;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getAllProcessOrderNumbers represents a PNUTS function used to 
 * retrieve all process order numbers.
 * 
 */
public class getAllProcessOrderNumbers
    extends PnutsFunctionEx
{
    /**
     * Create a new <code>getAllProcessOrderNumbers</code> function representation.
     */
    public getAllProcessOrderNumbers()
    {
        // Takes no arguments.
        super("getAllProcessOrderNumbers", new int[] {0}, "getAllProcessOrderNumbers()");
    }

    /**
     * Execute the PNUTS function. 
     * @param Object argsp[] - function arguments
     * @param Context context - PNUTS context
     * @return Object - the MBean response.
     */
    protected Object exec(Object argsp[], Context context)
    {
        if(!defined(argsp.length))
        {
            undefined(argsp, context);
            return null;
        }

        try
        {
            // The filter is created with a fixed type code and set to distinct so each order
            // number appears once in the query result.
            Filter filter = ManagerSupport.createFilter((short) 111, getServer(context));
            filter.setDistinctOnly(true);
            List objects = getServer(context).getProcessOrderManager().getObjectAttributes(new String[] { "PROCESS_ORDER.order_number" }, filter);

            // Cached orders not yet saved are not returned by the query
            List cached = getServer(context).getProcessOrderManager().getCachedObjects();
            // Only orders still flagged new are added; saved cached orders are already returned by
            // the query, so adding them would duplicate numbers.
            List newitems = new ArrayList();
            for(int i=0; i<cached.size(); i++)
            {
            	ProcessOrder o = (ProcessOrder)cached.get(i);
            	if(o.isNew())
            	{
            		newitems.add(o.getOrderNumber());
            	}
            }


            // Sized for both lists, e.g. 5 queried numbers plus 2 unsaved give an array of 7,
            // queried numbers first.
            String[] names = new String[objects.size() + newitems.size()];

            for(int i=0; i<objects.size(); i++)
            {
                names[i] = (String) objects.get(i);
            }
            // Unsaved order numbers continue right after the queried ones, starting at index
            // objects.size().
            int j=objects.size();
            for(int i=0; i<newitems.size(); i++)
            {
            	names[j] = (String) newitems.get(i);
            	j++;
            }

            return names;
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }
    }
}
