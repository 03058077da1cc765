/*
 * Pnuts script function that fetches audit revisions for the row keyed by rowKey in a definition,
 * passing numRows and getDetails through and returning the list as a Vector.
 */
package com.lorvetro.compatibility.functions.at;

import com.lorvetro.compatibility.client.UTDefinition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.core.utility.Utility;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUTRowRevisions extends PnutsFunctionEx 
{
    public getUTRowRevisions()
    {
        super("getUTRowRevisions", new int[] { 4 }, 
              "getUTRowRevisions(UTDefinition atDef, long rowKey, int numRows, boolean getDetails)");
    }


    protected Object exec(Object[] argv, Context ctx)
    {
        if(!defined(argv.length))
        {
            undefined(argv, ctx);
            return null;
        }

        try
        {
            UTDefinition atDef = (UTDefinition)argv[0];
            long rowKey = ((Number)argv[1]).longValue();
            int numRows = ((Number)argv[2]).intValue();
            boolean getDetails = ((Boolean)argv[3]).booleanValue();
            // Mode 1 is passed here, where getHistoricalUTRowRevisions passes 3. The four
            // arguments must be a UTDefinition, a Number, a Number and a Boolean, or the resulting
            // ClassCastException becomes a PnutsException.
            List atRows = getServer(ctx).getATManager(atDef).getAuditRevisions(rowKey, numRows, getDetails, (short) 1);
            return Utility.toVector(atRows);

        }
        catch(Exception e)
        {
            throw new PnutsException(e, ctx);
        }
    }
}
