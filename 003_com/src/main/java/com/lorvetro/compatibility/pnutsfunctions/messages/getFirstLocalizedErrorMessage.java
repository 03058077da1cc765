/*
 * Script function that returns the localized text of a response's first error, formatted through
 * getLocalizedErrorMessageByError.getLocalizedError.
 */
package com.lorvetro.compatibility.pnutsfunctions.messages;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFirstLocalizedErrorMessage extends PnutsFunctionEx
{
	public getFirstLocalizedErrorMessage()
	{
		super("getFirstLocalizedErrorMessage", new int[] { 1 },    
			"getFirstLocalizedErrorMessage(Response response)");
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
			Response r = (Response) args[0];

			// Only the error at index 0 is used, and a response that is not in error gives an
			// empty string, not null.
			if (r.isError())
			{
				return getLocalizedErrorMessageByError.getLocalizedError(r.getErrors()[0]);
			}
			else 
			{
				return "";
			}
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
	}
}
