/*
 * Script function that counts message packs matching a filter. The argument becomes a filter for
 * DsMessages, the messages manager counts the matches, and the number goes back to the script as a
 * Long.
 */
package com.lorvetro.compatibility.pnutsfunctions.messages;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredMessagesCount extends PnutsFunctionEx
{
	public getFilteredMessagesCount()
	{
		super("getFilteredMessagesCount", new int[] { 1 },    
			"getFilteredMessagesCount(Object filter)");
	}

	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		try {
			// The conversion matches getFilteredMessages, so the same filter argument selects the
			// packs counted here.
			Object filter = retrieveFilterFromArgument(args[0], DsMessages.class, context);

			return new Long(getServer(context).getMessagesManager().getCount((Filter) filter));
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
	}
}
