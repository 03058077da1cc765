/*
 * Creates an SPCAttribute of the requested type for scripts, taking the type as any Number and
 * sending other argument types to undefined with a null result.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.spc.SPCAttribute;

import pnuts.lang.Context;

/**
 * This is a sample PNUTS external function to create an SPC
 * attribute object.
 */
public class createSPCAttribute
    extends PnutsFunctionEx
{
    public createSPCAttribute()
    {
        super("createSPCAttribute", new int[] {1}, "createSPCAttribute(int type)");
    }

    protected Object exec(Object[] args,
                          Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

        if (args[0] instanceof Number)
        {
            // intValue truncates fractional and out-of-range numbers, so a script passing 2.7 gets
            // type 2.
            int type = ((Number) args[0]).intValue();

            return new SPCAttribute(type);
        }
        else
        {
            undefined(args, context);
            return null;
        }
    }
}
