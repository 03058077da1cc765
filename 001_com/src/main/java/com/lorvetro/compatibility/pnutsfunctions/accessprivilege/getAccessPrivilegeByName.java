/*
 * Looks up one access privilege by name through the server's access privilege manager and returns
 * it to a Pnuts script.
 */
package com.lorvetro.compatibility.pnutsfunctions.accessprivilege;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class getAccessPrivilegeByName extends PnutsFunctionEx
{
  public getAccessPrivilegeByName()
  {
    super("getAccessPrivilegeByName", 
            new int[]{1}, 
            "getAccessPrivilegeByName(String AccessPrivilegeName)");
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
      // The argument must be a String or null; any other type fails the cast and is rethrown as a
      // PnutsException.
      return(getServer(context).getAccessPrivilegeManager().getObject((String)args[0]));
    }
    catch (Exception e)
    {
      throw new pnuts.lang.PnutsException(e, context);
    }
  }

}
