/*
 * Script function counting boxes that match a filter after switching that filter to historical
 * mode, so it is getFilteredBoxCount with one extra flag set.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.Box;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalBoxCount extends PnutsFunctionEx
{

    public getFilteredHistoricalBoxCount()
    {
        super("getFilteredHistoricalBoxCount", new int[] {
            1
        }, "getFilteredHistoricalBoxCount(Object filter)");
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
            // The variable is already typed Filter, so this test is false only for null; a null
            // filter skips the flag and goes to getCount as is.
            if(filter instanceof Filter)
                filter.setHistorical(true);
            return new Long(getServer(context).getBoxManager().getCount(filter));
        }
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
