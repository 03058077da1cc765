/*
 * Script function that looks up an error message by code in the message pack named
 * PlantOperationsErrorMessage.
 */
package com.lorvetro.compatibility.pnutsfunctions.messages;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLocalizedErrorMessageByCode extends PnutsFunctionEx
{
	public getLocalizedErrorMessageByCode()
	{
		super("getLocalizedErrorMessageByCode", new int[] { 1 },    
			"getLocalizedErrorMessageByCode(int errorCode)");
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
			String code = (String)args[0];
			
			DsMessages dsm = (DsMessages) getServer(context).getMessagesManager().getObject("PlantOperationsErrorMessage");
			
			// When the server has no pack of that name, the result is null rather than an
			// exception.
			if (dsm == null)
			{
				return null;
			}

			// The text is returned unformatted, so any {0}-style placeholders remain as written,
			// whereas getLocalizedErrorMessageByError fills them from the error's arguments.
			return dsm.getValue(code);
		}
		catch (Exception e) {
			throw new PnutsException(e,context);
		}
	}
}
