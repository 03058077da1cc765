/*
 * Script function returning the carriers that match a filter. The argument goes through
 * retrieveFilterFromArgument with Carrier.class, and the resulting Filter is handed to the carrier
 * manager's getObjects. Failures, including a failed cast, become a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrier;

import com.lorvetro.compatibility.client.Carrier;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredCarriers
    extends PnutsFunctionEx
{
    public getFilteredCarriers()
    {
        super("getFilteredCarriers", new int[] {1}, "getFilteredCarriers(Object filter)");                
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
            Object filter = retrieveFilterFromArgument(arg[0], Carrier.class, ctx);
            return getServer(ctx).getCarrierManager().getObjects((Filter)filter);
        }
        catch(Exception e) 
        {
            throw new PnutsException(e, ctx);
        }
    }
}
