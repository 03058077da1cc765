package com.lorvetro.compatibility.pnutsfunctions.site;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This class provides a Pnuts function to get a site with a given key.
 */
public class getSiteByKey extends PnutsFunctionEx
{
   /**
    * Constructor
    */
   public getSiteByKey()
   {
      // Exactly one argument is accepted, the numeric key of the site.
      super("getSiteByKey", new int[] { 1 }, "getSiteByKey(long key)");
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
         // Any Number is accepted and narrowed through longValue, so a fractional value is
         // truncated; a non-number throws ClassCastException, wrapped below.
         return getServer(ctx).getSiteManager().getObject(((Number)args[0]).longValue());
      }
      catch(Exception e)  { throw new PnutsException(e, ctx); }
   }
}
