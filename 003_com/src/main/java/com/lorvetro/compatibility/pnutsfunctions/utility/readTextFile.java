/*
 * Script function that resolves a file name and returns a DsFileReader set to that name rather
 * than the file's text. The name comes from the single argument or, when called with none, from an
 * open dialog.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.utility.DsFileReader;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class readTextFile
  extends PnutsFunctionEx
{
  public readTextFile()
  {
    super( "readTextFile", new int[]{ 0, 1 }, "readTextFile([String fileName])" );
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
      String fileName = null;
      if( args.length == 0 )
      {
        // The no-argument path needs the environment to be a FormEnvironment; any other type fails
        // the cast and surfaces as a PnutsException.
        Component jf = ( ( FormEnvironment)getEnvironment( context ) ).getHostEx();

        JFileChooser fc = new JFileChooser();
        int retval = fc.showOpenDialog( jf );
        // Cancel returns null, so callers must check the result before using it as a reader.
        if( retval != JFileChooser.APPROVE_OPTION )
        {
          // returned cancel
          return null;
        }
        File f = fc.getSelectedFile();
        fileName = f.getPath();
      }
      else
      {
        fileName = ( String)args[0];
      }
      DsFileReader fr = new DsFileReader();
      fr.setFileName( fileName );

      return fr;
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
