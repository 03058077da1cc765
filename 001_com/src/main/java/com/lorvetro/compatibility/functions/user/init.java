/*
 * Module initializer that clears the context's packages and then, for each name in the list,
 * registers the name for autoload and resolves it at once to force the load. Unresolved names and
 * load errors go to the event log instead of being thrown, so one bad entry does not stop the
 * rest.
 */
package com.lorvetro.compatibility.functions.user;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	static String[] javaFunctions =
	{
		"changeUser",
		"clearLoggedOnUserSignature",
		"clearUserCache",
		"confirmUserPassword",
		"createCrew",
		"createUser",
		"createUserFilter",
		"getAllUsers",
		"getCurrentCrew",
		"getCurrentUser",
		"getDistinctFilteredUserColumn",
		"getFilteredUserCount",
		"getFilteredUsers",
		"getLoadedUsers",
		"getMinimumPasswordLength",
		"getUser",
		"logoff",
		"logon",
		"validateLoggedOnUserSignature"
	};

	// Override execute method in ModuleBase
	public Object execute(Context context) {
		String function = "";

		// Clear any existing packages
		context.clearPackages();

		for (int i = 0; i < javaFunctions.length; i++) {
			function = javaFunctions[i];

			// Automatically load the function
			autoloadFunction(javaFunctions[i], context);

			// And resolve the symbol now to force the load.
			try {
				Object symbol = context.resolveSymbol(function.intern());

				if (symbol == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + function);
				}
			}
			catch (Throwable e) {
				// Catching Throwable keeps errors raised during loading from aborting the loop, so
				// the next name is still processed.
				EventLog.writeError(e.getMessage());
			}
		}

		return null;
	}
}
