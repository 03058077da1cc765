/*
 * Reads or sets the foreground colour of the status bar's progress bar: with no argument it
 * returns the current Color, with one Color argument it sets it and returns null.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.StatusBar;

import java.awt.Color;

import javax.swing.JProgressBar;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class progressBarColor extends PnutsFunctionEx {
	public progressBarColor() {
		super("progressBarColor", new int[]{0, 1}, "progressBarColor([Color value])");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			StatusBar sb = ((FormEnvironment)getEnvironment(context)).getStatusBar();
			JProgressBar pbar = sb.getProgressBar();
			// Zero arguments is a read; one argument falls through to the setter.
			if (args.length == 0) {
				return pbar.getForeground();
			}
			
			// A non-Color argument throws ClassCastException, reported as a PnutsException.
			pbar.setForeground((Color)args[0]);
			return null;
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}
}
