/*
 * Runs the same open-file flow as openFileDialog but returns a two-element array holding the path
 * string and the File object, or null on cancel.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class openFileDialogEx extends PnutsFunctionEx {
	/**
	 * Separate from openFileDialog's dir, so the two functions each remember their own last
	 * folder.
	 */
	static File dir = null;

	public openFileDialogEx() {
		super("openFileDialogEx", new int[]{0}, "openFileDialogEx()");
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
			dir = fc.getCurrentDirectory(); // for next time
			Object[] result = null;
			if (retval == JFileChooser.APPROVE_OPTION) {
				// Index 0 is the path String and index 1 the File itself, so scripts can use
				// either form.
				result = new Object[2];
				File f = fc.getSelectedFile();
				result[0] = f.getPath();
				result[1] = f;
			}
			
			return result;
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
