/*
 * Script function that loads a whole file into a byte array. The path comes from the single
 * argument or, when called with none, from a file the user picks in an open dialog parented to the
 * form host. A cancelled dialog yields null, and any I/O or cast failure is rethrown as a
 * PnutsException for the calling context.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFileChooser;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class readBytesFromFile
  extends PnutsFunctionEx
{
  public readBytesFromFile()
  {
    super( "readBytesFromFile", new int[]{ 0, 1 }, "readBytesFromFile([String fileName])" );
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
        // this cast and surfaces as a PnutsException.
        Component jf = ( ( FormEnvironment)getEnvironment( context ) ).getHostEx();

        JFileChooser fc = new JFileChooser();
        int retval = fc.showOpenDialog( jf );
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

      FileInputStream fi = new FileInputStream( fileName );

      // The buffer is sized from available(), so its length is the byte count the stream reports
      // right after opening.
      int size = fi.available();
      byte[] bytes = new byte[size];

      fi.read(bytes);
      fi.close();
      return bytes;
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
