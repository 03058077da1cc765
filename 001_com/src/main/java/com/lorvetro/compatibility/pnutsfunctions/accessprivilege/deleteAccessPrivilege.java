/*
 * Deletes an access privilege object passed in from a Pnuts script and returns whatever its delete
 * call yields to the script.
 */
package com.lorvetro.compatibility.pnutsfunctions.accessprivilege;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * usage: deleteAccessPrivilege(AccessPrivilege myAP) will delete the associated object
 * See also: getAccessPrivilegeByKey, getAccessPrivilegeByName.
 */
public class deleteAccessPrivilege extends PnutsFunctionEx
{
  public deleteAccessPrivilege()
  {
    super("deleteAccessPrivilege", 
            new int[]{1}, 
            "deleteAccessPrivilege(AccessPrivilege privilege)");
  }

  protected Object exec(Object[] args, Context context)
  {
    // When defined rejects the argument count, the call is handed to undefined and null is
    // returned, with no delete attempted.
    if (!defined(args.length))
    {
      undefined(args, context);
      return(null);
    }

    try
    {
      AccessPrivilege ap = (AccessPrivilege)args[0];
      // A null argument, or one that is not an AccessPrivilege, fails here or on the cast and is
      // rethrown as a PnutsException; delete is always called with three nulls.
      return(ap.delete(null,null,null));
    }
    catch (Exception e)
    {
      throw new pnuts.lang.PnutsException(e, context);
    }
  }
}
