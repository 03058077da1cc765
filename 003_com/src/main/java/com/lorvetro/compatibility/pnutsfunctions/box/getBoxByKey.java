/*
 * Pnuts script function that looks up one box by its numeric key. The argument may be any Number,
 * because it is cast to Number and narrowed with longValue before the box manager call; failures
 * become PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getBoxByKey extends PnutsFunctionEx {
    public getBoxByKey() {
        super("getBoxByKey",
              new int[] {1}, "getBoxByKey(long boxKey)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args,context);
            return null;
        }

	try {
	    return getServer(context).getBoxManager().getObject(((Number) args[0]).longValue());
	} catch (Exception e) {
	    throw new PnutsException(e, context);
	}
    }

}
