package com.lorvetro.compatibility.pnutsfunctions.application;

import com.lorvetro.compatibility.client.AccessPrivilege;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Deletes an application for all privileges or for a specific privilege
 * @pnuts.signature Boolean deleteApplication(
 *          Application application <,AccessPrivilege privilege>)
 * @pnuts.arguments application
 * The application to be deleted
 * privilege
 * The access privilege
 * @pnuts.description Delete an application
 * We can specify an access privilege, if the access privilege is not specified
 * the application is deleted for all application accesses.
 * @pnuts.exception com.lorvetro.compatibility.exceptions.DbException
 * @pnuts.exception com.lorvetro.compatibility.exceptions.SoftwareException
 * @pnuts.exception com.lorvetro.compatibility.exceptions.IllegalTypeException
 * @pnuts.exception com.lorvetro.compatibility.exceptions.IllegalArgumentException
 * @pnuts.exception com.lorvetro.compatibility.exceptions.AccessViolationException
 * @pnuts.example $pnutsprompt deleteApplication(application)
 * @pnuts.example $pnutsprompt deleteApplication(application, accessPrivilege)
 * @see com.lorvetro.compatibility.client.ApplicationObject#delete
 * @see com.lorvetro.compatibility.server.Application#delete
*/
public class deleteApplication extends com.lorvetro.compatibility.pnuts.PnutsFunctionEx {

   public deleteApplication() {
      // The int array lists the accepted argument counts, one or two; other counts are routed to
      // undefined by exec.
      super("deleteApplication",
            new int [] {
               1, 2
            },
            "deleteApplication(Application application <,AccessPrivilege privilege>)"
      );
   }

   protected Object exec(Object[] args, Context ctx) {
      if (!defined(args.length)) {
         undefined(args, ctx);
         return null;
      } else if (args.length == 1) {
         try {
            com.lorvetro.compatibility.client.Application application = ((com.lorvetro.compatibility.client.Application)args[0]);
            // Passing null as the privilege deletes the application for all accesses; only the
            // third argument differs from the two-argument branch.
            return application.delete(null, null, null);
         } catch (Exception e) {
            // Every failure, including a ClassCastException on a non-Application argument, is
            // wrapped so the script sees the calling context.
            throw new PnutsException(e, ctx);
         }
      } else {
         try {
            com.lorvetro.compatibility.client.Application application = ((com.lorvetro.compatibility.client.Application)args[0]);
            // A non-AccessPrivilege second argument fails the cast and surfaces to the script as a
            // PnutsException.
            return application.delete(null, null, (AccessPrivilege)args[1]);
         } catch (Exception e) {
            throw new PnutsException(e, ctx);
         }
      }
   }
}
