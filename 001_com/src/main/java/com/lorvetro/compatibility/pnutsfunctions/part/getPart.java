/*
 * Fetches a Part: one String argument gets the current part for that number, one numeric argument
 * looks it up by key, and two arguments get the part by number and revision. Unlike the other
 * functions here, any failure returns null instead of raising an error.
 */
package com.lorvetro.compatibility.pnutsfunctions.part;

import com.lorvetro.compatibility.client.Part;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

public class getPart extends PnutsFunctionEx {

	public getPart() {
		super("getPart", new int[]{ 1, 2 }, "getPart(String partNumber [, String partRevision]) || getPart(long key)");
	}

	protected Object exec(Object[] args, Context ctx) {
		if (!defined(args.length)) {
			undefined(args, ctx);
			return null;
		}

		Part part = null;
		
		try {
			// A one-argument numeric key goes through longValue, e.g. Integer 7 becomes 7L; the
			// result is cast to Part.
			if (args.length == 1) {
				if (args[0] instanceof String)
					part = getServer(ctx).getPartManager().getCurrentPart((String) args[0]);
				else
					part = (Part) getServer(ctx).getPartManager().getObject(((Number) args[0]).longValue());
			} else if (args.length == 2) {
				// Two arguments with a non-String first argument skip the lookup and return null.
				if (args[0] instanceof String)
					part = getServer(ctx).getPartManager().getPart((String) args[0], (String) args[1]);
			}
		} catch (Exception e) {
			// lookup failures yield null
		}
		
		return part;
	}
}
