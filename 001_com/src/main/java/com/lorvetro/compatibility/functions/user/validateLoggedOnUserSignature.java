package com.lorvetro.compatibility.functions.user;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.shopflow.common.dataobjects.DUserTicket;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function validateLoggedOnUserSignature; takes 3, 5 or 6 arguments.
 */
public class validateLoggedOnUserSignature extends PnutsFunctionEx
{
	//////////////////////////////////////////////////////////////////////////////////////////
	// Function definition
	//////////////////////////////////////////////////////////////////////////////////////////

	public validateLoggedOnUserSignature()
	{
		super(
			"validateLoggedOnUserSignature",
			new int[] { 3,5,6 },
			"validateLoggedOnUserSignature(String userName, String password, String reason) || validateLoggedOnUserSignature(String userName, String password, String reason, Time trxTime, String comment) || validateLoggedOnUserSignature(String userName, String password, String reason, Time trxTime, String comment, AccessPrivilege accessPrivilege)");
	}

	/**
	 * <P>
	 * Validates the signature of the <b> logged on user </b> and, on success, stores the returned
	 * user ticket as the signature of the current transaction.
	 * </P>
	 * <P>
	 * If an <code>AccessPrivilege</code> is given, the signature is validated against it as well.
	 * </P>
	 * <P>
	 * Returns the <code>Response</code> of the failure if the validation fails,
	 * otherwise a new empty <code>Response</code>.
	 * </P>
	 *
	 * @param args userName, password, reason, trxTime, comment, accessPrivilege
	 * @param context  pnuts environment
	 */
	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}

		// An empty Response means success; it is replaced only when validation fails with an
		// MESException.
		Response r = new Response();
		try
		{
			DUserTicket ut = null;
			// Only the six-argument form checks an AccessPrivilege; with three arguments, trxTime
			// and comment are passed as null.
			if ( args.length > 5 ) {
				/**
				 * validate signature against AccessPrivilege object as well
				*/
				ut = (getServer(context).getUserManager()).authenticateLoggedOnUserSignature((String)args[0], (String)args[1], (String)args[2], (Time)args[3], (String) args[4], (AccessPrivilege)args[5]);
			} else {
				/**
				 * validate signature; missing trxTime and comment are passed as null
				*/
				ut = (getServer(context).getUserManager()).authenticateLoggedOnUserSignature((String)args[0], (String)args[1], (String)args[2],
							args.length > 3 ? (Time)args[3] : null, args.length > 4 ? (String)args[4] : null, null);
			}
			// A null ticket leaves the transaction signature unchanged but still returns the empty
			// Response.
			if ( ut != null ) 
				/**
				* save the user ticket as the signature of the current transaction
				*/
				(getServer(context).getTrxInfo()).setSignature(ut);
			
		}
		catch (MESException de)
		{
		    // An MESException is returned as its Response instead of being thrown, so the script
		    // can inspect the failure.
		    r=de.getResponse();
		}
		catch (Exception e)
		{
			// Any other error, such as a bad argument cast, is rethrown to the script.
			throw new PnutsException(e, context);
		}

		return r;
	}
}
