package com.lorvetro.compatibility.pnutsfunctions.station;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This class provides a Pnuts function to get the current station, or the station with a given name.
 */
public class getStation extends PnutsFunctionEx
{
   /**
    * Constructor
    */
   public getStation()
   {
      // Zero or one argument is accepted; the name is optional.
      super("getStation", new int[] { 0, 1 }, "getStation([String name])");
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
         // With no arguments the current station comes from the environment; with a name the
         // station manager is queried instead.
         if(args.length == 0)  return getEnvironment(ctx).getStation();
         else return getServer(ctx).getStationManager().getObject((String)args[0]);
      }
      catch(Exception e)  { throw new PnutsException(e, ctx); }
   }
}
