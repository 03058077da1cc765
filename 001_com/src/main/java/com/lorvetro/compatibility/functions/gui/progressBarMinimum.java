/*
 * Gives scripts a getter and setter for the lower bound of the status bar's progress bar. Reads
 * happen directly and return an Integer. Writes truncate the numeric argument to int and are
 * queued through SwingUtilities.invokeLater, so they take effect after exec has already returned
 * null.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.StatusBar;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class progressBarMinimum extends PnutsFunctionEx {

	public progressBarMinimum() {
		super("progressBarMinimum",new int[] { 0, 1},"progressBarMinimum([int value])");
	}

	protected Object exec(Object[] args, Context context) {
		
		if (!defined(args.length)) {
			undefined(args,context);
			return null;
		} 
		
		try {
			
			StatusBar sb = ((FormEnvironment)getEnvironment(context)).getStatusBar();
			JProgressBar pbar = sb.getProgressBar();
			
			// No argument means a read. The value comes straight from the bar, not from any
			// pending Invoker, so a queued change is not yet visible here.
			if(args.length == 0) {
				return new Integer(pbar.getMinimum());
			} else {
				// A value such as 2.5 becomes 2. A non-Number argument throws here and is wrapped
				// as PnutsException.
				Invoker invoker = new Invoker(pbar,((Number)args[0]).intValue());
				SwingUtilities.invokeLater(invoker);
			}
			
			return null;
			
		} catch (Exception e) {
			throw new PnutsException(e,context);
		}
		
	}
	
	class Invoker implements Runnable {

		private JProgressBar pb;
		private int value;
		
		public Invoker(JProgressBar pb,int value) {
			this.pb = pb;
			this.value = value;
		}
		
		public void run() {
			pb.setMinimum(value);
			pb.repaint();
		}
	}
	
}
