/*
 * Exposes a two-argument script function, count then filter, that returns up to count Unit
 * objects. The filter argument may be a stored filter name, a NamedFilter or a Filter; it is
 * resolved to a Filter whose row limit is set before the unit manager's getObjects is called.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/** Get Unit Objects filtered according to filter.
 * The number of records returned is set to count.
 * @see com.lorvetro.compatibility.client.Filter
 */
public class getTopFilteredUnits extends PnutsFunctionEx
{
   public getTopFilteredUnits()
   {
      super("getTopFilteredUnits", new int[] { 2 }, "getTopFilteredUnits(int count, Object filter)");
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
         // The filter is the second argument, after the row count.
         Object filter = args[1];
         // A name is resolved first; a NamedFilter from that lookup is unwrapped by the following
         // check.
         if ( filter instanceof String )
            filter = getServer( ctx ).getNamedFilterManager().getObject( (String)filter );
         if ( filter instanceof NamedFilter )
            filter = ((NamedFilter)filter).getFilter();
         // Setting the limit changes the given Filter object in place; a count of 4.5 is truncated
         // to 4 by intValue.
         if ( filter instanceof com.lorvetro.compatibility.client.Filter )
            ((com.lorvetro.compatibility.client.Filter)filter).setMaxRows(((Number)args[0]).intValue() );

         return ( getServer(ctx).getUnitManager().getObjects( (com.lorvetro.compatibility.client.Filter)filter ) );
      }
      catch (Exception e)
      {
         // A filter argument of any other type fails the cast and is rethrown as a PnutsException.
         throw new PnutsException(e, ctx);
      }
   }
}
