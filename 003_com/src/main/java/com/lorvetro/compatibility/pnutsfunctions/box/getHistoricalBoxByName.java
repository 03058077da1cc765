/*
 * Script function that builds a fresh BoxFilter from a box name and a site id and returns the
 * first matching box, or null when the result is empty.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.BoxFilter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalBoxByName extends PnutsFunctionEx
{

    public getHistoricalBoxByName()
    {
        super("getHistoricalBoxByName", new int[] {
            2
        }, "getHistoricalBoxByName(String name, String siteId)");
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
            // A new filter is built on every call, so no state carries over between calls and no
            // named filter is touched.
            BoxFilter f = new BoxFilter(getServer(context));
            f.setObjectSource((short) 3);
            java.lang.String name = (String)args[0];
            java.lang.String siteId = (String)args[1];
            f.addSearchBy((short) 3, (short) 1, name);
            ManagerSupport.addSearchSiteIdBy(f, (short) 1, siteId);
            List l = getServer(context).getBoxManager().getObjects(f);
            // When several boxes match, the one at index 0 of the manager's list is returned and
            // the rest are dropped.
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
