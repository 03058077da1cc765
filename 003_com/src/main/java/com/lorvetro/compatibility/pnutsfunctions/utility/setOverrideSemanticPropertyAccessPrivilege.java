/*
 * Script function that takes an AccessPrivilege and records its key as the semantic-property
 * access override on the server's current transaction info.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setOverrideSemanticPropertyAccessPrivilege
  extends PnutsFunctionEx
{
  public setOverrideSemanticPropertyAccessPrivilege()
  {
    super( "setOverrideSemanticPropertyAccessPrivilege", new int[]{ 1 }, "setOverrideSemanticPropertyAccessPrivilege(Object accessPrivilege)" );
  }


  protected Object exec( Object[] args, Context context )
  {
    if( !defined( args.length ) )
    {
      undefined( args, context );
      return null;
    }

    // Only the privilege's key is stored, not the object. Any other argument, null included,
    // throws a PnutsException wrapping an IllegalArgumentException.
    if( args[0] instanceof AccessPrivilege )
    {
      getServer(context).getTrxInfo().getCurrentTrxInfo().setOverrideSemanticPropertyAccessPrivilegeKey( ( ( AccessPrivilege)args[0] ).getKey() );
    }
    else
    {
      throw new PnutsException( new IllegalArgumentException( "The current setting must be an AccessPrivilege object" ), context );
    }
    return null;
  }
}
