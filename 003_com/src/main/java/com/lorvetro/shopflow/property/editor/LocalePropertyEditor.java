/*
 * Edits a Locale property through a read-only label and an ellipsis button laid out together in
 * one panel. Pressing the button loads the available locales from the server's locale manager and
 * opens a locale selector preselected with the current locale. The user's choice comes back
 * through setValue, which keeps selLocale and the label text in step. Border style changes apply
 * only to the label.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.shopflow.controls.DlgLocaleSelector;
import com.lorvetro.shopflow.controls.LocaleSupport;
import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LocalePropertyEditor extends EditorSupport implements ActionListener {
	
	private SmartEditLabel label;
	private JButton button;
	private Locale selLocale = null;
	
	public LocalePropertyEditor() {
		super();
    	
		label = new SmartEditLabel();
		
		button = new JButton(UIConstants.ellipsisButtonText);
		button.setMargin(BUTTON_MARGIN);
		button.addActionListener(this);

		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(label, BorderLayout.CENTER);
		panel.add(button, BorderLayout.EAST);
	}

	public void setFont(java.awt.Font fnt) {
		label.setFont(fnt);
		button.setFont(fnt);
		panel.setFont(fnt);
	}

	public void setValue(Object value) {
		super.setValue(value);
		
		if (value != null) {
			// A non-null value must be a Locale, since any other type fails this cast.
			selLocale = (Locale) value;
			String labelValue = LocaleSupport.toString(selLocale);
			label.setText(labelValue);

		} else {
			selLocale = null;
			label.setText("<none>");
		}
	}

	private Vector getJavaLocalesFromDB() {
		Vector localesVec = null;
		try {
			localesVec = getServer().getLocaleManager().getJavaLocales();
		} catch (MESException e) {
			// On a server error the message is printed and null is returned, so the dialog
			// receives a null locale list.
			System.out.println("Exception in 'getJavaLocalesFromDB':\n" + e.getMessage());
		}
		return localesVec;
	}

	public void actionPerformed(ActionEvent evt) {
		Object obj = evt.getSource();
		
		if (obj instanceof JButton) {
			Vector locales = getJavaLocalesFromDB();
			
			DlgLocaleSelector dlg = new DlgLocaleSelector((JButton)obj, selLocale, locales, true);
			dlg.setEnableDoubleClick(true);
			
			dlg.setVisible(true);
			dlg.getSelectedLocale();
			
			// Action code 2 clears the value and code 0 applies the selected locale; any other
			// code leaves the value unchanged.
			if (dlg.getUserAction() == 2) {
				setValue(null);
				
			} else if (dlg.getUserAction() == 0) {
				Locale locale = dlg.getSelectedLocale();
				setValue(locale);
			}
			
			// The dialog is disposed on every path, after the result has been read.
			dlg.dispose();
		}
	}

	public void setBorderStyle(int value) {
		JLabel jtext = label;
		// Values 0 to 4 pick a border; any other value leaves the label's border as it was but is
		// still recorded below.
		switch(value) {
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
				jtext.setBorder(new RoundBorder(this.editRoundBorderSize, this.editRoundBorderColor));
		}
		label.setBorderStyle(value);
		this.borderStyle = value;
	}	
}
