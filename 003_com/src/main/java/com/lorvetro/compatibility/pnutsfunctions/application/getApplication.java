package com.lorvetro.compatibility.pnutsfunctions.application;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets an application by its name from the ApplicationManager.
 * @pnuts.signature Application getApplication(String applicationName)
 * @pnuts.arguments applicationName
 * The name of the application to look up.
 * @pnuts.description Gets an Application by name.
 * @pnuts.example $pnutsprompt getApplication(name)
 * @see com.lorvetro.compatibility.server.ApplicationManager#getApplication
*/
public class getApplication extends com.lorvetro.compatibility.pnuts.PnutsFunctionEx {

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
