/*
 * Script function with no arguments that sets the signature held in the server's transaction info
 * to null and then returns null to the script.
 */
package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function clearLoggedOnUserSignature(); drops the signature that
 * validateLoggedOnUserSignature stored, so later transactions go unsigned.
 */
public class clearLoggedOnUserSignature extends PnutsFunctionEx {

	public clearLoggedOnUserSignature() {
		super("clearLoggedOnUserSignature", new int[] { 0 }, "clearLoggedOnUserSignature()");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		try {
			getServer(context).getTrxInfo().setSignature(null);
		}
		catch (Exception e) {
			// A failure while reading the server or its transaction info is rethrown to the script
			// as a PnutsException bound to context.
			throw new PnutsException(e, context);
		}
		return null;
	}

}
