package com.lorvetro.compatibility.pnutsfunctions.station;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This class provides a Pnuts function to get the number of stations for a filter.
 *
 * @see com.lorvetro.compatibility.client.Filter
 */
public class getFilteredStationCount extends PnutsFunctionEx
{
   /**
    * Constructor
    */
   public getFilteredStationCount()
   {
      // Exactly one argument is accepted, which may be any object that can be resolved to a filter
      // for stations.
      super("getFilteredStationCount", new int[] { 1 }, "getFilteredStationCount(Object filter)");
   }

   /**
    * This is the implementation of the function.
    *
    * @param args each obj arg is an argument
    * @param ctx Context
    * @return The return value of the function is an obj
    * @throw PnutsException
    */
   protected Object exec(Object[] args, Context ctx)
   {
      if(!defined(args.length)) { undefined(args, ctx); return null; } 
      try
      {
         // The filter is resolved against Station.class so it applies to stations.
         Object filter = retrieveFilterFromArgument(args[0], Station.class, ctx);
         // The count is boxed as a Long for the script; a failure in the lookup or the cast is
         // rethrown as a PnutsException.
         return new Long(getServer(ctx).getStationManager().getCount((Filter)filter));
      }
      catch(Exception e)  { throw new PnutsException(e, ctx); }
   }
}
