package com.lorvetro.compatibility.pnutsfunctions.processorder;

import com.lorvetro.compatibility.client.ProcessOrder;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getLoadedProcessOrderNumbers represents a PNUTS function used to retrieve
 * a list of cached process order numbers.
 * 
 */
public class getLoadedProcessOrderNumbers 
    extends PnutsFunctionEx
{
    /**
     * Create a new <code>getLoadedProcessOrderNumbers</code> function representation.
     */
    public getLoadedProcessOrderNumbers()
    {
        // Takes no arguments.
        super("getLoadedProcessOrderNumbers", new int[] {0}, "getLoadedProcessOrderNumbers()");
    }

    /**
     * Execute the PNUTS function. 
     * @param Object argsp[] - function arguments
     * @param Context context - PNUTS context
     * @return Object - an array of cached process order numbers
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
            List l = getServer(context).getProcessOrderManager().getCachedObjects();
            // A null cache list yields an empty array instead of failing, so callers always
            // receive an array.
            String[] result = new String[l != null ? l.size() : 0];
            // Numbers keep the cache's order; new and saved cached orders are both included.
            for(int i = 0; i < result.length; i++)
            {
                ProcessOrder o = (ProcessOrder) l.get(i);
                result[i] = o.getOrderNumber();
            }
            return result;
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }           
    }
}
