package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * This is a sample PNUTS external function to create a message
 * from a format string and a set of arguments.
 */
public class createMessage
	extends PnutsFunctionEx
{
	/**
	 * These eight empty strings are substituted when the argument array is null, which blanks out
	 * placeholders %0 through %7.
	 */
	private static String[] EMPTY_ARGS = new String[]{"","","","","","","",""};

	public createMessage()
	{
		super("createMessage", new int[] {2}, "createMessage(String format, String[] args)");
	}

	protected Object exec(Object[] args,
			Context context)
	{
		if (!defined(args.length))
		{
			undefined(args, context);
			return null;
		}

		// A null second argument bypasses formatting and returns the message manager's
		// createMessages result for the format alone. This check happens before the type check on
		// args[0].
		if (args[1] == null)
			return getServer(context).getMessagesManager().createMessages((java.lang.String) args[0]);
		if ((args[0] instanceof java.lang.String) &&
				(args[1] instanceof java.lang.Object[]))
		{

			String msg = (java.lang.String) args[0];
			Object[] sargs = ((java.lang.Object[]) args[1]);
			return createmessage(msg, sargs );
		}
		else
		{
			undefined(args, context);
			return null;
		}
	}

	/**
	 * Create a Message by replacing each %i placeholder with the
	 * i-th argument.
	 *
	 * @param msg configurable message
	 * @param args Object to populate message with
	 *
	 */
	public static final String createmessage(String msg, Object[] args)
	{
		if (args == null)
			args = EMPTY_ARGS;

		// Placeholders are replaced in ascending index order. With ten or more arguments, "%1"
		// also matches the start of "%10". For example, "%10" with args[1]="x" becomes "x0" before
		// %10 is processed.
		for ( int i=0; i<args.length; i++)
			msg = replace(msg, "%" + i, (args [i] == null) ? "" : args [i].toString() );

		return msg;
	}


	/**
	 * Replaces every non-overlapping occurrence, scanning left to right, and returns s unchanged
	 * when toFind is absent. Replaced text is not searched again.
	 */
	private final static String replace (String s,
			String toFind,
			String replace)
	{
		StringBuffer sb = new  StringBuffer();
		int lastindex = 0;
		int indexOf = s.indexOf (toFind);
		if ( indexOf == -1 )
			return s;

		while ( indexOf != -1 )
		{
			sb.append( s.substring (lastindex, indexOf) ).append( replace );
			lastindex = indexOf + toFind.length();
			indexOf = s.indexOf (toFind, lastindex );
		}
		sb.append (s.substring(lastindex));
		return sb.toString();
	}
}
