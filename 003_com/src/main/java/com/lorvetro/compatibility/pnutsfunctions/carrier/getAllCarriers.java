/*
 * Script function returning all carriers by asking the carrier manager for its objects with no
 * filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrier;

import com.lorvetro.compatibility.client.CarrierFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllCarriers
    extends PnutsFunctionEx
{
    public getAllCarriers()
    {
        super("getAllCarriers", new int[] {0}, "getAllCarriers()");                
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
            // The cast gives the null a type, so the getObjects overload taking a CarrierFilter is
            // the one called.
            return getServer(ctx).getCarrierManager().getObjects((CarrierFilter)null);
        }
        catch(Exception e) 
        {
            throw new PnutsException(e, ctx);
        }
    }
}
