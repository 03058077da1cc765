/*
 * Writes text into one of the status bar's message slots on behalf of a script, then returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.gui;

import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.StatusBar;

import javax.swing.SwingUtilities;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setStatusBarField extends PnutsFunctionEx {

	public setStatusBarField() {
		super("setStatusBarField",new int[] {2},"setStatusBarField(int pos, String text)");
	}

	protected Object exec(Object[] args, Context context) {
		
		if (!defined(args.length)) {
			undefined(args,context);
			return null;
		} 
		
		try {
			
			// These locals are final so the anonymous Runnable below can capture them.
			final int pos = ((Number)args[0]).intValue();
			final StatusBar sb = ((FormEnvironment)getEnvironment(context)).getStatusBar();
			final String text = (String)args[1];
			
			// Only positions 0 through 4 are accepted. A position of 5 or -1 throws here, and the
			// error reaches the script as PnutsException.
			if (pos < 0 || pos >= 5) {
				throw new IllegalArgumentException("Invalid status bar position");
			}
			
			// On the event thread the message is set at once. From any other thread it is queued
			// with invokeLater, so the text appears later while the call has already returned.
			if(SwingUtilities.isEventDispatchThread()) {
				sb.setMessage(pos,text);
			} else {
				
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						sb.setMessage(pos, text);
					}
				});
				
			}
			
			return null;
			
		} catch (Exception e) {
			throw new PnutsException(e,context);
		}
		
	}

}
