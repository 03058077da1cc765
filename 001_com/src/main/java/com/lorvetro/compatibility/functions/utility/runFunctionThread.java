/*
 * Wraps a script function and an optional argument array in a FunctionThread bound to the calling
 * context and environment, passes it to the environment's assign, and returns it. A null function
 * is rejected with an IllegalArgumentException that is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.FunctionThread;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;
import pnuts.lang.PnutsFunction;

public class runFunctionThread extends PnutsFunctionEx {

    public runFunctionThread() {
        super("runFunctionThread", new int[]{1, 2}, 
                "runFunctionThread(PnutsFunction func [, Object[] args])");
    }

    @Override
    protected Object exec(Object[] args, Context context) { // executes the runFunctionThread function

        if (!defined(args.length)) {
            undefined(args, context);  // print out a error message
            return null;
        }

        try {
            if (args[0] == null) {
                throw new IllegalArgumentException("PnutsFunction cannot be null");
            }

            PnutsFunction f = (PnutsFunction) args[0];
            
            // Without a second argument the function receives an empty array, not null.
            Object[] funcArgs = new Object[0];

            if (args.length == 2) {
                funcArgs = (Object[]) args[1];
            }

            FunctionThread ft = new FunctionThread(f, context, funcArgs, getEnvironment(context));

            // The environment receives the thread before the caller does. Nothing in this method
            // calls start on it.
            getEnvironment(context).assign(ft);

            return ft;
        } catch (Exception e) {
            throw new PnutsException(e, context);  // throw the exception
        }
    }
}
