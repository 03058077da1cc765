/*
 * Returns the accounts that match a filter argument to a Pnuts script. The argument is resolved by
 * retrieveFilterFromArgument for the Account class and then handed to the manager's getObjects.
 */
package com.lorvetro.compatibility.pnutsfunctions.account;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * usage: getFilteredAccounts(Object filter)
 * See also: getFilteredAccountCount, getAllAccounts.
 */
public class getFilteredAccounts extends PnutsFunctionEx
{

  public getFilteredAccounts()
  {
    super("getFilteredAccounts", 
            new int[]{1}, 
            "getFilteredAccounts(Object filter)");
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
      // The list comes back to the script unchanged; a resolved value that is not a Filter fails
      // the cast and is rethrown as a PnutsException.
      return(getServer(context).getAccountManager().getObjects((Filter)f));
    }
    catch (Exception e)
    {
      throw new pnuts.lang.PnutsException(e, context);
    }
  }
  
}
