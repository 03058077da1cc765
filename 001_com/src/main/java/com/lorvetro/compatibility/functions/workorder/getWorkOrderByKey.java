/*
 * Script function that fetches a work order from the order manager by its numeric key.
 */
package com.lorvetro.compatibility.functions.workorder;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkOrderByKey extends PnutsFunctionEx {

	public getWorkOrderByKey() {
		super("getWorkOrderByKey", new int[] { 1 }, "getWorkOrderByKey(long key)");
	}

	protected Object exec(Object[] args, Context env) {
		if (!defined(args.length)) {
			undefined(args, env);
			return null;
		}
		try {
			// Any Number is accepted and converted with longValue, so an Integer 42 becomes 42L
			// and a Double 42.9 truncates to 42.
			return getServer(env).getOrderManager().getObject(((Number) args[0]).longValue());
		} catch (Exception e) {
			throw new PnutsException(e, env);
		}
	}

}
