/*
 * Script function returning the carriers currently held in the carrier manager's cache, as a
 * Vector.
 */
package com.lorvetro.compatibility.pnutsfunctions.carrier;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedCarriers
    extends PnutsFunctionEx
{
    public getLoadedCarriers()
    {
        super("getLoadedCarriers", new int[] {0}, "getLoadedCarriers()");                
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
            List l = getServer(ctx).getCarrierManager().getCachedObjects();
            // The Vector constructor copies the list's elements. Scripts therefore get a Vector,
            // and changes to it do not alter the list returned by the manager.
            return new Vector(l);
        }
        catch(Exception e) 
        {
            throw new PnutsException(e, ctx);
        }
    }
}
