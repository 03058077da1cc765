package com.lorvetro.compatibility.pnutsfunctions.application;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets an application by its name from the ApplicationManager.
 * @dorvilin.signature Application getApplication(String applicationName)
 * @dorvilin.arguments applicationName
 * The name of the application to look up.
 * @dorvilin.description Gets an Application by name.
 * @dorvilin.example $pnutsprompt getApplication(name)
 * @see com.lorvetro.compatibility.server.ApplicationManager#getApplication
*/
public class getApplication extends com.lorvetro.compatibility.dorvilin.DorvilinFunctionEx {

   public getApplication() {
      // Exactly one argument is accepted; any other count goes to undefined.
      super("getApplication",
            new int [] {
               1
            },
            "getApplication(String applicationName)"
      );
   }

   protected Object exec(Object[] args, Context ctx) {
      if (!defined(args.length)) {
         undefined(args, ctx);
         return null;
      } else {
         try {
            // A non-String argument fails the cast and is rethrown as a PnutsException; whatever
            // the manager returns, including null, is passed through.
            return getServer(ctx).getApplicationManager().getApplication((String)args[0]);
         } catch(Exception e) {
            throw new PnutsException(e, ctx);
         }
      }
   }
}
