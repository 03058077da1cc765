/*
 * Script function that returns a whole message pack by name from the server's messages manager,
 * and lookup errors become a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.messages;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getMessages extends PnutsFunctionEx
{
	public getMessages()
	{
		super("getMessages", new int[] { 1 },    
			"getMessages(String name)");
	}

	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		try {
			return getServer(context).getMessagesManager().getObject((String)args[0]);
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
	}
}
