package com.lorvetro.compatibility.pnutsfunctions.stateproxy;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.StateProxy;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This class provides a Pnuts function to get the filtered state proxies.
 *
 * @see com.lorvetro.compatibility.client.Filter
 */
public class getFilteredStateProxy extends PnutsFunctionEx
{
   /**
    * Constructor
    */
   public getFilteredStateProxy()
   {
      // Exactly one argument is accepted, which may be any object that can be resolved to a filter
      // for state proxies.
      super("getFilteredStateProxy", new int[] { 1 }, "getFilteredStateProxy(Object filter)");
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
         // The filter is resolved against StateProxy.class, so a filter built for another business
         // object type is handled by that helper, not here.
         Object filter = retrieveFilterFromArgument(args[0], StateProxy.class, ctx);
         // The list comes straight from the state proxy manager.
         return getServer(ctx).getStateProxyManager().getObjects((Filter)filter);
      }
      catch(Exception e)  { throw new PnutsException(e, ctx); }
   }
}
