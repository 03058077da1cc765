/*
 * Exposes a two-argument script function, count then filter, that returns up to count unit queue
 * history records. A filter name is looked up, a NamedFilter is unwrapped, and the resulting
 * Filter gets its row limit before the queue history lookup. No historical flag is set, unlike
 * getTopFilteredHistoricalUnitQueueHistory.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** Get one or more unit queue history records filtered according to filter.  The number
 * of rows returned is set to count.
 * @see com.lorvetro.compatibility.client.Filter
 */
public class getTopFilteredUnitQueueHistory extends PnutsFunctionEx
{
   public getTopFilteredUnitQueueHistory()
   {
      super("getTopFilteredUnitQueueHistory", new int[] { 2 }, "getTopFilteredUnitQueueHistory(int count, Object filter)");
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
         // args[1] holds the filter; args[0] holds the row count.
         Object filter = args[1];
         // The String lookup result flows into the NamedFilter check below, so stored named
         // filters are unwrapped too.
         if ( filter instanceof String )
            filter = getServer( ctx ).getNamedFilterManager().getObject( (String)filter );
         if ( filter instanceof NamedFilter )
            filter = ((NamedFilter)filter).getFilter();
         // The limit is written onto the Filter object itself, so a Filter the script passed in
         // keeps it; a count of 7L gives 7 rows.
         if ( filter instanceof com.lorvetro.compatibility.client.Filter )
            ((com.lorvetro.compatibility.client.Filter)filter).setMaxRows(((Number)args[0]).intValue() );

         return ( getServer(ctx).getUnitManager().retrieveFilteredQueueHistory( (com.lorvetro.compatibility.client.Filter)filter ) );
      }
      catch (Exception e)
      {
         // An argument that never becomes a Filter fails the cast and is reported as a
         // PnutsException.
         throw new PnutsException(e, ctx);
      }
   }
}
