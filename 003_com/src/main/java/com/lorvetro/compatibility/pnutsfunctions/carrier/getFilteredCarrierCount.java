/*
 * Script function that counts the carriers matching a filter and returns the count as a Long.
 * retrieveFilterFromArgument turns the argument into a Filter, with Carrier.class as the object
 * type, and the carrier manager supplies the count.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrier;

import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredCarrierCount
    extends PnutsFunctionEx
{
    public getFilteredCarrierCount()
    {
        super("getFilteredCarrierCount", new int[] {1}, "getFilteredCarrierCount(Object filter)");                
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
            Filter filter = retrieveFilterFromArgument(arg[0], Carrier.class, ctx);
            return new Long(getServer(ctx).getCarrierManager().getCount(filter));
        }
        catch(Exception e) 
        {
            throw new PnutsException(e, ctx);
        }
    }
}
