/*
 * Counts the accounts that match a filter argument and returns the count to a Pnuts script. The
 * argument is first turned into a filter by retrieveFilterFromArgument, which is given the Account
 * class.
 */
package com.lorvetro.compatibility.pnutsfunctions.account;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * usage: getFilteredAccountCount(Object filter)
 * See also: getFilteredAccounts, getAllAccounts.
 */
public class getFilteredAccountCount extends PnutsFunctionEx
{
  public getFilteredAccountCount()
  {
    super("getFilteredAccountCount", 
                         new int[]{1}, 
                         "getFilteredAccountCount(Object filter)");
  }

  protected Object exec(Object[] args, Context context)
  {
    if (!defined(args.length)) 
    {
      undefined(args, context);
      return(null);
    }

    try
    {
      Object f = retrieveFilterFromArgument(args[0], com.lorvetro.compatibility.client.Account.class, context);
      // The count is boxed in a Long so the script receives an object; if the resolved value is
      // not a Filter, the cast fails and is wrapped as a PnutsException.
      return(new Long(getServer(context).getAccountManager().getCount((Filter)f)));

    }
    catch (Exception e)
    {
      throw new pnuts.lang.PnutsException(e, context);
    }
  }
  
}
