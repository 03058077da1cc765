/*
 * Runs a script function later on the Swing event thread. exec takes the function and an optional
 * argument array, wraps them together with the caller's context in a FunctionRunnable, and queues
 * it. The call returns null at once, and the function's own result is discarded when it finally
 * runs.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import javax.swing.SwingUtilities;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;
import pnuts.lang.PnutsFunction;

public class runGuiFunction extends PnutsFunctionEx {

	public runGuiFunction() {
		super("runGuiFunction",new int[] {1,2},"runGuiFunction(PnutsFunction func [, Object[] args])");
	}

	protected Object exec(Object[] args, Context context) {
		
		if (!defined(args.length)) {
			undefined(args,context);
			return null;
		} 
		
		try {
			
			PnutsFunction f = (PnutsFunction)args[0];
			// With a single argument the function is called with an empty array.
			Object[] funcArgs = new Object[0];
			
			if(args.length == 2) {
				funcArgs = (Object[])args[1];
			}
			
			FunctionRunnable r = new FunctionRunnable(f,context,funcArgs);
			SwingUtilities.invokeLater(r);
			
			return null;
			
		} catch (Exception e) {
			throw new PnutsException(e,context);
		}
		
	}

	class FunctionRunnable implements Runnable {

		PnutsFunction func;
		Context context;
		Object[] args;
		
		public FunctionRunnable(PnutsFunction func, Object[] args) {
			this(func, new Context(), args);
		}
		
		public FunctionRunnable(PnutsFunction func, Context context, Object[] args) {
			this.func = func;
			// The custom class loader is set on the context object passed in, before that context
			// is stored.
			context.setClassLoader(Environment.getCustomClassLoader());
			this.context = context;
			this.args = args; 
		}
		
		public void run() {
			// The stored context is cloned at the moment the task runs, and the function is called
			// with that clone.
			func.call(args,(Context)context.clone(false, true));
		}
	}
	
}
