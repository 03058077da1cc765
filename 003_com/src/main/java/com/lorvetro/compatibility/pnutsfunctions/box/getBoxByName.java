/*
 * Pnuts script function that looks up one box by its name string through the server's box manager
 * and returns the result directly. A non-String argument or a lookup error is rethrown as
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getBoxByName extends PnutsFunctionEx {
    public getBoxByName() {
        super("getBoxByName",
              new int[] {1}, "getBoxByName(String boxName)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args,context);
            return null;
        }

	try {
	    return getServer(context).getBoxManager().getObject((String) args[0]);
	} catch (Exception e) {
	    throw new PnutsException(e, context);
	}
    }

}
