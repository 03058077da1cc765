/*
 * Exposes a script function that takes an array of SQL statement strings and an optional access
 * privilege, and hands them to the server utility manager's executeStatements. It returns whatever
 * that call returns. Any failure is rethrown as a PnutsException bound to the calling context.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class executeStatements extends PnutsFunctionEx
{
    public executeStatements()
    {
        super("executeStatements", new int[] { 1, 2 },
            "executeStatements(String[] sqlStatement)"
            + "executeStatements(String[] sqlStatement, AccessPriviledge ap)");
    }

    protected Object exec(Object[] args, Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        String[] statements;

        try
        {
            // The first argument must be an Object array whose elements are all Strings; any other
            // type fails a cast and surfaces as a PnutsException.
            Object[] statementArray = (Object[]) args[0];
            // A null or empty array returns null without contacting the server.
            if (statementArray == null || statementArray.length == 0)
                return null;
            statements = new String[statementArray.length];
            for (int i = 0; i < statementArray.length; i++)
                statements[i] = (String) statementArray[i];
            // With only one argument, the privilege passed on is null.
            if (args.length == 1)
                return getServer(context).getUtilityManager()
                    .executeStatements(statements, null);
            else
                return getServer(context).getUtilityManager()
                    .executeStatements(statements,
                    (AccessPrivilege) args[1]);
        }
        catch (Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
