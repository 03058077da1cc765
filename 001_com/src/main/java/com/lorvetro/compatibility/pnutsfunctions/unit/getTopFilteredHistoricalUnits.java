/*
 * Exposes a two-argument script function, count then filter, that returns historical Unit objects.
 * The filter argument, given as a name, a NamedFilter or a Filter, is resolved to a Filter,
 * limited to count rows and flagged historical before the unit manager's getObjects is called.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** Get historical Unit Objects filtered according to filter.
 * The number of records returned is set to count.
 * @see com.lorvetro.compatibility.client.Filter
 */
public class getTopFilteredHistoricalUnits extends PnutsFunctionEx
{
   public getTopFilteredHistoricalUnits()
   {
      super("getTopFilteredHistoricalUnits", new int[] { 2 }, "getTopFilteredHistoricalUnits(int count, Object filter)");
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
         // The filter comes second and the row count first, unlike the one-argument
         // getFilteredUnits.
         Object filter = args[1];
         // A stored filter name is looked up first, and the result can still be unwrapped by the
         // NamedFilter check that follows.
         if ( filter instanceof String )
            filter = getServer( ctx ).getNamedFilterManager().getObject( (String)filter );
         if ( filter instanceof NamedFilter )
            filter = ((NamedFilter)filter).getFilter();
         // The historical flag is what distinguishes this from getTopFilteredUnits. A Filter
         // object from the script is modified in place; a count of 10L gives a limit of 10.
         if ( filter instanceof com.lorvetro.compatibility.client.Filter ) {
            ((com.lorvetro.compatibility.client.Filter)filter).setMaxRows(((Number)args[0]).intValue() );
            ((com.lorvetro.compatibility.client.Filter)filter).setHistorical(true);
         }

         // Any other argument type fails this cast and is rethrown as a PnutsException.
         return ( getServer(ctx).getUnitManager().getObjects( (com.lorvetro.compatibility.client.Filter)filter ) );
      }
      catch (Exception e)
      {
         throw new PnutsException(e, ctx);
      }
   }
}
