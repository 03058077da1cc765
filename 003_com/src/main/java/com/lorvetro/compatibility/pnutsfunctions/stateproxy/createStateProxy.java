package com.lorvetro.compatibility.pnutsfunctions.stateproxy;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 *  This class provides a Pnuts function to create a new state proxy.
 */
public class createStateProxy extends PnutsFunctionEx
{
   /**
    *  Constructor
    */
   public createStateProxy()
   {
      // Exactly three arguments are required, in the order name, comment, time.
      super("createStateProxy", new int[] { 3 }, "createStateProxy(String name, String comment, Time time)");
   }

   /**
    *  This is the implementation of the function.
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
         // Each argument is cast to its declared type; a wrong type throws ClassCastException,
         // which is rethrown as a PnutsException.
         return getServer(ctx).getStateProxyManager().createStateProxy((String)args[0], (String)args[1], (Time)args[2]);
      }
      catch(Exception e)  { throw new PnutsException(e, ctx); }
   }
}
