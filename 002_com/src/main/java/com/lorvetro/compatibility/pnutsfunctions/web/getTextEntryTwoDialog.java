/*
 * Script function that shows a dialog with two labelled text fields through the session
 * environment and returns the String[] it gives back. It returns null when the environment is not
 * a session environment.
 */
package com.lorvetro.compatibility.pnutsfunctions.web;

import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;

public class getTextEntryTwoDialog extends PnutsFunctionEx
{
	public getTextEntryTwoDialog()
	{
		super("getTextEntryTwoDialog", new int[] {2, 4}, "getTextEntryTwoDialog(String label1, String label2 [, String defaultText1, String defaultText2])");

	}

	protected Object exec(Object[] args, Context ctx)
	{
		if (!defined(args.length))
		{
			undefined(args, ctx);
			return null;
		}

		String value[] = null;
		Environment env = getEnvironment(ctx);
		if (env instanceof SessionEnvironment)
		{
			String label1 = (String)args[0];
			String label2 = (String)args[1];
			String def1 = null;
			String def2 = null;
			// The defaults are read only when four arguments are given. With two arguments both
			// defaults stay null.
			if (args.length == 4)
			{
				def1 = (String)args[2];
				def2 = (String)args[3];
			}
			value = ((SessionEnvironment)env).getTextEntryTwoDialog(label1, label2, def1, def2);
		}
		return value;
	}

}
