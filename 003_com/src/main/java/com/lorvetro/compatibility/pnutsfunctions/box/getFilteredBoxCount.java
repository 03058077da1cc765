/*
 * Script function returning how many boxes match a filter, with the filter argument resolved
 * against the Box type by the shared base-class helper.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredBoxCount extends PnutsFunctionEx
{

    public getFilteredBoxCount()
    {
        super("getFilteredBoxCount", new int[] {
            1
        }, "getFilteredBoxCount(Object filter)");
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
            Filter filter = retrieveFilterFromArgument(args[0], Box.class, context);
            // The manager's count is boxed as a Long for the script; any exception along the way,
            // including one from resolving the filter, is rethrown as a PnutsException carrying
            // the script context.
            return new Long(
                    getServer(context)
                    .getBoxManager()
                    .getCount(filter)
                    );
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
