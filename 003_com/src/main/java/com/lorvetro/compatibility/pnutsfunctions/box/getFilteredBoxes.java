/*
 * Script function returning the boxes that match a filter, resolved against the Box type and
 * handed unchanged to the box manager's getObjects.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredBoxes extends PnutsFunctionEx
{

    public getFilteredBoxes()
    {
        super("getFilteredBoxes", new int[] {
            1
        }, "getFilteredBoxes(Object filter)");
    }

    /**
     * The constructor passes the array {1} and a usage string to the base class; defined checks
     * args.length against it before any work is done.
     */
    protected Object exec(Object args[], Context context)
    {
        if(!defined(args.length))
        {
            undefined(args, context);
            return null;
        }
        try
        {
            Object filter = retrieveFilterFromArgument(args[0], Box.class, context);
            return getServer(context).getBoxManager().getObjects((Filter) filter);
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
