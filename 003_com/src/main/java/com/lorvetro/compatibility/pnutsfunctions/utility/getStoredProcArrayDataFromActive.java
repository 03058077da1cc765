/*
 * Script function that passes a procedure name, a parameter array and a return-value parameter
 * straight to the server utility manager's active-data stored procedure call, and returns its
 * result.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.SPParameter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getStoredProcArrayDataFromActive extends PnutsFunctionEx {
	public getStoredProcArrayDataFromActive() {
		super("getStoredProcArrayDataFromActive", new int[] {3},
				"getStoredProcArrayDataFromActive(String procName, SPParameter[] parameters, SPParameter returnValue)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length))
		{
			undefined(args, context);
			return (null);
		}

		try
		{
			// Arguments are cast by position, and a wrong type fails the cast and reaches the
			// caller as a PnutsException.
			return getServer(context).getUtilityManager().getStoredProcArrayDataFromActive(
					(String)args[0], (SPParameter[])args[1], (SPParameter)args[2]);
		}
		catch (Exception e)
		{
			throw new PnutsException(e, context);
		}
	}
}
