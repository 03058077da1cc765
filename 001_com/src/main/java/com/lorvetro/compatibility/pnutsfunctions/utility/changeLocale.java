/*
 * Script function that switches a form environment to a given locale. It returns TRUE on success
 * or when the locale already matches, and FALSE otherwise.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import java.util.Locale;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Changes the Locale to the desired language.
 * Only takes effect when the current environment is a form environment.
 */
public class changeLocale extends PnutsFunctionEx
{
    public changeLocale()
    {
	super( "changeLocale", new int[] { 1 }, "changeLocale(Locale locale)");
    }

    
    protected Object exec(Object[] args, Context ctx)
    {
		if (!defined (args.length))
		{
			 undefined (args, ctx);
			 return Boolean.FALSE;
		}

		try
		{
			Locale preLocale = Locale.getDefault();
			Locale toLocale = (Locale) args[0];

			if ( toLocale != null )
			{
				// Compared against the JVM default locale. If they are equal, the environment is
				// not touched at all.
				if ( preLocale.equals( toLocale ) )
					return Boolean.TRUE;
				
				com.lorvetro.compatibility.pnuts.Environment env = getEnvironment(ctx);
				if ( env instanceof com.lorvetro.compatibility.pnuts.FormEnvironment )
				{
					((com.lorvetro.compatibility.pnuts.FormEnvironment)env).switchLocale(toLocale);
					((com.lorvetro.compatibility.pnuts.FormEnvironment)env).propagateLocale(toLocale);
					((com.lorvetro.compatibility.pnuts.FormEnvironment)env).addLocale(toLocale);
					
					return Boolean.TRUE;
				}
			}
			// Reached for a null locale, or when the environment is not a FormEnvironment.
			return Boolean.FALSE;
		}
		catch(Exception exception)
		{
			throw new PnutsException(exception, ctx);
		}
    }
}
