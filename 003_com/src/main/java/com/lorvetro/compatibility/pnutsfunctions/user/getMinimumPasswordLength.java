/*
 * Script function getMinimumPasswordLength() reads the minimum password length from the server's
 * database info and returns it boxed as an Integer, rethrowing any failure as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getMinimumPasswordLength extends PnutsFunctionEx {

	public getMinimumPasswordLength() {
		super("getMinimumPasswordLength", new int[] { 0 }, "getMinimumPasswordLength()");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		try {
			return new Integer(getServer(context).getDBInfo().getMinPasswordLength());
		}
		catch (Exception x) {
			throw new PnutsException(x, context);
		}
	}

}
