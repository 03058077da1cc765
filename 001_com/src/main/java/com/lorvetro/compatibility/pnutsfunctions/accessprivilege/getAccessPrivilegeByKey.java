/*
 * Looks up one access privilege by its numeric key through the server's access privilege manager,
 * for a Pnuts script.
 */
package com.lorvetro.compatibility.pnutsfunctions.accessprivilege;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class getAccessPrivilegeByKey extends PnutsFunctionEx
{
  public getAccessPrivilegeByKey()
  {
    super("getAccessPrivilegeByKey", 
            new int[]{1}, 
            "getAccessPrivilegeByKey(long key)");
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
      // Any Number is accepted as the key because it is narrowed with longValue, so an Integer 42
      // becomes 42L; a null or non-Number argument throws and is wrapped as a PnutsException.
      return(getServer(context).getAccessPrivilegeManager().getObject(((Number)args[0]).longValue()));
    }
    catch (Exception e)
    {
      throw new pnuts.lang.PnutsException(e, context);
    }
  }

}
