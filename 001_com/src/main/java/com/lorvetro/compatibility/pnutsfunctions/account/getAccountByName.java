/*
 * Looks up one account by name through the server's account manager and returns it to a Pnuts
 * script.
 */
package com.lorvetro.compatibility.pnutsfunctions.account;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * usage: getAccountByName(String accountName)
 * See also: getFilteredAccounts, getFilteredAccountCount.
 */
public class getAccountByName extends PnutsFunctionEx
{
  public getAccountByName()
  {
    super("getAccountByName", 
            new int[]{1}, 
            "getAccountByName(String accountName)");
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
      // The argument must be a String or null; any other type fails the cast, and every exception
      // is rethrown as a PnutsException.
      return(getServer(context).getAccountManager().getObject((String)args[0]));
    }
    catch (Exception e)
    {
      throw new pnuts.lang.PnutsException(e, context);
    }
  }  
}
