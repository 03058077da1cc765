/*
 * Pnuts script function that fetches audit revisions for the row keyed by rowKey in the given
 * definition, passing numRows and getDetails through. The resulting list is returned as a Vector.
 * It differs from getUTRowRevisions only in the mode value handed to getAuditRevisions.
 */
package com.lorvetro.compatibility.functions.at;

import com.lorvetro.compatibility.client.UTDefinition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.core.utility.Utility;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalUTRowRevisions extends PnutsFunctionEx 
{
    public getHistoricalUTRowRevisions()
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
            // Any Number is accepted for rowKey and numRows: longValue and intValue truncate, so a
            // Double 7.9 becomes 7 in both.
            long rowKey = ((Number)argv[1]).longValue();
            int numRows = ((Number)argv[2]).intValue();
            boolean getDetails = ((Boolean)argv[3]).booleanValue();
            // audit mode 3: historical revisions
            List atRows = getServer(ctx).getATManager(atDef).getAuditRevisions(rowKey, numRows, getDetails, (short) 3);
            return Utility.toVector(atRows);

        }
        catch(Exception e)
        {
            throw new PnutsException(e, ctx);
        }
    }
}
