/*
 * Button listener that runs the owning ParameterControl's Add action through access$0, discarding
 * any exception it throws.
 */
package com.lorvetro.compatibility.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParameterControlClosure3 implements ActionListener {

   final ParameterControl control;

   ParameterControlClosure3(ParameterControl control) {
      this.control = control;
   }

   public void actionPerformed(ActionEvent e) {
      try {
         ParameterControl.access$0(control);
      } catch (Exception x) {
      }
   }

}
