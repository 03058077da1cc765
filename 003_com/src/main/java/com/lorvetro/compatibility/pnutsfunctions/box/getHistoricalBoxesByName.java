/*
 * Script function returning every box the manager finds for a given name, using a new BoxFilter
 * that carries the name condition.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.BoxFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalBoxesByName extends PnutsFunctionEx
{

    public getHistoricalBoxesByName()
    {
        super("getHistoricalBoxesByName", new int[] {
            1
        }, "getHistoricalBoxesByName(String name)");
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
            f.forBoxNameEqualTo((String)args[0]);
            List l = getServer(context).getBoxManager().getObjects(f);
            // The Vector copies the list, so an empty result becomes an empty Vector rather than
            // null, and script changes to the Vector do not reach the manager's list.
            return new Vector(l);
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
