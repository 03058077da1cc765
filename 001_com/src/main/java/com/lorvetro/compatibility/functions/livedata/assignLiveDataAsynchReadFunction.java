/*
 * Script function that sets a callback as a LiveDataGroup's asynchronous read function. The second
 * argument is a function value or a function name resolved in the calling context. The function is
 * wrapped with the current environment and context in a FunctionInfo and stored on the group, and
 * a null group makes the call a no-op.
 */
package com.lorvetro.compatibility.functions.livedata;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.FunctionInfo;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.livedata.LiveDataGroup;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;
import pnuts.lang.PnutsFunction;

public class assignLiveDataAsynchReadFunction  extends PnutsFunctionEx
{
	public assignLiveDataAsynchReadFunction()
	{
		super("assignLiveDataAsynchReadFunction", new int[]{2}, "assignLiveDataAsynchReadFunction(LiveDataGroup group, PnutsFunction function)");
	}

	protected Object exec(Object[] arg, Context context)
	{
		if(!defined(arg.length)){
			undefined(arg, context);
			return null;
		}
		try
		{
			if(arg[0] != null)
			{
				LiveDataGroup ldg = (LiveDataGroup)arg[0];
				// A String is looked up as a symbol in the caller's scope; a resolved value that
				// is not a PnutsFunction fails the cast below and is rewrapped as a
				// PnutsException.
				Object funcName = (arg[1] instanceof String) ? context.resolveSymbol(((String)arg[1]).intern()) : arg[1];
				Environment env = getEnvironment(context);
				FunctionInfo fi = new FunctionInfo((PnutsFunction)funcName,env,context);
				ldg.setAsynchReadFunction(fi);
			}
			return null;
		}
		catch(Exception ex)
		{
			throw new PnutsException(ex,context);
		}
	}
}
