/*
 * Keys and display values for the two navigation actions. The CMD_NAME values are the keys the
 * manager stores the actions under and the panel looks them up by. The CMD_ACTION values are the
 * commands JTextDiffPanel.actionPerformed compares against.
 */
package com.lorvetro.shopflow.text;

import com.lorvetro.shopflow.swing.action.ActionConstants;

import java.awt.event.KeyEvent;

public interface TextDiffActionConstants extends ActionConstants {

	String CMD_ACTION_PREVIOUS = "previous-command";
	String CMD_NAME_PREVIOUS = "Previous Difference";
	String CMD_SMALL_ICON_PREVIOUS = "navigation/Up16.gif";
	String CMD_SHORT_DESCRIPTION_PREVIOUS = "Previous Difference";
	String CMD_LONG_DESCRIPTION_PREVIOUS = "Go to the previous difference";
	int CMD_MNEMONIC_PREVIOUS = KeyEvent.VK_P;

	String CMD_ACTION_NEXT = "next-command";
	String CMD_NAME_NEXT = "NEXT_DIFFERENCE";
	String CMD_SMALL_ICON_NEXT = "navigation/Down16.gif";
	String CMD_SHORT_DESCRIPTION_NEXT = "Next Difference";
	String CMD_LONG_DESCRIPTION_NEXT = "Go to the next difference";
	int CMD_MNEMONIC_NEXT = KeyEvent.VK_N;

}
