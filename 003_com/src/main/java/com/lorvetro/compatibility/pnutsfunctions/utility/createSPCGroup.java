/*
 * Creates an SPCGroup with the given group size, accepting any Number and sending other argument
 * types to undefined with a null result.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.spc.SPCGroup;

import pnuts.lang.Context;

/**
 * This is a sample PNUTS external function to create a new SPC
 * group object.
 */
public class createSPCGroup
    extends PnutsFunctionEx
{
    public createSPCGroup()
    {
        super("createSPCGroup", new int[] {1}, "createSPCGroup(int groupSize)");
    }

    protected Object exec(Object[] args,
                          Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        if (args[0] instanceof java.lang.Number)
        {
            // The size is narrowed with intValue, so 5.9 becomes 5; nothing here checks the range,
            // so zero or negative sizes reach the SPCGroup constructor unchanged.
            int groupSize = ((java.lang.Number) args[0]).intValue();

            return new SPCGroup(groupSize);
        }
        else
        {
            undefined(args, context);
            return null;
        }
    }
}
