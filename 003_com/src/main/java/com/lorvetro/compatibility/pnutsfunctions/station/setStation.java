package com.lorvetro.compatibility.pnutsfunctions.station;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This class provides a Pnuts function to set the name of station.
 */
public class setStation extends PnutsFunctionEx
{
   /**
    * Constructor
    */
   public setStation()
   {
      // Although the signature text shows the name as optional, exactly one argument is required.
      super("setStation", new int[] { 1 }, "setStation([String name])");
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
      // The Response is created before the argument check, and an error is recorded on it instead
      // of being thrown.
      Response response = new Response();
      if(!defined(args.length)) { undefined(args, ctx); return null; } 
      try
      {
         // A non-String argument leaves the station unchanged and records a ClassCastException
         // error in the returned Response.
         if(args[0] instanceof String) getEnvironment(ctx).setStation((String)args[0]);
         else response.addError(new com.lorvetro.compatibility.client.Error(new ClassCastException(), getServer(ctx)));
         return response;
      }
      catch(Exception e) { throw new PnutsException(e, ctx); }
   }
}
