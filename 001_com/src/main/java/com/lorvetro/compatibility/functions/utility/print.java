package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function that hands all of its arguments to the current Environment's print.
 */
public class print extends PnutsFunctionEx {

    public print() {
        super("print", new int[]{1}, "print(Object obj, ...)");
    }

    protected Object exec(Object[] args, Context context) { // executes the print function

        try {
            Environment env = getEnvironment(context);  // get the current environment

            // The whole argument array is passed on, so how several arguments are joined is up to
            // the Environment.
            env.print(args); // call the print function in the current environment

            return null;
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
