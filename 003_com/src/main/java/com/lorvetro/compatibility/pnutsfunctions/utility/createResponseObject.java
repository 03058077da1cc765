/*
 * Builds a Response for a script to return, with the argument count choosing the form: a plain
 * result, an error from the "PlantOperationsErrorMessage" pack, or an error from a named message
 * pack. Before an Error is built, the message id is checked against the pack's DsMessages, and
 * getStringArray turns the message arguments into a String[]. All exceptions, including these
 * checks and bad casts, surface as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * This is an external PNUTS function to create a Response
 * object embedded in a server operation call.
 *
 * This function is useful when the PNUTS function is to
 * return some information that depends on some MES Error code.
 */
public class createResponseObject
    extends PnutsFunctionEx
{
    public createResponseObject()
    {
        super("createResponseObject", new int[] {1, 2, 3}, "createResponseObject(Object result) || createResponseObject([String messagePackName,] String messageId, String[] args)");
    }

    protected Object exec(Object[] args,
                          Context context)
    {
        if (!defined(args.length))
        {
            undefined(args, context);
            return null;
        }

		try
		{
			Response r = null;

			// One argument wraps any object, null included, as the Response result.
			if (args.length == 1)
			{
				r = new Response();
				r.setResult(args[0]);
			}
			else if (args.length == 2)
			{
				String messageId = (String) args[0];
				com.lorvetro.compatibility.client.Error e;
				// The two-argument form always reads the fixed "PlantOperationsErrorMessage" pack.
				com.lorvetro.compatibility.client.DsMessages dsm = (com.lorvetro.compatibility.client.DsMessages)
					getServer(context).getMessagesManager().getObject("PlantOperationsErrorMessage");
				if (dsm.getValue(messageId) == null)
					throw new IllegalArgumentException("Invalid message id " + messageId);
				e = new com.lorvetro.compatibility.client.Error((String) args[0], getStringArray(args[1]),
	                getServer(context));
				r = new Response(e);
			}
			else if (args.length == 3)
			{
				String messagePackName = (String) args[0];
				String messageId = (String) args[1];
				DsMessages dsm = (DsMessages) getServer(context).getMessagesManager().getObject(messagePackName);
				// A pack name the messages manager does not know is rejected before the message id
				// is looked at.
				if (dsm == null)
					throw new IllegalArgumentException("Invalid message pack name " + messagePackName);
				if (dsm.getValue(messageId) == null)
					throw new IllegalArgumentException("Invalid message id " + messageId);
				// This Error constructor receives the pack name and the message id separately,
				// whereas the two-argument form passes only the id.
				com.lorvetro.compatibility.client.Error e = new com.lorvetro.compatibility.client.Error((String) args[0], (String) args[1], getStringArray(args[2]), getServer(context));
                r = new Response(e);
			}

			return r;

		}
        catch(Exception e)
        {
            throw new PnutsException(e, context);
        }
    }

    /**
     * Returns a String[] unchanged and converts any other Object[] element by element with
     * toString, so {1, "x"} becomes {"1", "x"}; any other value, null included, gives null.
     */
    private String[] getStringArray(Object obj)
    {
        if (obj instanceof String[])
            return (String[]) obj;
        if (obj instanceof Object[])
        {
            Object[] oa = (Object[]) obj;
            String[] sa = new String[oa.length];
            for (int i = 0; i < oa.length; i++)
            {
                sa[i] = oa[i].toString();
            }
            return sa;
        }

        return null;
    }
}
