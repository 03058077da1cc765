package com.lorvetro.compatibility.functions.at;

import com.lorvetro.compatibility.function.DorvilinFunctionEx;

import dorvilin.lang.Context;
import dorvilin.lang.DorvilinException;

public class createUTDefinition extends DorvilinFunctionEx 
{
    public createUTDefinition()
    {
        super("createUTDefinition", new int[] { 1 }, "createUTDefinition(String name)");
    }


    /**
     * Any exception from the definition manager surfaces to the script wrapped in a
     * DorvilinException.
     */
    protected Object exec(Object[] argv, Context ctx)
    {
        if(!defined(argv.length))
        {
            undefined(argv, ctx);
            return null;
        }

        try
        {
            // The argument is cast to String, so a non-string argument fails with
            // ClassCastException, which is rethrown as a DorvilinException.
            return getServer(ctx).getATDefinitionManager().create((String)argv[0]);
        }
        catch(Exception e)
        {
            throw new DorvilinException(e, ctx);
        }
    }
}
