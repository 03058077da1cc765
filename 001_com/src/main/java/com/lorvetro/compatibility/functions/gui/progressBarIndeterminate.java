/*
 * Lets scripts read or set whether the status bar's progress bar runs in indeterminate mode. With
 * no argument the current flag is read on the calling thread and returned boxed as a Boolean. With
 * one Boolean argument an Invoker is queued on the Swing event thread and null is returned before
 * the change happens. Any failure, such as a non-Boolean argument, reaches the script as
 * PnutsException.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.StatusBar;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class progressBarIndeterminate extends PnutsFunctionEx {

	public progressBarIndeterminate() {
		super("progressBarIndeterminate",new int[] { 0, 1},"progressBarIndeterminate([boolean value])");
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
				return pbar.isIndeterminate();
			} else {
				// The change is only queued, so a read made straight after this call can still
				// return the old flag.
				Invoker invoker = new Invoker(pbar,((Boolean)args[0]).booleanValue());
				SwingUtilities.invokeLater(invoker);
			}
			
			return null;
			
		} catch (Exception e) {
			throw new PnutsException(e,context);
		}
		
	}
	
	/**
	 * Carries the bar and the flag to the event thread, where the mode is switched and a repaint
	 * is requested.
	 */
	class Invoker implements Runnable {

		private JProgressBar pb;
		private boolean value;
		
		public Invoker(JProgressBar pb,boolean value) {
			this.pb = pb;
			this.value = value;
		}
		
		public void run() {
			pb.setIndeterminate(value);
			pb.repaint();
		}
	}
	
}
