/*
 * Prompts for two text values and returns them as a two-element String array, or null if the user
 * cancels. The first two arguments are labels; the optional third and fourth are starting values.
 * The title is the localized TEXT_ENTRY_TWO_DIALOG message, or "Enter Text" when the message
 * lookup throws MESException. Mobile environments use DlgMobileTextEntryTwo; otherwise a
 * SpringLayout panel holding two label and field rows is shown in an OK/Cancel JOptionPane.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.shopflow.swing.SpringUtilities;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTextEntryTwoDialog extends PnutsFunctionEx {
	public getTextEntryTwoDialog() {
		super("getTextEntryTwoDialog", new int[]{2, 4}, "getTextEntryTwoDialog(String label1, String label2 [, String defaultText1, String defaultText2])");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			String lbl1 = (String)args[0];
			String lbl2 = (String)args[1];
			// Empty strings rather than null, so for a two-argument call both fields start blank.
			String txt1 = "";
			String txt2 = "";
			if (args.length == 4) {
				txt1 = (String)args[2];
				txt2 = (String)args[3];
			}
			
			String[] text = null;
			Component jf = ((FormEnvironment)getEnvironment(context)).getHostEx();
			String textEntryTwo = "Enter Text";
			try {
				textEntryTwo = getServer(context).getMessagesManager().getLocalizedUIMessage("TEXT_ENTRY_TWO_DIALOG");
			} catch (MESException ex) {
				// ignore
			}

			if (((FormEnvironment)getEnvironment(context)).isMobile()) {
				// Entries are ordered label, default, label, default.
				String[] data = {lbl1, txt1, lbl2, txt2};
				DlgMobileTextEntryTwo dlg = new DlgMobileTextEntryTwo(jf, textEntryTwo, data);
				if (dlg.showDialog()) {
					// The mobile result is returned exactly as the dialog gives it; text stays
					// null when the user does not confirm.
					text = dlg.getResult();
				}
				dlg.dispose();
			} else {
				JTextField edit1 = new JTextField(txt1);
				// Fixed preferred size of 120 by 24 pixels keeps both fields the same width
				// whatever their starting text.
				edit1.setPreferredSize(new Dimension(120, 24));
				JTextField edit2 = new JTextField(txt2);
				edit2.setPreferredSize(new Dimension(120, 24));
				JPanel pnl = new JPanel(new SpringLayout());
				pnl.add(new JLabel(lbl1, SwingConstants.RIGHT));
				pnl.add(edit1);
				pnl.add(new JLabel(lbl2, SwingConstants.RIGHT));
				pnl.add(edit2);
		        // Lays the four components out as 2 rows by 2 columns, each label to the left of
		        // its field, with initial offsets of 11, horizontal padding 8 and vertical padding
		        // 11.
		        SpringUtilities.makeCompactGrid(pnl, 2, 2, 11, 11, 8, 11);
				int result = JOptionPane.showOptionDialog(jf, pnl, textEntryTwo,
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
				// Cancel or closing the window leaves text null.
				if (result == JOptionPane.OK_OPTION) {
					text = new String[]{edit1.getText(), edit2.getText()};
				}
			}
			
			return text;
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
