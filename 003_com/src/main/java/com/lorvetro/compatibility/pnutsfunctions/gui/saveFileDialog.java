/*
 * Script function that shows a modal save-file chooser over the form's host component. It returns
 * the chosen path, or null when the user does not approve the dialog.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class saveFileDialog extends PnutsFunctionEx
{
  /**
   * Shared by every instance. It starts null, which makes JFileChooser open in the user's default
   * directory, and afterwards it remembers the last directory shown.
   */
  static File dir = null;

  public saveFileDialog()
  {
    super("saveFileDialog", new int[] {0}, "saveFileDialog()");
  }

  protected Object exec(Object[] args, Context context)
  {
    if (!defined(args.length))
    {
      undefined(args, context);
      return null;
    }

    try
    {
      Component jf = ((FormEnvironment) getEnvironment(context)).getHostEx();
      JFileChooser fc = new JFileChooser(dir);

      int retval = fc.showSaveDialog(jf);
      // Stored even when the dialog is cancelled, so the next dialog opens in the directory where
      // this one was left.
      dir = fc.getCurrentDirectory();

      String fileName = null;
      if (retval == JFileChooser.APPROVE_OPTION)
      {
        File f = fc.getSelectedFile();
        fileName = f.getPath();
      }
      return fileName;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, context);
    }
  }
}
