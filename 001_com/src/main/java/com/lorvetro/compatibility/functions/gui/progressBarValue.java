/*
 * Lets scripts read or move the current position of the status bar's progress bar. Called bare, it
 * returns the position as an Integer, read on the calling thread. Called with a number, it
 * truncates it to int and posts an Invoker that sets the position on the Swing event thread,
 * returning null at once.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.function.StatusBar;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class progressBarValue extends PnutsFunctionEx {

	public progressBarValue() {
		super("progressBarValue",new int[] { 0, 1},"progressBarValue([int value])");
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
				return new Integer(pbar.getValue());
			} else {
				// Swing's range model keeps the value between minimum and maximum, so with bounds
				// 0 to 100, a request of 150 ends up as 100.
				Invoker invoker = new Invoker(pbar,((Number)args[0]).intValue());
				SwingUtilities.invokeLater(invoker);
			}
			
			return null;
			
		} catch (Exception e) {
			throw new PnutsException(e,context);
		}
		
	}
	
	/**
	 * Holds the target position until the event thread runs it, then sets it and repaints the bar.
	 */
	class Invoker implements Runnable {

		private JProgressBar pb;
		private int value;
		
		public Invoker(JProgressBar pb,int newValue) {
			this.pb = pb;
			value = newValue;
		}
		
		public void run() {
			pb.setValue(value);
			pb.repaint();
		}
	}
	
}
