package com.lorvetro.compatibility.pnuts;

import pnuts.lang.Context;
import pnuts.lang.PnutsFunction;

/**
 * A script function together with the environment and the context it was defined in, so that it
 * can be called later (for example on a FunctionThread when a LiveData event arrives).
 */
public class FunctionInfo
{
	/**
	 * All three are set once by the constructor and only read afterwards. Every FunctionThread
	 * built from this info shares the same function, environment and context.
	 */
	private PnutsFunction function;
	private Environment environment;
	private Context context;

	public FunctionInfo(PnutsFunction function, Environment environment, Context context)
	{
		this.function = function;
		this.environment = environment;
		this.context = context;
	}

	public PnutsFunction getPnutsFunction()
	{
		return function;
	}

	public Environment getEnvironment()
	{
		return environment;
	}

	public Context getContext()
	{
		return context;
	}
}
