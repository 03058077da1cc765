/*
 * Script function that takes one filter argument and returns the Connection objects the connection
 * manager matches.
 */
package com.lorvetro.compatibility.functions.connection;

import com.lorvetro.compatibility.client.Connection;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredConnections extends PnutsFunctionEx {

	public getFilteredConnections () {
		super ("getFilteredConnections", new int[] { 1 }, "getFilteredConnections(Object filter)");
	}

	protected Object exec (Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined (args, ctx);
			return null;
		}

		try {
			// The argument is passed with Connection.class to retrieveFilterFromArgument, and the
			// result is cast to Filter for getObjects.
			Object filter = retrieveFilterFromArgument(args[0], Connection.class, ctx);
			return getServer(ctx).getConnectionManager().getObjects((Filter)filter);

		} catch (Exception e) {

			// Any failure, including a failed cast, reaches the script as a PnutsException.
			throw new PnutsException(e, ctx);
		}

	}	
}
