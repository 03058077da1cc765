/*
 * Script function that looks up one carrier by its numeric key through the carrier manager.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrier;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCarrierByKey
    extends PnutsFunctionEx
{
    public getCarrierByKey()
    {
        super("getCarrierByKey", new int[] {1}, "getCarrierByKey(long carrierKey)");                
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
            // Any Number is accepted and converted with longValue, so an Integer 42 becomes the
            // key 42L and selects the getObject overload taking a long.
            return getServer(ctx).getCarrierManager().getObject(((Number)arg[0]).longValue());
        }
        catch(Exception e) 
        {
            throw new PnutsException(e, ctx);
        }
    }
}
