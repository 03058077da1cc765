package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.utility.DsFileWriter;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Function that writes a Textfile object.
 * If invoked with an argument, then that value is used for the file name.
 * If invoked without any arguments, a file selector dialog is shown for the file name.
 * The secondary version allows specification of the 'append mode'.
 */

public class writeTextFile extends PnutsFunctionEx {
	/**
	 * Accepts zero, one or two arguments; the usage string lists the optional name and append
	 * flag.
	 */
	public writeTextFile() {
		super("writeTextFile", new int[]{0,1,2},
		    "writeTextFile([String name [, boolean append]])");
	}

	/**
	 * Returns the configured DsFileWriter, or null when the save dialog is not approved or the
	 * argument count is rejected.
	 */
	protected Object exec(Object[] args, Context ctx) {
		if (!defined (args.length)) {
			undefined(args, ctx);
			return null;
		}

		try {
			String fileName = null;
			DsFileWriter fw = new DsFileWriter();
			// With no arguments the host component of the form environment parents the save
			// dialog.
			if (args.length == 0) {
				Component jf = ((FormEnvironment) getEnvironment(ctx)).getHostEx();
				JFileChooser fc = new JFileChooser();
				int retval = fc.showSaveDialog(jf);
				// Cancel or error in the dialog yields null instead of a writer.
				if (retval != JFileChooser.APPROVE_OPTION) return null;
				File f = fc.getSelectedFile();
				fileName = f.getPath();
				fw.setFileName(fileName);
			} else if (args.length == 1){
				fileName = (String) args[0];
				fw.setFileName(fileName);				
			}
			else {
				fileName = (String)args[0];
				// A non-Boolean second argument fails the cast, and a null one fails on unboxing;
				// both surface as a PnutsException.
				boolean append = ((Boolean) args[1]).booleanValue();
				fw.setFileName(fileName, append);	
			}
			return fw;
		} catch(Exception e) {
			throw new PnutsException(e, ctx);
		}		
	}
} // writeTextFile
