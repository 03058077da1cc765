/*
 * Script function that queues a script function to run later through the session environment. It
 * wraps the function, the calling context and an argument array in a FunctionRunnable, hands that
 * to addGuiFunction, and returns null at once, without waiting for the call. Outside a session
 * environment nothing is queued.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;
import pnuts.lang.PnutsFunction;

public class runGuiFunction extends PnutsFunctionEx
{
    public runGuiFunction()
    {
        super("runGuiFunction", new int[] {1,2}, "runGuiFunction(PnutsFunction func [, Object[] args])");
    }

    protected Object exec(Object[] args, Context ctx)
    {
        if (!defined(args.length))
        {
            undefined(args, ctx);
            return null;
        }

        try
        {
            Environment env = getEnvironment(ctx);
            if (env instanceof SessionEnvironment)
            {
                PnutsFunction f = (PnutsFunction)args[0];
                // With one argument the queued function is called with an empty argument array. A
                // second argument must be an Object[], otherwise the cast throws and the error is
                // rethrown as a PnutsException.
                Object params[] = new Object[0];

                if (args.length == 2)
                    params = (Object[])args[1];

                FunctionRunnable r = new FunctionRunnable(f, ctx, params);
                ((SessionEnvironment)env).addGuiFunction(r);
            }

            return null;
        }
        catch (Exception e)
        {
            throw new PnutsException(e, ctx);
        }
    }

    /**
     * Holds a function, a context and its arguments so the call can be made later by whatever runs
     * this Runnable.
     */
    class FunctionRunnable implements Runnable
    {
        PnutsFunction func;
        Context context;
        Object[] args;

        /**
         * With no context given, a new Context is created.
         */
        public FunctionRunnable(PnutsFunction func, Object[] args)
        {
            this(func, new Context(), args);
        }

        public FunctionRunnable(PnutsFunction func, Context context, Object[] args)
        {
            this.func = func;
            this.context = context;
            this.args = args;
        }

        @Override
        public void run()
        {
            // Each run calls the function with a clone of the stored context rather than the
            // captured context object itself. The function's return value is discarded.
            func.call( args, (Context)context.clone(false, true) );
        }
    }
}
