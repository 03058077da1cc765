package com.lorvetro.compatibility.pnutsfunctions.area;

import com.lorvetro.compatibility.client.Area;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Gets an arraylist of areas from the AreaManager that
 * match the filter.
 * @pnuts.signature Vector getFilteredAreas(Object filter)
 * @pnuts.description Gets an arraylist of areas from the AreaManager that
 * match the filter. A filter can be string, long or a vector depending on the type
 * of filter for the area manager.
 * @pnuts.exception com.lorvetro.compatibility.exceptions.DbException
 * @pnuts.example $pnutsprompt getFilteredAreas(filter)
 * @see com.lorvetro.compatibility.server.AreaManager#getObjects
*/
public class getFilteredAreas extends PnutsFunctionEx {

   public getFilteredAreas() {
      super("getFilteredAreas",
            new int[] {
               1
            },
            "getFilteredAreas(Object filter)"
      );
   }

   protected Object exec(Object[] args, Context ctx) {
      if (!defined(args.length)) {
         undefined(args, ctx);
         return null;
      }
      else {
         try {
            // Conversion is keyed on Area.class, so the argument is read against the area
            // manager's filter type.
            Object filter = this.retrieveFilterFromArgument(args[0], Area.class, ctx);
            // The matching areas are returned as the manager gives them; failures become
            // PnutsExceptions.
            return getServer(ctx).getAreaManager().getObjects((Filter)filter);
         } catch (Exception e) {
            throw new PnutsException(e, ctx);
         }
      }
   }
}
