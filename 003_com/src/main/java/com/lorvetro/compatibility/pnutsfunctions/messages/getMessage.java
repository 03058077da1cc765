/*
 * Script function that returns one message's text. The pack is fetched by name from the messages
 * manager, the value under the given id is returned, and any error is rethrown as a
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.messages;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getMessage extends PnutsFunctionEx
{
	public getMessage()
	{
		super("getMessage", new int[] { 2 },    
			"getMessage(String name, String id)");
	}

	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		try
		{
			// Both arguments are cast to String, so a pack name or id of another type fails at
			// this line.
			DsMessages o = (DsMessages) getServer(context).getMessagesManager().getObject((String)args[0]);

			return o.getValue((String)args[1]);
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
	}
}
