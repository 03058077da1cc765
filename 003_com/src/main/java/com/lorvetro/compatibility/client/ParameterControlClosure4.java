/*
 * Button listener that runs the owning ParameterControl's Remove action through access$1,
 * discarding any exception it throws.
 */
package com.lorvetro.compatibility.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParameterControlClosure4 implements ActionListener {

   final ParameterControl control;

   ParameterControlClosure4(ParameterControl control) {
      this.control = control;
   }

   public void actionPerformed(ActionEvent e) {
      try {
         ParameterControl.access$1(control);
      } catch (Exception x) {
      }
   }

}
