/*
 * Exposes a one-argument script function that resolves its filter argument for step history
 * records and returns whatever the unit manager's filtered step history lookup gives back.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** Get one or more unit step history records filtered according to filter.
 * Applies to: <b>unit step history</b>
 * @see com.lorvetro.compatibility.client.Filter
 */
public class getFilteredUnitHistory extends PnutsFunctionEx
{
   public getFilteredUnitHistory()
   {
      super("getFilteredUnitHistory", new int[] { 1 }, "getFilteredUnitHistory(Object filter)");
   }

   protected Object exec(Object args[], Context ctx)
   {
      // An argument count that defined rejects goes to undefined instead, and the script receives
      // null.
      if (!defined(args.length))
      {
         undefined(args, ctx);
         return (null);
      }

      try
      {
         // UnitHistory.class, not Unit.class, is the record type given to the resolver, matching
         // the step history query below.
         com.lorvetro.compatibility.client.Filter filter =
            (retrieveFilterFromArgument(args[0], com.lorvetro.compatibility.client.UnitHistory.class, ctx));

         return ( getServer(ctx).getUnitManager().retrieveFilteredStepHistory( filter ) );
      }
      catch (Exception e)
      {
         // Every failure, including a bad filter argument, reaches the script as a PnutsException.
         throw new PnutsException(e, ctx);
      }
   }
}
