/*
 * Exposes a script function that turns a client Filter into a byte array. It first extracts the
 * Filter's DFilter data object through ManagerSupport, then passes that object to
 * Statistics.objectToByteArray. Any failure, including an argument that is not a Filter, is
 * rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ManagerSupport;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.utility.Statistics;
import com.lorvetro.shopflow.common.dataobjects.DFilter;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class filterToByteArray extends PnutsFunctionEx
{
    public filterToByteArray()
    {
        super("filterToByteArray", new int[] { 1 },
            "filterToByteArray(Filter filter)");
    }

    protected Object exec(Object[] args, Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        byte[] byteArray;

        try
        {
            byteArray = null;
            // The conversion below works on this extracted data object, not on the Filter itself.
            DFilter dfilter = ManagerSupport.getData((Filter) args[0]);
            byteArray = Statistics.objectToByteArray(dfilter);
        }
        catch (Exception e)
        {
            throw new PnutsException(e, context);
        }

        return byteArray;
    }
}
