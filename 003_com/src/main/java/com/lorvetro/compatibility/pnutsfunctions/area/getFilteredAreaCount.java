package com.lorvetro.compatibility.pnutsfunctions.area;

import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.Filter;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the number of objects matching the filter.
 * @pnuts.signature Long getFilteredAreaCount(Object filter)
 * @pnuts.description Returns the number of objects matching the filter.
 * @pnuts.exception com.lorvetro.compatibility.exceptions.DbException
 * @pnuts.example $pnutsprompt getFilteredAreaCount(filter)
 * @pnuts.example
 * @pnuts.example A filter can be a Long, String or Vector depending
 * on the type of filter for the AreaManager.
 * @pnuts.example $pnutsprompt new Vector(1)
 * 0
 * $pnutsprompt filter.add(areaManager.createFilter('Type','Collection Area'))
 * $pnutsprompt getFilteredAreaCount(filter)
 * '2'
 * @see com.lorvetro.compatibility.server.AreaManager#getCount
*/
public class getFilteredAreaCount extends com.lorvetro.compatibility.pnuts.PnutsFunctionEx {

   public getFilteredAreaCount() {
      super("getFilteredAreaCount",
            new int [] {
               1
            },
            "getFilteredAreaCount(Object filter)"
      );
   }

   protected Object exec(Object[] args, Context ctx) {
      if (!defined(args.length)) {
         undefined(args, ctx);
         return null;
      } else {
         try {
            // The Long, String or Vector argument is converted into a Filter for the Area type
            // before counting.
            Filter filter = this.retrieveFilterFromArgument(args[0], Area.class, ctx);
            // Boxed as a Long to match the script signature.
            return new Long(getServer(ctx).getAreaManager().getCount(filter));
         } catch(Exception e) {
            throw new PnutsException(e, ctx);
         }
      }
   }
}
