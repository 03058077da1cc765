/*
 * Base class for web service endpoints that builds one shared Functions object on first use from
 * the event manager's environment root context. It also forwards a service class, method name and
 * parameters to the event manager and returns its result.
 */
package com.lorvetro.eventmanager.ws;

import com.lorvetro.compatibility.function.EventSheetEnvironment;
import com.lorvetro.compatibility.function.Functions;
import com.lorvetro.compatibility.function.FunctionsImpl;
import com.lorvetro.eventmanager.EventManager;

import java.util.HashMap;

public abstract class UserService {

   private static Functions functions = null;

   protected static synchronized Functions getFunctions() {
      // Stays null and is retried on the next call while no event manager or environment exists;
      // synchronized so concurrent first calls build only one instance.
      if (functions == null) {
         if (EventManager.getEventManager() != null) {
            EventSheetEnvironment env =
               EventManager.getEventManager().getEnvironment();
            if (env != null)
               functions = new FunctionsImpl(env.getRootContext());
         }
      }

      return functions;
   }

   protected Object runScript(Class svcClass, String methodName, HashMap parameters) {
      Object result =
         (Object)EventManager.getEventManager().processUserWebServiceEvent(svcClass, methodName , parameters);
      return result;
   }

}
