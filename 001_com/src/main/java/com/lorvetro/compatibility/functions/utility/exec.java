/*
 * Starts an operating-system process from a command string and returns the resulting Process
 * object to the script. A null or empty command returns null without running anything.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class exec extends PnutsFunctionEx {
	public exec() {
		super("exec", new int[] { 1 }, "exec(String execPath)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			String path = (String)args[0];

			if (path == null || path.length() <= 0) {
				return null;
			}

			// Runtime.exec(String) splits the command on whitespace into tokens without shell
			// parsing, so quoting and pipes are not interpreted.
			return Runtime.getRuntime().exec(path);
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
