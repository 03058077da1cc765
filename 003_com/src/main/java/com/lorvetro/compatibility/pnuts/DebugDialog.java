package com.lorvetro.compatibility.pnuts;

import com.lorvetro.compatibility.ui.Form;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The dialog a form is shown in while it is being debugged. It is made non-modal so that the
 * debugger keeps control, and it remembers its form and the dialog it was opened from, so that a
 * stop can close the chain of dialogs from the outermost one in.
 */
public class DebugDialog extends JDialog
{
	private JDialog ownerDialog = null;
	private Form form;

	public DebugDialog(Frame owner, String title, boolean modal, Form form)
	{
		// Opened from a frame, so getOwnerDialog stays null and a chain of dialogs ends at this
		// one.
		super(owner, title, modal);
		this.form = form;
	}

	public DebugDialog(JDialog owner, String title, boolean modal, Form form)
	{
		super(owner, title, modal);
		// Only this constructor records an owner dialog. Following getOwnerDialog from any dialog
		// reaches the outermost one.
		this.ownerDialog = owner;
		this.form = form;
	}

	/**
	 * The dialog this one was opened from, or null when it was opened from a frame.
	 */
	public JDialog getOwnerDialog()
	{
		return ownerDialog;
	}

	public Form getForm()
	{
		return form;
	}
}
