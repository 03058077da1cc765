/*
 * Script function that returns an AccessPrivilege object. Its key is the one the current
 * transaction holds for overriding semantic property access.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getOverrideSemanticPropertyAccessPrivilege extends PnutsFunctionEx {
	public getOverrideSemanticPropertyAccessPrivilege() {
		super("getOverrideSemanticPropertyAccessPrivilege", new int[] {0},
				"getOverrideSemanticPropertyAccessPrivilege()");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length))
		{
			undefined(args, context);
			return (null);
		}
		try
		{
			// The key comes from the current transaction info, so the result follows whichever
			// transaction is current on this server when the call runs.
			long key = getServer(context).getTrxInfo().getCurrentTrxInfo().
					getOverrideSemanticPropertyAccessPrivilegeKey();
			// Any lookup or cast failure is rethrown as a PnutsException carrying the script
			// context.
			AccessPrivilege ap =
					(AccessPrivilege)
					getServer(context).getAccessPrivilegeManager().getObject(key);

			return ap;
		}
		catch (Exception e)
		{
			throw new PnutsException(e, context);
		}
	}
}
