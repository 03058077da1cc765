package com.lorvetro.compatibility.pnutsfunctions.station;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This class provides a Pnuts function to get the filtered stations.
 *
 * @see com.lorvetro.compatibility.client.Filter
 */
public class getFilteredStations extends PnutsFunctionEx
{
   /**
    * Constructor
    */
   public getFilteredStations()
   {
      // Exactly one argument is accepted, which may be any object that can be resolved to a filter
      // for stations.
      super("getFilteredStations", new int[] { 1 }, "getFilteredStations(Object filter)");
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
         // The filter is resolved against Station.class so that it applies to stations.
         Object filter = retrieveFilterFromArgument(args[0], Station.class, ctx);
         // The manager's result is returned directly.
         return getServer(ctx).getStationManager().getObjects((Filter)filter);
      }
      catch(Exception e)  { throw new PnutsException(e, ctx); }
   }
}
