/*
 * Script function that returns a DsFileWriter configured with a file name. The name comes from a
 * save dialog when there are no arguments, or from the first argument; an optional second Boolean
 * is passed on as the append flag. The caller receives the configured writer, or null if the
 * dialog is cancelled.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.utility.DsFileWriter;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class writeTextFile
  extends PnutsFunctionEx
{
  public writeTextFile()
  {
    super( "writeTextFile", new int[]{ 0, 1, 2 }, "writeTextFile([String name [, boolean append]])" );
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
      DsFileWriter fw = new DsFileWriter();

      if( args.length == 0 )
      {
        // Only the dialog path needs the environment to be a FormEnvironment; otherwise this cast
        // fails into a PnutsException.
        Component jf = ( ( FormEnvironment)getEnvironment( context ) ).getHostEx();

        JFileChooser fc = new JFileChooser();
        int retval = fc.showSaveDialog( jf );
        if( retval != JFileChooser.APPROVE_OPTION )
        {
          // returned cancel
          return null;
        }
        File f = fc.getSelectedFile();
        fileName = f.getPath();
        fw.setFileName( fileName );
      }
      else if( args.length == 1 )
      {
        fileName = ( String)args[0];
        fw.setFileName( fileName );
      }
      else
      {
        fileName = ( String)args[0];
        // A null or non-Boolean second argument fails here and is rethrown as a PnutsException.
        boolean append = ( ( Boolean)args[1] ).booleanValue();

        fw.setFileName( fileName, append );
      }

      return fw;
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
