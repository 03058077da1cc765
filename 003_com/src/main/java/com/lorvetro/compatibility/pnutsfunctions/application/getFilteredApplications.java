package com.lorvetro.compatibility.pnutsfunctions.application;

import com.lorvetro.compatibility.client.Application;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets an arraylist of applications from the ApplicationManager that
 * match the filter.
 * @pnuts.signature Vector getFilteredApplications(Object filter)
 * @pnuts.description Gets an arraylist of applications from the ApplicationManager that
 * match the filter. A filter can be string, long or a vector depending on the type
 * of filter for the application manager.
 * @pnuts.exception com.lorvetro.compatibility.exceptions.DbException
 * @pnuts.example $pnutsprompt getFilteredApplications(filter)
 * @see com.lorvetro.compatibility.server.ApplicationManager#getObjects
*/
public class getFilteredApplications extends PnutsFunctionEx {

   public getFilteredApplications() {
      super("getFilteredApplications",
            new int[] {
               1
            },
            "getFilteredApplications(Object filter)"
      );
   }

   protected Object exec(Object[] args, Context ctx) {
      if (!defined(args.length)) {
         undefined(args, ctx);
         return null;
      }
      else {
         try {
            // Conversion is keyed on Application.class, so the same argument shape is read against
            // the application manager's filter type.
            Object filter = this.retrieveFilterFromArgument(args[0], Application.class, ctx);
            // The manager's result is returned unchanged; any failure in conversion or lookup
            // becomes a PnutsException.
            return getServer(ctx).getApplicationManager().getObjects((com.lorvetro.compatibility.client.Filter)filter);
         } catch (Exception e) {
            throw new PnutsException(e, ctx);
         }
      }
   }
}
