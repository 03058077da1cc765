package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Removes the access privilege that setOverrideSemanticPropertyAccessPrivilege stored, so semantic
 * properties are checked against their own privileges again.
 */
public class clearOverrideSemanticPropertyAccessPrivilege
  extends PnutsFunctionEx
{
  public clearOverrideSemanticPropertyAccessPrivilege()
  {
    super( "clearOverrideSemanticPropertyAccessPrivilege", new int[]{ 0 }, "clearOverrideSemanticPropertyAccessPrivilege()" );
  }

  protected Object exec( Object[] args, Context context )
  {
    if( !defined( args.length ) )
    {
      // With arguments the privilege is left in place and the call goes to undefined.
      undefined( args, context );
      return null;
    }

    try
    {
      // -1 is the key that stands for no access privilege in the transaction info.
      getServer(context).getTrxInfo().getCurrentTrxInfo().setOverrideSemanticPropertyAccessPrivilegeKey( -1L );
      // Only the current transaction info is changed, and null is returned whether or not a
      // privilege had been set.
      return null;
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
