/*
 * Registers the single script function getUserTransaction with a Pnuts context: execute clears the
 * context's packages, autoloads the name, resolves it at once and logs a null result or a thrown
 * error instead of failing.
 */
package com.lorvetro.compatibility.pnutsfunctions.usertransaction;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
	static String[] javaFunctions = { 
		"getUserTransaction"
    };
	
	public Object execute(Context ctx)
	{
		
		ctx.clearPackages(); 
		
		for (int cnt = 0; cnt < javaFunctions.length; cnt++)
		{
			autoloadFunction(javaFunctions[cnt], ctx);
			try
			{
				Object o = ctx.resolveSymbol(javaFunctions[cnt].intern());
				if (o == null)
                    				EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[cnt]); 
			}
			catch (Throwable t)
			{
				EventLog.writeError(t.getMessage());
			}
		}
		
		return null;
	}
}
