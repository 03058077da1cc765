/*
 * Writes a custom entry to the application log through the server's utility manager, taking a
 * reason and a comment and optionally an AccessPrivilege. Before either form reaches the utility
 * manager, checkUserPermission fetches the current user and throws SecurityException when there is
 * no user or the privilege is 0. Failures of the log write are wrapped in PnutsException, and the
 * function returns null whenever it completes.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This is an external PNUTS function to insert a custom entry
 * into the application log.
 */
public class createAppLogEntry
    extends PnutsFunctionEx
{
    public createAppLogEntry()
    {
        super("createAppLogEntry", new int[] {2, 3}, "createAppLogEntry(String reason, String comment) || createAppLogEntry(String reason, String comment, AccessPrivilege accessPrivilege)");
    }

    protected Object exec(Object[] args,
                          Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        // The two-argument form passes null as the AccessPrivilege.
        if ((args.length == 2) &&
            (args[0] instanceof java.lang.String) &&
            (args[1] instanceof java.lang.String))
        {
            // The permission check sits outside the try, so its SecurityException reaches the
            // script unwrapped rather than as a PnutsException.
            checkUserPermission(context);
            try
            {
                getServer(context).getUtilityManager().createAppLogEntry((java.lang.String) args[0], (java.lang.String) args[1], null);
            }
            catch(Exception e)
            {
                throw new PnutsException (e, context);
            }

            return null;
        }
        else if ((args.length == 3) &&
                 (args[0] instanceof java.lang.String) &&
                 (args[1] instanceof java.lang.String) &&
                 (args[2] instanceof AccessPrivilege))
        {
            checkUserPermission(context);

            try
            {
                getServer(context).getUtilityManager().createAppLogEntry((java.lang.String) args[0], (java.lang.String) args[1], (AccessPrivilege) args[2]);
            }
            catch(Exception e)
            {
                throw new PnutsException (e, context);
            }

            return null;
        }
        else
        {
            undefined(args, context);
            return null;
        }
    }

    /**
     * Runs before any log write so that a missing user or a privilege value of 0 stops the call;
     * any other privilege value passes with no further check.
     */
    private void checkUserPermission (Context context)
        throws SecurityException
    {
        User u = getServer(context).getUserManager().getCurrentUser();
        if (u == null)
        {
            throw new SecurityException ("Invalid logged in user");
        }
        else if (u.getPrivilege() == 0) // guest privilege
        {
            throw new SecurityException ("Invalid operation for Guest user.");
        }
    }
}
