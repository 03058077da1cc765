/*
 * Script function that looks up a process bill of materials by name, and also by revision when a
 * second argument is given; errors are rethrown as PnutsException.
 */
package com.lorvetro.compatibility.functions.processbom;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProcessBom extends PnutsFunctionEx {

    public getProcessBom() {
		super("getProcessBom", new int[] { 1, 2 },
				"getProcessBom(String bomName, [String bomRevision])");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			// With only a name, null is passed to the manager as the revision.
			if (args.length == 1) {
				return getServer(context).getProcessBomManager()
						.getProcessBOM((String) args[0], null);
			} else {
				return getServer(context).getProcessBomManager().getProcessBOM(
						(String) args[0], (String) args[1]);
			}
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
