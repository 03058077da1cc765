/*
 * Lets scripts read or change the visibility of the status bar's progress bar. With no argument
 * the current visibility is returned, boxed as a Boolean. With one Boolean argument an Invoker
 * carrying the flag is posted to the Swing event thread, and the call returns null without waiting
 * for it.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.StatusBar;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class progressBarVisible extends PnutsFunctionEx {

	public progressBarVisible() {
		super("progressBarVisible",new int[] { 0, 1},"progressBarVisible([boolean value])");
	}

	protected Object exec(Object[] args, Context context) {
		
		if (!defined(args.length)) {
			undefined(args,context);
			return null;
		} 
		
		try {
			
			StatusBar sb = ((FormEnvironment)getEnvironment(context)).getStatusBar();
			JProgressBar pbar = sb.getProgressBar();
			
			if(args.length == 0) {
				return pbar.isVisible();
			} else {
				// A null argument fails on booleanValue, and a non-Boolean argument fails on the
				// cast. Either error is rethrown as PnutsException.
				Invoker invoker = new Invoker(pbar,((Boolean)args[0]).booleanValue());
				SwingUtilities.invokeLater(invoker);
			}
			
			return null;
			
		} catch (Exception e) {
			throw new PnutsException(e,context);
		}
		
	}
	
	/**
	 * Applies the visibility flag on the event thread, then requests a repaint of the bar.
	 */
	class Invoker implements Runnable {

		private JProgressBar pb;
		private boolean value;
		
		public Invoker(JProgressBar pb,boolean value) {
			this.pb = pb;
			this.value = value;
		}
		
		public void run() {
			pb.setVisible(value);
			pb.repaint();
		}
	}
	
}
