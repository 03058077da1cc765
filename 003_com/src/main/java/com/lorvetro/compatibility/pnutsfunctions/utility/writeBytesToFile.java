/*
 * Script function that writes a byte array to a file. The file is named by the second argument or,
 * when only the bytes are given, chosen in a save dialog parented to the form host. Cancelling
 * returns null without writing, and every failure is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class writeBytesToFile
  extends PnutsFunctionEx
{
  public writeBytesToFile()
  {
    super( "writeBytesToFile", new int[]{ 1, 2 }, "writeBytesToFile(byte[] bytes [, String fileName])" );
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
      // The cast runs before the name is resolved, so a non-byte[] first argument fails before any
      // dialog appears.
      byte[] bytes = (byte[])args[0];

      if( args.length == 1 )
      {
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
      }
      else
      {
        fileName = ( String)args[1];
      }

      // The stream is not opened in append mode, so existing content is replaced.
      FileOutputStream fo = new FileOutputStream( fileName );
      fo.write( bytes );
      fo.close();
      return null;
    }
    catch( Exception e )
    {
      throw new PnutsException( e, context );
    }
  }
}
