/*
 * Exposes a two-argument script function, count then filter, that returns historical unit step
 * history records. The filter may be a name, a NamedFilter or a Filter; it is resolved to a
 * Filter, capped at count rows, flagged historical, then passed to the step history lookup.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** Get one or more historical unit step history records filtered according to filter.  The number
 * of rows returned is set to count.
 * @see com.lorvetro.compatibility.client.Filter
 */
public class getTopFilteredHistoricalUnitHistory extends PnutsFunctionEx
{
   public getTopFilteredHistoricalUnitHistory()
   {
      super("getTopFilteredHistoricalUnitHistory", new int[] { 2 }, "getTopFilteredHistoricalUnitHistory(int count, Object filter)");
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
         // The filter is the second argument; the row count is the first.
         Object filter = args[1];
         // The checks are separate ifs, not else-ifs, so a name that resolves to a NamedFilter is
         // unwrapped by the next check.
         if ( filter instanceof String )
            filter = getServer( ctx ).getNamedFilterManager().getObject( (String)filter );
         if ( filter instanceof NamedFilter )
            filter = ((NamedFilter)filter).getFilter();
         // A Filter passed in directly is changed in place, so the script's own object keeps this
         // row limit and historical flag. The count is narrowed with intValue, so 5L becomes 5 and
         // 2.9 becomes 2.
         if ( filter instanceof com.lorvetro.compatibility.client.Filter ) {
            ((com.lorvetro.compatibility.client.Filter)filter).setMaxRows(((Number)args[0]).intValue() );
            ((com.lorvetro.compatibility.client.Filter)filter).setHistorical(true);
         }

         // A filter argument of any other type reaches this cast, and the resulting
         // ClassCastException is rethrown as a PnutsException.
         return ( getServer(ctx).getUnitManager().retrieveFilteredStepHistory( (com.lorvetro.compatibility.client.Filter)filter ) );
      }
      catch (Exception e)
      {
         throw new PnutsException(e, ctx);
      }
   }
}
