/*
 * Exposes application deletion as a script function taking an application and an optional
 * privilege, wrapping every failure, including a wrong argument type, in a PnutsException tied to
 * the calling context.
 */
package com.lorvetro.compatibility.functions.application;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deleteApplication extends PnutsFunctionEx {
	public deleteApplication() {
		super("deleteApplication", new int[] {1, 2}, "deleteApplication(Application application <,AccessPrivilege privilege>)");
	}

	protected Object exec(Object[] args, Context context) {
		// Argument counts outside the declared 1 or 2 go to the inherited undefined handler and
		// the call yields null.
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		if (args.length == 1) {
			try {
				Application application = (Application)args[0];
				// With one argument, the privilege slot (the third parameter, filled by the cast
				// second argument below) is passed as null.
				return application.delete(null, null, null);
			} catch (Exception e) {
				throw new PnutsException(e, context);
			}
		} else {
			try {
				Application application = (Application)args[0];
				return application.delete(null, null, (AccessPrivilege)args[1]);
			} catch (Exception e) {
				throw new PnutsException(e, context);
			}
		}
	}
}
