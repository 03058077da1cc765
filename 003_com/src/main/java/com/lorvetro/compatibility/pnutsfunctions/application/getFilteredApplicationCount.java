package com.lorvetro.compatibility.pnutsfunctions.application;

import com.lorvetro.compatibility.client.Application;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the number of applications matching the filter.
 * @pnuts.signature Long getFilteredApplicationCount(Object filter)
 * @pnuts.description Returns the number of applications matching the filter.
 * @pnuts.exception com.lorvetro.compatibility.exceptions.DbException
 * @pnuts.example $pnutsprompt getFilteredApplicationCount(filter)
 * @pnuts.example
 * @pnuts.example A filter can be a Long, String or Vector depending
 * on the type of filter for the ApplicationManager.
 * @pnuts.example $pnutsprompt new Vector(1)
 * 0
 * $pnutsprompt filter.add(applicationManager.createFilter(new Vector(1), new Vector(1)))
 * $pnutsprompt getFilteredApplicationCount(filter)
 * 4
 * @see com.lorvetro.compatibility.server.ApplicationManager#getCount
*/
public class getFilteredApplicationCount extends com.lorvetro.compatibility.pnuts.PnutsFunctionEx {

   public getFilteredApplicationCount() {
      super("getFilteredApplicationCount",
            new int [] {
               1
            },
            "getFilteredApplicationCount(Object filter)"
      );
   }

   protected Object exec(Object[] args, Context ctx) {
      if (!defined(args.length)) {
         undefined(args, ctx);
         return null;
      } else {
         try {
            // The raw argument may be a Long, String or Vector; it is converted into a filter for
            // the Application type before counting.
            Object filter = this.retrieveFilterFromArgument(args[0], Application.class, ctx);
            // The count is boxed as a Long because the script signature promises a Long.
            return new Long(getServer(ctx).getApplicationManager().getCount((com.lorvetro.compatibility.client.Filter)filter));
         } catch(Exception e) {
            throw new PnutsException(e, ctx);
         }
      }
   }
}
