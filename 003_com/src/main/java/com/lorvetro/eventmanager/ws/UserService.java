/*
 * Base for user web services: gives subclasses a cached Functions object over the event sheet root
 * context, and forwards calls to EventManager's user web service handling.
 */
package com.lorvetro.eventmanager.ws;

import com.lorvetro.compatibility.pnuts.EventSheetEnvironment;
import com.lorvetro.compatibility.pnuts.Functions;
import com.lorvetro.compatibility.pnuts.FunctionsImpl;
import com.lorvetro.eventmanager.EventManager;

import java.util.HashMap;

public abstract class UserService
{
 	private static Functions functions = null;

	protected static synchronized Functions getFunctions()
	{
		// Built once under the class lock; while no manager or environment exists it returns null
		// and tries again on the next call.
		if (functions == null && EventManager.getEventManager() != null)
		{
			EventSheetEnvironment environment = EventManager.getEventManager().getEnvironment();
			if (environment != null)
			{
				functions = new FunctionsImpl(environment.getRootContext());
			}
		}
		return functions;
	}
	
	protected Object runScript(Class serviceInterfaceClass, String methodName, HashMap arguments)
	{
		// Requires a running EventManager.
		return EventManager.getEventManager().processUserWebServiceEvent(serviceInterfaceClass, methodName, arguments);
	}
}
