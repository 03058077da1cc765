/*
 * Script function that builds a fresh BoxFilter from a key and a site id and returns the first box
 * the box manager finds, or null when it finds none.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.BoxFilter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalBoxByKey extends PnutsFunctionEx
{

    public getHistoricalBoxByKey()
    {
        super("getHistoricalBoxByKey", new int[] {
            2
        }, "getHistoricalBoxByKey(long boxKey, String siteId)");
    }

    protected Object exec(Object args[], Context context)
    {
        if(!defined(args.length))
        {
            undefined(args, context);
            return null;
        }
        try
        {
            BoxFilter f = new BoxFilter(getServer(context));
            f.setObjectSource((short) 3);
            // Any Number is accepted, e.g. an Integer 42 from the script becomes 42L; a
            // non-numeric argument throws ClassCastException, which is rethrown as a
            // PnutsException.
            long key = ((Number)args[0]).longValue();
            java.lang.String siteId = (String)args[1];
            f.addSearchBy((short) 2, (short) 1, key);
            ManagerSupport.addSearchSiteIdBy(f, (short) 1, siteId);
            List l = getServer(context).getBoxManager().getObjects(f);
            // Only the first match is returned; any further matches in the list are ignored.
            if(l.size() <= 0)
                return null;
            else
                return l.get(0);
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
