/*
 * Module initializer that registers the user script functions. It clears the context's packages,
 * autoloads each name in javaFunctions, then resolves that name's interned symbol to confirm it
 * was defined.
 */
package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

	static String[] javaFunctions = new String[] { "changeUser", "clearLoggedOnUserSignature",
		"clearUserCache", "confirmUserPassword", "createCrew",
		"createUser", "createUserFilter", "getAllUsers",
		"getCurrentCrew", "getCurrentUser", "getDistinctFilteredUserColumn",
		"getFilteredUserCount", "getFilteredUsers", "getLoadedUsers",
		"getMinimumPasswordLength", "getUser", "logoff",
		"logon", "validateLoggedOnUserSignature" };

	public Object execute(Context context) {
		context.clearPackages();
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], context);
			try {
				Object symbol = context.resolveSymbol(javaFunctions[i].intern());
				// A name that does not resolve is logged as SYMBOL_NOT_DEFINED, and a Throwable is
				// logged by its message. Either way the loop goes on to the next name.
				if (symbol == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			}
			catch (Throwable any) {
				EventLog.writeError(any.getMessage());
			}
		}
		return null;
	}
}
