/*
 * Script function that creates a carrier with the given name through the server's carrier manager
 * and returns the result. A non-String argument or any manager failure is rethrown as a
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrier;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createCarrier
    extends PnutsFunctionEx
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
            return getServer(ctx).getCarrierManager().createCarrier((String)arg[0]);
        }
        catch(Exception e) 
        {
            throw new PnutsException(e, ctx);
        }
    }
}
