package com.lorvetro.compatibility.pnutsfunctions.carrier;

import com.lorvetro.compatibility.dorvilin.DorvilinFunctionEx;

import dorvilin.lang.Context;
import dorvilin.lang.DorvilinException;

/**
 * Script function that creates a carrier with the given name through the carrier manager.
 */
public class createCarrier
    extends DorvilinFunctionEx
{
    public createCarrier()
    {
        super("createCarrier", new int[] {1}, "createCarrier(String name)");                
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
            // A non-String argument fails the cast, and that failure is wrapped as a
            // DorvilinException.
            return getServer(ctx).getCarrierManager().createCarrier((String)arg[0]);
        }
        catch(Exception e) 
        {
            throw new DorvilinException(e, ctx);
        }
    }
}
