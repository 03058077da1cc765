/*
 * Shows a Swing save dialog over the form's host component and returns the chosen path, or null
 * when the user does not approve. The static dir field carries the last directory from one call to
 * the next, so each dialog opens where the previous one was left. The arity array new int[1] holds
 * a single 0, matching the empty signature.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class saveFileDialog extends PnutsFunctionEx {

	static File dir = null;

	public saveFileDialog() {
		super("saveFileDialog", new int[1], "saveFileDialog()");
	}

	protected Object exec(Object[] args, Context context) {

		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {

			Component jf = ((FormEnvironment)getEnvironment(context)).getHostEx();
			JFileChooser fc = new JFileChooser(dir);
			int retval = fc.showSaveDialog(jf);
			// The directory is remembered whether or not a file was approved.
			dir = fc.getCurrentDirectory();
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
