/*
 * Returns the account manager's getObjects result for a null filter to a Pnuts script.
 */
package com.lorvetro.compatibility.pnutsfunctions.account;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * usage: getAllAccounts()
 * See also: getFilteredAccounts, getFilteredAccountCount.
 */
public class getAllAccounts extends PnutsFunctionEx
{
  public getAllAccounts()
  {
    super("getAllAccounts", 
            new int[]{0}, 
            "getAllAccounts()");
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
      // The cast gives the null a static type of Filter, so the call binds to getObjects(Filter);
      // any exception is rethrown as a PnutsException.
      return(getServer(context).getAccountManager().getObjects((Filter)null));
    }
    catch (Exception e)
    {
      throw new pnuts.lang.PnutsException(e, context);
    }
  }  
}
