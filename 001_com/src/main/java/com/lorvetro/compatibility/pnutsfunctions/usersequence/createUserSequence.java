/*
 * Creates a user sequence with the given name through the user-sequence manager and returns what
 * createUserSequence yields.
 */
package com.lorvetro.compatibility.pnutsfunctions.usersequence;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class createUserSequence extends PnutsFunctionEx
{
    public createUserSequence()
    {
        super(
            "createUserSequence",
            new int[] { 1 },
            "createUserSequence(String userSequenceName)");
    }

    protected Object exec(Object[] args, Context context)
    {
        if(!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        Object r = null;

        // If the argument is not a String, including null, nothing is created and null is returned
        // instead of an error. exec has no catch, so manager exceptions propagate unwrapped.
        if (args.length == 1 && args[0] instanceof String)
        {
            r = getServer(context).getUserSequenceManager().createUserSequence((String)args[0]);
        }

        return r;
    }

}
