/*
 * Shows a Swing open-file dialog over the host component and returns the chosen file's path, or
 * null when the user does not approve. The static dir field carries the last browsed directory
 * from one call to the next.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class openFileDialog extends PnutsFunctionEx {
	/**
	 * Static, so all instances share it; while it is null JFileChooser opens in its default
	 * directory.
	 */
	static File dir = null;

	public openFileDialog() {
		super("openFileDialog", new int[]{0}, "openFileDialog()");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			Component jf = ((FormEnvironment)getEnvironment(context)).getHostEx();
			JFileChooser fc = new JFileChooser(dir);
			int retval = fc.showOpenDialog(jf);
			// Saved even when the dialog is cancelled, so browsing alone moves the next start
			// folder.
			dir = fc.getCurrentDirectory(); // for next time
			String fileName = null;
			if (retval == JFileChooser.APPROVE_OPTION) {
				File f = fc.getSelectedFile();
				fileName = f.getPath();
			}
			
			return fileName;
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
