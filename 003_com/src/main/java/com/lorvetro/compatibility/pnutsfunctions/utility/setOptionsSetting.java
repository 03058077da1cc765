/*
 * Script function that saves an OptionsSetting passed as its only argument and returns a Response.
 * A wrong argument type is reported as an error inside the Response instead of being thrown.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setOptionsSetting
  extends PnutsFunctionEx
{
  public setOptionsSetting()
  {
    super( "setOptionsSetting", new int[]{ 1 }, "setOptionsSetting(OptionsSetting optionsSetting)" );
  }

  protected Object exec( Object[] args, Context context )
  {
    // The Response is created before the arity check. An exception thrown by save is rethrown as a
    // PnutsException rather than added here, so on the typed path the Response carries no error.
    Response response = new Response();

    if( !defined( args.length ) )
    {
      undefined( args, context );
      return null;
    }

    try
    {
      if( args[0] instanceof OptionsSetting )
      {
        OptionsSetting options = ( OptionsSetting)args[0];
        options.save();
      }
      else
      {
        response.addError( new com.lorvetro.compatibility.client.Error( new ClassCastException(), getServer(context) ) );
      }
      return response;
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
