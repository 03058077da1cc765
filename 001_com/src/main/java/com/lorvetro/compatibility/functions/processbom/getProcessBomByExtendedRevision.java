/*
 * Script function that fetches a process bill of materials by name and extended revision through
 * the manager's getProcessBomWithVPVersion. Any exception is wrapped in a PnutsException bound to
 * the calling context.
 */
package com.lorvetro.compatibility.functions.processbom;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProcessBomByExtendedRevision extends PnutsFunctionEx {

    public getProcessBomByExtendedRevision() {
		super("getProcessBomByExtendedRevision", new int[] { 1, 2 },
				"getProcessBomByExtendedRevision(String name, String extendedRevision)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		
		try {
			return getServer(context).getProcessBomManager().getProcessBomWithVPVersion((String)args[0], (String)args[1]);
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
	}

}
