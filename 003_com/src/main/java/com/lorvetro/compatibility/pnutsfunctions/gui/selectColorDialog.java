/*
 * Script function that opens a color chooser over the form's host component, starting from the
 * given Color. It returns whatever RAColorChooser.showDialog returns.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.shopflow.swing.RAColorChooser;

import java.awt.Color;
import java.awt.Component;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class selectColorDialog extends PnutsFunctionEx
{
  public selectColorDialog()
  {
    super("selectColorDialog", new int[] {1}, "selectColorDialog(Color color)");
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
      String title = null;
      // The title comes from the server's localized messages. If that lookup throws MESException,
      // the English text below is used instead, while any other exception still ends in
      // PnutsException.
      try
      {
        title = getServer(context).getMessagesManager().getLocalizedUIMessage("SELECT_A_COLOR");
      }
      catch (MESException e)
      {
        title = "Select a color";
      }
      Component jf = ((FormEnvironment) getEnvironment(context)).getHostEx();
      return RAColorChooser.showDialog(jf, title, (Color) args[0]);
    }
    catch (Exception e)
    {
      throw new PnutsException(e, context);
    }
  }
}
