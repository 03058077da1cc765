package com.lorvetro.compatibility.pnutsfunctions.station;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This class provides a Pnuts function to get all stations.
 */
public class getAllStations extends PnutsFunctionEx
{
   /**
    * Constructor
    */
   public getAllStations()
   {
      // No arguments are accepted; any other count goes to the undefined handler.
      super("getAllStations", new int[] { 0 }, "getAllStations()");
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
         // A null filter is passed with a cast so the overload taking a Filter is chosen; here the
         // null filter means all stations.
         return getServer(ctx).getStationManager().getObjects((Filter)null);
      }
      catch(Exception e)  { throw new PnutsException(e, ctx); }
   }
}
