/*
 * Script function that describes the connected server by its IIOP and HTTP URLs in one string. It
 * fails when no server information exists.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.ServerInfo;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getServerName extends PnutsFunctionEx {
	public getServerName() {
		super("getServerName", new int[] {0}, "getServerName()");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length))
		{
			undefined(args, context);
			return (null);
		}
		try
		{
			ServerInfo serverInfo = getServer(context).getServerInfo();

			// With no server information, the call fails with a PnutsException wrapping this
			// message instead of returning null.
			if (serverInfo == null)
			{
				throw new RuntimeException("Server Information is not available.  Please log in.");
			}

			// Example result: IIOP URL=(a), HTTP URL=(b), with the two URLs in place of a and b.
			String serverName = "IIOP URL=(" + serverInfo.getIiopURL() + "), HTTP URL=(" + serverInfo.getHttpURL() + ")";

			return serverName;
		}
		catch (Exception e)
		{
			throw new PnutsException(e, context);
		}
	}
}
