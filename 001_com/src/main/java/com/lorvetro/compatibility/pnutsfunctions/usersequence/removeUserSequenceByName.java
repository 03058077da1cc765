/*
 * Removes a user sequence by name, optionally under an access privilege. With one argument the
 * manager's removeUserSequenceByName receives a null privilege. With two, it receives the second
 * argument cast to AccessPrivilege, and the resulting Response is returned.
 */
package com.lorvetro.compatibility.pnutsfunctions.usersequence;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class removeUserSequenceByName extends PnutsFunctionEx
{
    public removeUserSequenceByName()
    {
        super(
            "removeUserSequenceByName",
            new int[] { 1, 2 },
            "removeUserSequenceByName(String name) || removeUserSequenceByName(String name, AccessPrivilege accessPrivilege)");
    }

    protected Object exec(Object[] args, Context context)
    {
        if(!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        try
        {
            Response r = null;

            if(args.length == 1)
            {
                r = getServer(context).getUserSequenceManager().removeUserSequenceByName((String)args[0],
                    (AccessPrivilege)null);
            }
            else if(args.length == 2)
            {
                // A second argument that is not an AccessPrivilege throws ClassCastException
                // before the manager is called.
                r = getServer(context).getUserSequenceManager().removeUserSequenceByName((String)args[0],
                    (AccessPrivilege)args[1]);
            }

            // If defined accepts some count other than 1 or 2, neither branch runs and null is
            // returned.
            return r;
        }
        catch(Exception ex)
        {
            throw new PnutsException(ex, context);
        }
    }

}
