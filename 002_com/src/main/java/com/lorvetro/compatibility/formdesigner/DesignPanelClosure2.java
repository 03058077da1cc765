/*
 * Moves keyboard focus to the given design panel's glass pane when run.
 */
package com.lorvetro.compatibility.formdesigner;

class DesignPanelClosure2
     implements Runnable
{
     final DesignPanel designPanel;

     DesignPanelClosure2(DesignPanel panel)
     {
  designPanel = panel;
     }

     public void run()
     {
  designPanel.getGlassPane().requestFocus();
     }
}
