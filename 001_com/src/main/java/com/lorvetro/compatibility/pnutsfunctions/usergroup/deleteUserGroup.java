/*
 * Exposes user-group deletion as a script function that takes one or two arguments. exec casts the
 * first argument to UserGroup and calls its delete with two null arguments, adding the second
 * argument cast to AccessPrivilege as a third when one is supplied. The value delete returns is
 * handed back to the script.
 */
package com.lorvetro.compatibility.pnutsfunctions.usergroup;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.UserGroup;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deleteUserGroup extends PnutsFunctionEx
{
    public deleteUserGroup()
    {
        super(
            "deleteUserGroup",
            new int[] { 1, 2 },
            "deleteUserGroup(UserGroup group)");
    }

    protected Object exec(Object[] args, Context context)
    {
        // When defined rejects the argument count, undefined handles the call and null is returned
        // without reading args.
        if(!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        Object resp;
        // Any other count that passes defined falls to the else branch, which reads args[1].
        if(args.length == 1)
        {
            try
            {
                UserGroup ug =
                    (UserGroup)args[0];

                resp = ug.delete(null,
                                 null);
            }
            catch(Exception ex)
            {
                // Exceptions, including a ClassCastException from a wrong argument type, are
                // rethrown as PnutsException carrying the script context.
                throw new PnutsException(ex, context);
            }
        }
        else
        {
            try
            {
                UserGroup ug =
                    (UserGroup)args[0];

                resp = ug.delete(null,
                                 null,
                                 (AccessPrivilege)args[1]);
            }
            catch(Exception ex)
            {
                throw new PnutsException(ex, context);
            }
        }
        return resp;
    }
}
