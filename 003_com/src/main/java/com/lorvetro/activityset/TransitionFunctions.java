package com.lorvetro.activityset;

import com.lorvetro.compatibility.pnuts.Environment;

import pnuts.lang.Context;
import pnuts.lang.PnutsFunction;

/**
 * pnuts function to overwrite the regular "KRzP" versions of the println() and print()
 * funcs, sending their output to the supplied environment.
 */
public class TransitionFunctions extends PnutsFunction
{
    /**
     * object providing the pnutsEnvironment.
     */
    private Environment environment;

    /**
     * print function name
     */
    private static final String FUNC_PRINT = "print";

    /**
     * println function name
     */
    private static final String FUNC_PRINTLN = "println";

    /**
     * protected ctor. creates a new function object.
     * @param name function name
     * @param env environment receiving the output
     */
    protected TransitionFunctions(final String name, final Environment env)
    {
        super(name);
        environment = env;
    }

    /**
     * register functions for a PnutsEnvironment.
     * @param env PnutsEnvironment
     * @param cont pnuts context
     * @param pack pnuts package
     */
    public static void register(final Environment env, final Context cont, final pnuts.lang.Package pack)
    {
        // Registering both names in the package shadows the standard print functions for scripts
        // run in this context.
        pack.set(FUNC_PRINTLN, new TransitionFunctions(FUNC_PRINTLN, env), cont);
        pack.set(FUNC_PRINT, new TransitionFunctions(FUNC_PRINT, env), cont);
    }

    /**
     * executes the function
     * @param args args to pass
     * @param cont pnuts context
     * @return always null, it's a void method
     */
    protected Object exec(final Object[] args, final Context cont)
    {
        // Without an environment the output is dropped silently instead of going to the default
        // stream.
        if (environment == null)
        {
            return null;
        }

        // A single class serves both names; the registered name decides which output call is made.
        if (FUNC_PRINT.equals(getName()))
        {
            environment.print(args);
        }
        else if (FUNC_PRINTLN.equals(getName()))
        {
            environment.println(args);
        }

        // Null is always returned, so scripts get no value back from print.
        return null;
    }
}
