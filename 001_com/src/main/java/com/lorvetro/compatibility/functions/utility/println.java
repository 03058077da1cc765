package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Prints out the arguments followed by a newline.
 */
public class println extends PnutsFunctionEx {

    public println() {
        super("println", new int[]{1}, "println(Object obj, ...)");
    }

    protected Object exec(Object[] args, Context context) { // executes the println function

        try {
            Environment env = getEnvironment(context);  // get the current environment

            // The whole argument array is passed on. How arguments are joined and where the
            // newline goes is up to the Environment.
            env.println(args); // call the println function in the current environment

            return null;
        } catch (Exception e) {
            throw new PnutsException(e, context);
        }
    }
}
