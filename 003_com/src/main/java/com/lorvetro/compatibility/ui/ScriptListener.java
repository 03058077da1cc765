package com.lorvetro.compatibility.ui;

import java.util.EventListener;

import pnuts.lang.Context;

/**
 * Contract for setting up a Form, with any exception allowed, and for evaluating a ScriptEvent's
 * script in a pnuts Context.
 */
public interface ScriptListener extends EventListener {

	public void initializeForm(Form form)
		throws Exception;
	
	public Object evaluateScript(Form form, 
			ScriptEvent event, Context context);
	
}
