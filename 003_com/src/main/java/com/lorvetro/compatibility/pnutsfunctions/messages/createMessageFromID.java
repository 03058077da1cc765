/*
 * Script function that formats a message from a message pack. The pack is given either as a
 * DsMessages object or by name, which is looked up through the messages manager. The text stored
 * under the message id is then filled with the given arguments using MessageFormat.
 */
package com.lorvetro.compatibility.pnutsfunctions.messages;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.text.MessageFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createMessageFromID extends PnutsFunctionEx
{
	public createMessageFromID()
	{
		super("createMessageFromID", new int[] { 3 },    
			"createMessageFromID(DsMessages dsm, String messageId, String[] args) || createMessageFromID(String name, String messageId, String[] args)");
	}

	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		DsMessages dsm = null;
		
		// A String first argument is treated as a pack name, and a lookup failure is rethrown as a
		// PnutsException.
		if (args[0] instanceof String)
		{
			try
			{
				dsm = (DsMessages) getServer(context).getMessagesManager().getObject((String)args[0]);
			}
			catch ( Exception e)
			{
				throw new PnutsException(e,context);
			}
		}
		else if (args[0] instanceof DsMessages)
		{
			dsm = (DsMessages) args[0];
		}
		
		if (dsm != null)
		{
			return format(dsm, (String) args[1], (Object[]) args[2]);
		}
		else
		{
			// If no pack was found, or the first argument is of another type, the call is handled
			// as undefined and null is returned.
			undefined(args, context);
		}
		return null;
	}
	
	public static String format(DsMessages dsm, String messageId, Object[] args)
	{
		String msg = dsm.getValue(messageId);
		return (msg != null ?  MessageFormat.format(msg,  args) : null);
	}

}
