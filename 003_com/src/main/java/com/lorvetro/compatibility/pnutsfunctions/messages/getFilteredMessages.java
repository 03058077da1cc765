/*
 * Script function that returns the message packs matching a filter. The argument is converted into
 * a filter for the DsMessages class and passed to the messages manager's getObjects.
 */
package com.lorvetro.compatibility.pnutsfunctions.messages;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredMessages extends PnutsFunctionEx
{
	public getFilteredMessages()
	{
		super("getFilteredMessages", new int[] { 1 },    
			"getFilteredMessages(Object filter)");
	}

	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		try {
			// DsMessages.class selects the filter's target type, and any error from the conversion
			// or the query is rethrown as a PnutsException.
			Object filter = retrieveFilterFromArgument(args[0], DsMessages.class, context);

			return getServer(context).getMessagesManager().getObjects((Filter) filter);
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
	}
}
