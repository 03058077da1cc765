package com.lorvetro.compatibility.pnutsfunctions.site;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This class provides a Pnuts function to get the filtered sites.
 *
 * @see com.lorvetro.compatibility.client.Filter
 */
public class getFilteredSites extends PnutsFunctionEx
{
   /**
    * Constructor
    */
   public getFilteredSites()
   {
      // Exactly one argument is accepted, which may be any object that can be resolved to a filter
      // for sites.
      super("getFilteredSites", new int[] { 1 }, "getFilteredSites(Object filter)");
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
         // The filter is resolved against Site.class, so it must apply to sites; any failure here
         // becomes a PnutsException.
         Object filter = retrieveFilterFromArgument(args[0], Site.class, ctx);
         // The manager's result is returned as it is, without copying or conversion.
         return getServer(ctx).getSiteManager().getObjects((Filter)filter);
      }
      catch(Exception e)  { throw new PnutsException(e, ctx); }
   }
}
