/*
 * Script function that returns a MeasuredValueFormat bound to the server. It uses the Locale given
 * as the optional single argument, or the environment's current locale when no argument is passed.
 */
package com.lorvetro.compatibility.pnutsfunctions.measuredvalue;

import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Locale;

import pnuts.lang.Context;

public class getMeasuredValueFormat extends PnutsFunctionEx
{
	public getMeasuredValueFormat()
	{
		super("getMeasuredValueFormat", new int[] { 0,1 },    
			"getMeasuredValueFormat([Locale inLocale) ");
	}

	protected Object exec(Object[] args, Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}
		if (args.length == 1)
		{
			// The argument must be a Locale, and there is no try block here, so a
			// ClassCastException propagates unwrapped.
			return new MeasuredValueFormat((Locale)args[0], getServer(context));
		}
		else
		{
			return new MeasuredValueFormat(getEnvironment(context).getCurrentLocale(), getServer(context));
		}
	}			
}
