/*
 * Stores a named value among the calling environment's properties and returns null. A name that is
 * not a String fails the cast, and this function does not wrap that exception in a PnutsException.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class setProperty extends PnutsFunctionEx {

    public setProperty() {
        super("setProperty", new int[]{2}, "setProperty(String name, Object value)");
    }

    protected Object exec(Object[] args, Context context) {

        if (!defined(args.length)) {
            undefined(args, context);  // print out a error message
            return null;
        }

        getEnvironment(context).setProperty((String) args[0], args[1]);

        return null;
    }
}
