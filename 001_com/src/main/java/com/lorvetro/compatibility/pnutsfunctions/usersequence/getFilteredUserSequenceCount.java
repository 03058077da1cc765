/*
 * Counts the user sequences that match a filter the script supplies. retrieveFilterFromArgument
 * converts the argument with UserSequence.class as the target type. The result is cast to Filter
 * and passed to the user-sequence manager's getCount.
 */
package com.lorvetro.compatibility.pnutsfunctions.usersequence;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.UserSequence;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredUserSequenceCount extends PnutsFunctionEx
{
    public getFilteredUserSequenceCount()
    {
        super(
            "getFilteredUserSequenceCount",
            new int[] { 1 },
            "getFilteredUserSequenceCount(Object filter)");
    }

    protected Object exec(Object[] args, Context context)
    {
        if(!defined(args.length))
        {
            undefined(args, context);
            return null;
        }
        Long l = null;

        try
        {
            Object filter = retrieveFilterFromArgument(args[0],
                                                       UserSequence.class,
                                                       context);
            // The count is boxed with new Long so the script gets an object. Failures in
            // conversion, the Filter cast or counting are rethrown as PnutsException carrying the
            // script context.
            l = new Long(getServer(context).getUserSequenceManager().getCount(
                (Filter)filter));
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }
        return (Object)l;
    }
}
