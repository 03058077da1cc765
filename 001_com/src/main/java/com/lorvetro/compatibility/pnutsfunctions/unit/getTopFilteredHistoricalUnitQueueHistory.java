/*
 * Exposes a two-argument script function, count then filter, that returns historical unit queue
 * history records. A filter name is looked up, a NamedFilter is unwrapped, and the resulting
 * Filter is capped at count rows and flagged historical before the queue history lookup runs.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** Get one or more historical unit queue history records filtered according to filter.  The number
 * of rows returned is set to count.
 * @see com.lorvetro.compatibility.client.Filter
 */
public class getTopFilteredHistoricalUnitQueueHistory extends PnutsFunctionEx
{
   public getTopFilteredHistoricalUnitQueueHistory()
   {
      super("getTopFilteredHistoricalUnitQueueHistory", new int[] { 2 }, "getTopFilteredHistoricalUnitQueueHistory(int count, Object filter)");
   }

   protected Object exec(Object args[], Context ctx)
   {
      if (!defined(args.length))
      {
         undefined(args, ctx);
         return (null);
      }

      try
      {
         // Only args[1] is a filter; args[0] is the row limit.
         Object filter = args[1];
         // A String is treated as a stored filter name; the lookup result then falls through to
         // the NamedFilter check below.
         if ( filter instanceof String )
            filter = getServer( ctx ).getNamedFilterManager().getObject( (String)filter );
         if ( filter instanceof NamedFilter )
            filter = ((NamedFilter)filter).getFilter();
         // Both settings are applied before the lookup. A Filter passed directly is mutated in
         // place, and a count of 3.7 is cut to 3 by intValue.
         if ( filter instanceof com.lorvetro.compatibility.client.Filter ) {
            ((com.lorvetro.compatibility.client.Filter)filter).setMaxRows(((Number)args[0]).intValue() );
            ((com.lorvetro.compatibility.client.Filter)filter).setHistorical(true);
         }

         // Any argument that is not a Filter after resolution fails this cast, and the catch turns
         // that into a PnutsException.
         return ( getServer(ctx).getUnitManager().retrieveFilteredQueueHistory( (com.lorvetro.compatibility.client.Filter)filter ) );
      }
      catch (Exception e)
      {
         throw new PnutsException(e, ctx);
      }
   }
}
