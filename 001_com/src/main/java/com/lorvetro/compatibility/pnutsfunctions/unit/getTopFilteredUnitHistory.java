/*
 * Exposes a two-argument script function, count then filter, that returns up to count unit step
 * history records. The filter argument is resolved from a name or NamedFilter to a Filter, and its
 * row limit is set before the step history lookup. Unlike the historical variant, no historical
 * flag is set.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** Get a unit step history record or records filtered according to filter.
 * The number of rows returned is set to count.
 * @see com.lorvetro.compatibility.client.Filter
 */
public class getTopFilteredUnitHistory extends PnutsFunctionEx
{
   public getTopFilteredUnitHistory()
   {
      super("getTopFilteredUnitHistory", new int[] { 2 }, "getTopFilteredUnitHistory(int count, Object filter)");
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
         // The filter comes second and the row limit first.
         Object filter = args[1];
         // Sequential ifs let a looked-up name that yields a NamedFilter be unwrapped by the next
         // check.
         if ( filter instanceof String )
            filter = getServer( ctx ).getNamedFilterManager().getObject( (String)filter );
         if ( filter instanceof NamedFilter )
            filter = ((NamedFilter)filter).getFilter();
         // A Filter passed directly keeps this limit after the call, since it is set on that same
         // object; 2.9 becomes 2 through intValue.
         if ( filter instanceof com.lorvetro.compatibility.client.Filter )
            ((com.lorvetro.compatibility.client.Filter)filter).setMaxRows(((Number)args[0]).intValue() );

         return ( getServer(ctx).getUnitManager().retrieveFilteredStepHistory( (com.lorvetro.compatibility.client.Filter)filter ) );
      }
      catch (Exception e)
      {
         // A non-Filter argument fails the cast above and surfaces as a PnutsException.
         throw new PnutsException(e, ctx);
      }
   }
}
