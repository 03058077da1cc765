/*
 * Converts a string with Boolean.valueOf, so only "true" in any letter case gives true. Null,
 * other text, or an argument that is not a String gives false instead of an error.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class stringToBoolean  extends PnutsFunctionEx {

    public stringToBoolean() {
        super("stringToBoolean", new int[]{1}, "stringToBoolean(String value)");
    }

    @Override
    protected Object exec(Object[] args, Context context) {

		if (!defined(args.length)) {
            undefined(args, context);  // print out a error message
            return null;
        }

        try {
            // construct appropriate type from string and return it
            return Boolean.valueOf((String)args[0]);
        }
        catch(Exception e)
        {
            return new Boolean(false);
        }
    }
}
