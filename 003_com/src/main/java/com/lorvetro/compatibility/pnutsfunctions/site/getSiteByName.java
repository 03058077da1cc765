package com.lorvetro.compatibility.pnutsfunctions.site;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This class provides a Pnuts function to get the site for a given name value.
 */
public class getSiteByName extends PnutsFunctionEx
{
   /**
    * Constructor
    */
   public getSiteByName()
   {
      // Exactly one argument is accepted, the site name.
      super("getSiteByName", new int[] { 1 }, "getSiteByName(String name)");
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
         // A non-String argument throws ClassCastException, which the catch rethrows as a
         // PnutsException bound to this context.
         return getServer(ctx).getSiteManager().getObject((String)args[0]);
      }
      catch(Exception e)  { throw new PnutsException(e, ctx); }
   }
}
