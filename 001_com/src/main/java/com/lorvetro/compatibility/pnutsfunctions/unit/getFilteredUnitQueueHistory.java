/*
 * Exposes a one-argument script function that resolves its filter argument for unit queue history
 * records and returns the records the unit manager's filtered queue history lookup finds.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** Get one or more unit queue history records filtered according to filter.
* Applies to: <b>unit queue history</b>
* @see com.lorvetro.compatibility.client.Filter
* @see com.lorvetro.compatibility.client.UnitQueueHistory
*/
public class getFilteredUnitQueueHistory extends PnutsFunctionEx
{
   public getFilteredUnitQueueHistory()
   {
      super("getFilteredUnitQueueHistory", new int[] { 1 }, "getFilteredUnitQueueHistory(Object filter)");
   }

   protected Object exec(Object args[], Context ctx)
   {
      // An argument count that defined rejects goes to undefined, and the script gets null.
      if (!defined(args.length))
      {
         undefined(args, ctx);
         return (null);
      }

      try
      {
         // UnitQueueHistory.class is the record type given to the resolver, matching the queue
         // history query, not the step history one.
         com.lorvetro.compatibility.client.Filter filter =
            (retrieveFilterFromArgument(args[0], com.lorvetro.compatibility.client.UnitQueueHistory.class, ctx));

         return ( getServer(ctx).getUnitManager().retrieveFilteredQueueHistory( filter ) );
      }
      catch (Exception e)
      {
         // Any failure is rethrown to the script as a PnutsException.
         throw new PnutsException(e, ctx);
      }
   }
}
