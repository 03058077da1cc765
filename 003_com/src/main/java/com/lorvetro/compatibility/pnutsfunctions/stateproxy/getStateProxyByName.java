package com.lorvetro.compatibility.pnutsfunctions.stateproxy;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This class provides a Pnuts function to get the state proxy for a given name value.
 */
public class getStateProxyByName extends PnutsFunctionEx
{
   /**
    * Constructor
    */
   public getStateProxyByName()
   {
      // Exactly one argument is accepted, the state proxy name.
      super("getStateProxyByName", new int[] { 1 }, "getStateProxyByName(String name)");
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
         // A non-String argument throws ClassCastException, which is wrapped in a PnutsException
         // by the catch.
         return getServer(ctx).getStateProxyManager().getObject((String)args[0]);
      }
      catch(Exception e)  { throw new PnutsException(e, ctx); }
   }
}
