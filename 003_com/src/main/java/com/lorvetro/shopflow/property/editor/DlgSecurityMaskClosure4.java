/*
 * Window listener for DlgSecurityMask that hides the dialog when its window is closed, leaving the
 * dialog's rc flag unchanged.
 */
package com.lorvetro.shopflow.property.editor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DlgSecurityMaskClosure4 extends WindowAdapter
{
  final DlgSecurityMask dialog;

  DlgSecurityMaskClosure4(DlgSecurityMask dialog)
  {
    this.dialog = dialog;
  }

  public void windowClosing(WindowEvent e)
  {
    DlgSecurityMask.hideDialog(dialog);
  }
}
