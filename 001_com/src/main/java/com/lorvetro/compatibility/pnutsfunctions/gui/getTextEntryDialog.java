/*
 * Asks the user for one line of text and returns it, or null when the dialog is not confirmed. The
 * title is the localized ENTER_TEXT message, falling back to "Enter Text" when the message lookup
 * throws MESException. Mobile environments use DlgMobileTextEntryTwo with one label and default
 * pair; otherwise a JOptionPane input dialog is shown.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.awt.Component;

import javax.swing.JOptionPane;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTextEntryDialog extends PnutsFunctionEx {
	public getTextEntryDialog() {
		super("getTextEntryDialog", new int[]{1, 2}, "getTextEntryDialog(String label [, String defaultText])");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			String label = (String)args[0];
			// Stays null for one-argument calls and is passed on unchanged to whichever dialog is
			// shown.
			String defaultText = null;
			if (args.length == 2) {
				defaultText = (String)args[1];
			}

			Component jf = ((FormEnvironment)getEnvironment(context)).getHostEx();
			String s = null;
			String enterText = "Enter Text";
			try {
				enterText = getServer(context).getMessagesManager().getLocalizedUIMessage("ENTER_TEXT");
			} catch (MESException ex) {
				// ignore
			}
			
			if (((FormEnvironment)getEnvironment(context)).isMobile()) {
				// One label and default pair; only the first entry of the result is read back.
				String[] data = new String[2];
				data[0] = label;
				data[1] = defaultText;
				DlgMobileTextEntryTwo dlg = new DlgMobileTextEntryTwo(jf, enterText, data);
				if (dlg.showDialog()) {
					String[] text = dlg.getResult();
					s = text[0];
				}
				// The dialog is disposed whether or not the user confirmed.
				dlg.dispose();
			} else {
				// showInputDialog returns null on cancel, and that null is returned to the script.
				s = (String)JOptionPane.showInputDialog(jf, label, enterText,
					JOptionPane.PLAIN_MESSAGE, null, null, defaultText);
			}
			return s;
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
