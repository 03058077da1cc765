/*
 * Script function that passes an error Response, with an optional message and font, to the form
 * environment for display. exec maps the argument count onto message, font and response, and wraps
 * any failure in a PnutsException.
 */
package com.lorvetro.compatibility.functions.gui;

import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import java.awt.Font;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * PNUTS function checkAndDisplayResponse.
 */
public class checkAndDisplayResponse extends PnutsFunctionEx 
{
	public  checkAndDisplayResponse()
	{
		// One, two or three arguments are accepted, and the response is the last in each case.
		super("checkAndDisplayResponse",new int[]{1,2,3}, "checkAndDisplayResponse([String msg,[Font msgFont,]] Response response)");
	}
	
	protected Object exec(Object[] args, Context context)
	{
		if(defined(args.length) == false)
		{
			undefined(args,context);
			return null;
		}

		Response r = null;
		String msg = null;
		Font f = null;
		if(args.length == 1)
		{
			r = (Response)args[0];
		}
		else if(args.length == 2)
		{
			msg = (String)args[0];
			r = (Response)args[1];
		}
		else if(args.length == 3)
		{
			msg = (String)args[0];
			f = (Font)args[1];
			r = (Response)args[2];
		}
		
		// A null or non-error response returns null without checking the environment.
		if((r != null) && (r.isError() == true))
		{
			try
			{
				if((getEnvironment(context) instanceof FormEnvironment) == false)
				{
					throw new Exception("checkAndDisplayResponse is not valid in this environment");
				}
				((FormEnvironment)getEnvironment(context)).checkAndDisplayResponse(msg, f, r);
			}
			catch(Exception e)
			{
				throw new PnutsException(e,context);
			}
		}
		return null;
	}
}
