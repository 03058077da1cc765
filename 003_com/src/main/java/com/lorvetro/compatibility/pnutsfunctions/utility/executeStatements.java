/*
 * Passes an array of SQL statements to the server's utility manager, optionally with an
 * AccessPrivilege, and returns whatever that executeStatements call returns. The script array
 * arrives as Object[] and is copied into a String[] first.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This is a sample PNUTS function to execute a set of SQL statements
 * in a single transaction
 */
public class executeStatements
    extends PnutsFunctionEx
{
    public executeStatements()
    {
        super("executeStatements", new int[] {1, 2}, "executeStatements(String[] sqlStatement)" +
                                                       "executeStatements(String[] sqlStatement, " +
                                                       "AccessPriviledge ap)");
    }

    protected Object exec(Object[] args,
                          Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        try
        {
            Object[] arg0 = (Object[])args [0];
            // A null or empty array returns null without calling the server.
            if (arg0 == null || arg0.length == 0)
                return null;

            String[] statements = new String [arg0.length];
            for (int i = 0; i < arg0.length; i++)
            {
                // Each element is cast to String, so a non-String element throws
                // ClassCastException, which reaches the script as PnutsException.
                statements [i] = (String) arg0[i];
            }

            if (args.length == 1)
            {
                return getServer(context).getUtilityManager().executeStatements(statements, null);
            }
            else
            {
                // Any argument count other than one is treated as the two-argument form, with the
                // second value cast to AccessPrivilege.
                return getServer(context).getUtilityManager().executeStatements(statements, (AccessPrivilege) args [1]);
            }
        }
        catch(Exception e)
        {
            throw new PnutsException (e, context);
        }
    }
}
