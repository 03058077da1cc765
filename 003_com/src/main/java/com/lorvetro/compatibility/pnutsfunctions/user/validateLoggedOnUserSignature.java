/*
 * Script function validateLoggedOnUserSignature checks a signature for the logged-on user through
 * the user manager. On success it stores the returned ticket as the signature in the server's
 * transaction info. It returns a Response: a new one when the check passes, or the one carried by
 * an MESException, so validation errors come back as a value while other exceptions are thrown as
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.user;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DUserTicket;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class validateLoggedOnUserSignature extends PnutsFunctionEx {

	public validateLoggedOnUserSignature() {
		super("validateLoggedOnUserSignature",
				new int[] { 3, 5, 6 },
				"validateLoggedOnUserSignature(String userName, String password, String reason) || "
						+ "validateLoggedOnUserSignature(String userName, String password, String reason, Time trxTime, String comment) || "
						+ "validateLoggedOnUserSignature(String userName, String password, String reason, Time trxTime, String comment, AccessPrivilege accessPrivilege)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}

		Response r = new Response();
		try {
			DUserTicket ut = null;
			// Six arguments pass the access privilege. With fewer, a missing trxTime and comment
			// become null and the privilege is null; for example, five arguments give trxTime =
			// args[3], comment = args[4] and a null privilege.
			if (args.length > 5) {
				ut = getServer(context).getUserManager().authenticateLoggedOnUserSignature(
						(String) args[0], (String) args[1], (String) args[2], (Time) args[3], (String) args[4], (AccessPrivilege) args[5]);
			}
			else {
				ut = getServer(context).getUserManager().authenticateLoggedOnUserSignature(
						(String) args[0], (String) args[1], (String) args[2],
						(args.length > 3 ? (Time) args[3] : null), (args.length > 4 ? (String) args[4] : null), null);
			}

			// A null ticket leaves the transaction signature unchanged and still returns the fresh
			// Response.
			if (ut != null)
				getServer(context).getTrxInfo().setSignature(ut);
		}
		catch (MESException de) {
			r = de.getResponse();
		}
		catch (Exception e) {
			throw new PnutsException(e, context);
		}
		return r;
	}

}
