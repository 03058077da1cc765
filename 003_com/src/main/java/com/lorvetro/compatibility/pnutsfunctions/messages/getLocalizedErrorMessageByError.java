/*
 * Script function that turns an error object into localized text. The error names its own message
 * pack and message id, and the pack's text for that id is formatted with the error's arguments.
 */
package com.lorvetro.compatibility.pnutsfunctions.messages;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.text.MessageFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLocalizedErrorMessageByError extends PnutsFunctionEx
{
	public getLocalizedErrorMessageByError()
	{
		super("getLocalizedErrorMessageByError", new int[] { 1 },    
			"getLocalizedErrorMessageByError(Error error)");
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
			// The type is fully qualified because the simple name Error would otherwise refer to
			// java.lang.Error.
			return getLocalizedError((com.lorvetro.compatibility.client.Error) args[0]);
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
	}
	
	/**
	 * Shared with getFirstLocalizedErrorMessage. For example, text "Order {0} closed" with
	 * arguments ["42"] yields "Order 42 closed". Any exception propagates to the caller.
	 */
	public static String getLocalizedError(com.lorvetro.compatibility.client.Error error)
		throws Exception
	{
		DsMessages dsm = error.getMessagePack();
		String msg = dsm.getValue(error.getMessageId());
		return MessageFormat.format(msg, error.getArguments());
	}

}
