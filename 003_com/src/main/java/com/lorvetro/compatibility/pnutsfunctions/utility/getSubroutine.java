/*
 * Script function that fetches a Subroutine by name from the server's subroutine manager and
 * returns it to the script.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSubroutine extends PnutsFunctionEx {
	public getSubroutine() {
		super("getSubroutine", new int[] {1}, "getSubroutine(String name)");
	}
	protected Object exec(Object[] args,Context context) {
        if (!defined(args.length)) {
            undefined(args,context);
            return (null);
        }
		try {
			// The single argument must be a String name. The manager's answer is cast to
			// Subroutine, and a failed cast or lookup becomes a PnutsException.
			Subroutine subroutine =
                (Subroutine) getServer(context).getSubroutineManager().getObject((String) args[0]);
			return (subroutine);
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
    }
}
