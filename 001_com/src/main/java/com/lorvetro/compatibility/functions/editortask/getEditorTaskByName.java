package com.lorvetro.compatibility.functions.editortask;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Registers under the name getEditorTaskByName and looks the name up in the editor task manager.
 */
public class getEditorTaskByName extends PnutsFunctionEx {
	public getEditorTaskByName() {
		super(
				"getEditorTaskByName",
				new int[] { 1 },
				"getEditorTaskByName(String editorTaskName)");
	}
	protected Object exec(Object[] args, Context context) {
		if(!defined(args.length)) {
			undefined(args, context);
			return null;
		}	
		try {
			return getServer(context).getEditorTaskManager().getObject((String)args[0]);
		}
		catch(Exception e) { 
			// A non-String argument fails the cast here and reaches the script as a
			// PnutsException.
			throw new PnutsException(e, context);
		}
	}
}
