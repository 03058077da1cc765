/*
 * Exposes a script function that passes an SQL statement to the server utility manager's
 * getArrayDataFromHistorical and returns its result. An optional command timeout comes from the
 * second argument; without it, a timeout of 0 is passed.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getArrayDataFromHistorical extends PnutsFunctionEx
{
    public getArrayDataFromHistorical()
    {
        super("getArrayDataFromHistorical", new int[] { 1, 2 },
            "getArrayDataFromHistorical(String sqlStatement [, int cmdTimeout])");
    }

    protected Object exec(Object[] args, Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        try
        {
            switch (args.length)
            {
            case 1:
                return getServer(context).getUtilityManager()
                    .getArrayDataFromHistorical((String) args[0], 0);
            case 2:
                // The timeout may be any Number; intValue truncates it, so 2.9 becomes 2.
                return getServer(context).getUtilityManager()
                    .getArrayDataFromHistorical((String) args[0], ((Number) args[1]).intValue());
            default:
                return null;
            }
        }
        catch (Exception e)
        {
            throw new PnutsException(e, context);
        }
    }
}
