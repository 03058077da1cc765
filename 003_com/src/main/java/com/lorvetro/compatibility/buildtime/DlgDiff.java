/*
 * Shows a comparison panel for a form, subroutine or event sheet in a dialog, with one OK button
 * centered underneath. Each public-facing constructor finds the owning Frame and picks a title,
 * then hands the diff, as a JPanel, to the private constructor. That constructor lays out the
 * content, packs the window and only then centers it, because centering needs the packed size.
 * Both the OK button and closeDialog hide the window and then dispose it.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.diff.EventSheetDiff;
import com.lorvetro.compatibility.diff.FormDiff;
import com.lorvetro.compatibility.diff.SubroutineDiff;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
class DlgDiff extends JBaseDialog
{

   DlgDiff(Component parent, FormDiff diff)
   {
      // When the parent is not itself a Frame, the nearest enclosing Frame is used. If there is
      // none, the owner is null. The dialog is always modal.
      this((parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent)), "Form Comparison", diff, true);
   }

   DlgDiff(Component parent, SubroutineDiff diff)
   {
      this((parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent)), "Subroutine Comparison", diff, true);
   }

   DlgDiff(Component parent, EventSheetDiff diff)
   {
      this((parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent)), "EventSheet Comparison", diff, true);
   }

   private DlgDiff(Frame parent, String title, JPanel diff, boolean modal)
   {
      super(parent, title, modal);
      // The layout has to be built and packed before setLocationRelativeTo runs, so that centering
      // uses the real window size rather than zero.
      initForm(diff);
      setLocationRelativeTo(parent);
   }

   /**
    * Because every constructor passes modal as true, show() blocks the caller until OK or
    * closeDialog hides the window.
    */
   public void showDialog()
   {
      this.show();
   }

   JButton btnOK = new JButton();



   private void initForm(JPanel diff)
   {
      btnOK.setText(UIConstants.okButtonText);
      btnOK.setMnemonic(UIConstants.okButtonMnemonic);
      btnOK.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            DlgDiff.this.setVisible(false);
            DlgDiff.this.dispose();
         }
      });

      JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      panel.add(btnOK);

      this.getContentPane().setLayout(new BorderLayout());
      this.getContentPane().add(diff, BorderLayout.CENTER);
      this.getContentPane().add(panel, BorderLayout.SOUTH);

      // Making OK the default button lets Enter close the dialog in the same way as a click.
      this.getRootPane().setDefaultButton(btnOK);
      this.setResizable(true);
      // Packing sizes the window to the diff panel's preferred size, and the user can still resize
      // it afterwards.
      this.pack();

      this.validate();
   }

   /**
    * Hides the window before disposing of it, the same two steps as the OK button.
    */
   protected void closeDialog()
   {
      setVisible(false);
      dispose();
   }

}
