/*
 * Shows a fixed masked label with an ellipsis button beside it. Pressing the button opens
 * DlgSecurityMask with the current value and server, and when the dialog is confirmed the first
 * entry of its result becomes the new value.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SecurityMaskPropertyEditor extends EditorSupport implements ActionListener {

	private SmartEditLabel label;
	private JButton button;

	public SecurityMaskPropertyEditor() {
		super();
		// The label text is constant and does not change when the value changes.
		label = new SmartEditLabel("**********");
		button = new JButton(UIConstants.ellipsisButtonText);
		button.setMargin(BUTTON_MARGIN);
		button.addActionListener(this);
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(label, BorderLayout.CENTER);
		panel.add(button, BorderLayout.EAST);
	}

	public void setFont(Font font) {
		label.setFont(font);
		button.setFont(font);
		panel.setFont(font);
	}

	// ActionListener implementation ---------------------------

	public void actionPerformed(ActionEvent evt) {
		Object obj = evt.getSource();
		if (obj instanceof JButton) {
			// The current value is cast to String, so a value of any other type throws
			// ClassCastException.
			DlgSecurityMask dlg = new DlgSecurityMask(panel, (String) getValue(), getServer());
			// When showDialog returns false, the value is left unchanged.
			if (dlg.showDialog()) {
				setValue(dlg.getResult()[0]);
			}
			dlg.dispose();
		}
	}

	public void setBorderStyle(int value) {
		JLabel jtext = label;
		// Codes 0 to 4 choose a border. Any other code leaves the label's border as it is, but the
		// code is still recorded.
		switch (value) {
			case 0:
				jtext.setBorder(UIConstants.noneBorder);
				break;
			case 1:
				jtext.setBorder(UIConstants.singleBorder);
				break;
			case 2:
				jtext.setBorder(UIConstants.fixed3dBorder);
				break;
			case 3:
				jtext.setBorder(UIConstants.raised3dBorder);
				break;
			case 4:
				jtext.setBorder(new RoundBorder(editRoundBorderSize, editRoundBorderColor));
				break;
		}
		label.setBorderStyle(value);
		this.borderStyle = value;
	}
}
