/*
 * Script function renameFile(oldName, newName) that renames a file through java.io.File and
 * reports success as a Boolean.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.io.File;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class renameFile
  extends PnutsFunctionEx
{
  public renameFile()
  {
    super( "renameFile", new int[]{ 2 }, "renameFile(String oldName, String newName)" );
  }

  protected Object exec( Object[] args, Context context )
  {
    if( !defined( args.length ) )
    {
      undefined( args, context );
      return null;
    }

    try
    {
      File oldFile = new File( ( String)args[0] );
      File newFile = new File( ( String)args[1] );
      // renameTo reports failure as false rather than throwing; a non-String argument fails the
      // cast and is rethrown as a PnutsException.
      return new Boolean( oldFile.renameTo( newFile ) );
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
