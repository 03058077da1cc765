package com.lorvetro.compatibility.pnutsfunctions.port;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Port;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * getFilteredPorts represents a PNUTS function used to retrieve a
 * collection of ports that match a given filter.
 * 
 */
public class getFilteredPorts 
    extends PnutsFunctionEx
{
    /**
     * Create a new <code>getFilteredPorts</code> function representation.
     */
    public getFilteredPorts()
    {
        // The int array lists the accepted argument counts, so a call with any count other than
        // one is rejected by the defined check in exec.
        super("getFilteredPorts", new int[] {1}, "getFilteredPorts(Object filter)");
    }

    /**
     * Execute the PNUTS function. 
     * @param Object argsp[] - function arguments
     * @param Context context - PNUTS context
     * @return Object - the MBean response.
     */
    protected Object exec(Object argsp[], Context context)
    {
        // Calls with an argument count not declared to the superclass are routed to undefined and
        // yield null.
        if(!defined(argsp.length))
        {
            undefined(argsp, context);
            return null;
        }
        
        try 
        {
            // The filter argument is resolved against Port.class; the result is cast to Filter.
            Filter filter = retrieveFilterFromArgument(argsp[0],Port.class,context);
            return getServer(context).getPortManager().getObjects(filter);
        }
        catch(Exception ex)
        {
            // Any failure, including a bad cast of the argument, surfaces to the script as a
            // PnutsException tied to this context.
            throw new PnutsException(ex, context);
        }           
    }
}
