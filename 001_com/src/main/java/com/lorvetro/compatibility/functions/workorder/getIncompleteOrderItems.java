/*
 * Script function that forwards to the order manager's getIncompleteOrderItems and picks the
 * overload by argument count. One String matches the part-number form of the signature, and two
 * Strings match the BOM name and revision form.
 */
package com.lorvetro.compatibility.functions.workorder;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getIncompleteOrderItems extends PnutsFunctionEx {

	public getIncompleteOrderItems()
	{
		super("getIncompleteOrderItems", new int[] { 1, 2 },
			"getIncompleteOrderItems(String partNumber) || getIncompleteOrderItems(String bomName, String bomRevision");
	}
	

	protected Object exec(Object[] args, Context env) {
		if (!defined(args.length)) { undefined(args, env); return null; }
		try {
			// The else branch covers every accepted count other than 1.
			if (args.length == 1)
				return getServer(env).getOrderManager().
					getIncompleteOrderItems((String)args[0]);
			else
				return getServer(env).getOrderManager().
					getIncompleteOrderItems((String)args[0], (String)args[1]);
		} catch (Exception e) {
			throw new PnutsException(e,env);
		}
	}		
}
