/*
 * Builds a message string by replacing the placeholders %0, %1 and so on in a format with the
 * string forms of the supplied values. A null value list is instead handed to the server's
 * messages manager. The static createmessage and replace methods do the substitution and can be
 * called from outside the script path.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;

public class createMessage extends PnutsFunctionEx {

	/**
	 * Eight empty strings, so a null argument array removes the placeholders %0 through %7 from
	 * the message.
	 */
	private static String[] EMPTY_ARGS = { "", "", "", "", "", "", "", "" };

	public createMessage() {
		super("createMessage", new int[] { 2 }, "createMessage(String format, String[] args)");
	}

	protected Object exec(Object[] args, Context context) {
		if (!defined(args.length)) {
			undefined(args, context);
			return null;
		}
		else if (args[1] == null) {
			return getServer(context).getMessagesManager().createMessages((String)args[0]);
		}
		else if (args[0] instanceof String && args[1] instanceof Object[]) {
			String msg = (String)args[0];
			Object[] sargs = (Object[])args[1];

			return createmessage(msg, sargs);
		}
		else {
			undefined(args, context);
			return null;
		}
	}

	public static final String createmessage(String msg, Object[] args) {
		if (args == null) {
			args = EMPTY_ARGS;
		}

		for (int i = 0; i < args.length; i++) {
			// Placeholders are replaced in ascending index order, and a null element becomes an
			// empty string. For example, "Lot %0 at %1" with {"L7", 3} gives "Lot L7 at 3".
			msg = replace(msg, "%" + i, args[i] == null ? "" : args[i].toString());
		}

		return msg;
	}

	/**
	 * Replaces every non-overlapping occurrence, scanning left to right from the end of each
	 * previous match. For example, replace("a%0b%0", "%0", "x") gives "axbx". When nothing
	 * matches, the input string itself is returned.
	 */
	private static final String replace(String s, String toFind, String replace) {
		StringBuffer sb = new StringBuffer();
		int lastindex = 0;

		int indexOf = s.indexOf(toFind);

		if (indexOf == -1) {
			return s;
		}

		while (indexOf != -1) {
			sb.append(s.substring(lastindex, indexOf)).append(replace);

			lastindex = indexOf + toFind.length();
			indexOf = s.indexOf(toFind, lastindex);
		}

		sb.append(s.substring(lastindex));

		return sb.toString();
	}

}
