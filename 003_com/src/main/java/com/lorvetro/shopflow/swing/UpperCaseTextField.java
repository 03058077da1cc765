/*
 * A text field 50 columns wide that turns its whole text to upper case after a lowercase letter
 * key is released.
 */
package com.lorvetro.shopflow.swing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class UpperCaseTextField extends JTextField {

public UpperCaseTextField() {
	super(50);
	this.addKeyListener(
		new KeyAdapter () {
			public void keyReleased(KeyEvent e) {
			  char charTyped = e.getKeyChar();
			  // Digits and uppercase keys skip the rewrite.
			  if (Character.isLetter(charTyped) && Character.isLowerCase(charTyped)) {
			  	UpperCaseTextField.this.setText(UpperCaseTextField.this.getText().toUpperCase());
			   }
			 }
		 });
	 }
}
