package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.ServerInfo;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.net.URI;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the domain (host name) of the application server the client is connected to, taken
 * from the server's IIOP URL, or from its HTTP URL when the IIOP URL names no host.
 */
public class getApplicationServerDomain extends PnutsFunctionEx {
	public getApplicationServerDomain() {
		super("getApplicationServerDomain", new int[] {0}, "getApplicationServerDomain()");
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

			// No ServerInfo means the client is not logged in, so the message asks the user to log
			// in.
			if (serverInfo == null)
			{
				throw new RuntimeException("Server Information is not available.  Please log in.");
			}

			String host = hostOf(serverInfo.getIiopURL());
			if (host == null)
			{
				host = hostOf(serverInfo.getHttpURL());
			}
			// Null when neither URL yields a host.
			return host;
		}
		catch (Exception e)
		{
			throw new PnutsException(e, context);
		}
	}

	private static String hostOf(String url) {
		if (url == null)
		{
			return null;
		}
		try
		{
			return new URI(url.trim()).getHost();
		}
		catch (Exception e)
		{
			// An URL that does not parse names no host.
			return null;
		}
	}
}
