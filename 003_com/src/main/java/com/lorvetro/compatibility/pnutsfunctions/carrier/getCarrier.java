/*
 * Script function that looks up one carrier by name through the server's carrier manager and
 * returns it. A non-String argument or a manager failure surfaces as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrier;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCarrier
    extends PnutsFunctionEx
{
    public getCarrier()
    {
        super("getCarrier", new int[] {1}, "getCarrier(String carrierName)");                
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
            return getServer(ctx).getCarrierManager().getObject((String)arg[0]);
        }
        catch(Exception e) 
        {
            throw new PnutsException(e, ctx);
        }
    }
}
