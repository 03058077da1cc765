package com.lorvetro.compatibility.pnutsfunctions.site;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Site;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This class provides a Pnuts function to get the number of sites for a filter.
 *
 * @see com.lorvetro.compatibility.client.Filter
 */
public class getFilteredSiteCount extends PnutsFunctionEx
{
   /**
    * Constructor
    */
   public getFilteredSiteCount()
   {
      // The int array lists the accepted argument counts, here exactly one; the string is the
      // signature text for the script-facing usage.
      super("getFilteredSiteCount", new int[] { 1 }, "getFilteredSiteCount(Object filter)");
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
      // For an argument count not listed in the constructor, the undefined handler runs and null
      // is returned instead of a result.
      if(!defined(args.length)) { undefined(args, ctx); return null; } 
      try
      {
         Filter filter = retrieveFilterFromArgument(args[0], Site.class, ctx);
         // The count is boxed as a Long so the script receives an object.
         return new Long(getServer(ctx).getSiteManager().getCount(filter));
      }
      catch(Exception e)  { throw new PnutsException(e, ctx); }
   }
}
