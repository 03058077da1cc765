/*
 * Script function that asks the session environment for a text entry dialog with a label and an
 * optional default text, and returns the entered string. Outside a session environment it shows
 * nothing and returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;

public class getTextEntryDialog extends PnutsFunctionEx
{
	public getTextEntryDialog()
	{
		super("getTextEntryDialog", new int[] {1, 2}, "getTextEntryDialog(String label [, String defaultText])");

	}

	protected Object exec(Object[] args, Context ctx)
	{
		if (!defined(args.length))
		{
			undefined(args, ctx);
			return null;
		}

		String value = null;
		Environment env = getEnvironment(ctx);
		if (env instanceof SessionEnvironment)
		{
			String label = (String)args[0];
			String def = null;
			// With one argument the default stays null. The false flag passed below is the same on
			// every call.
			if (args.length == 2)
				def = (String)args[1];
			value = ((SessionEnvironment)env).getTextEntryDialog(label, def, false);
		}
		return value;
	}

}
