/*
 * Pnuts script function that creates a box with the given name through the server's box manager
 * and returns whatever the manager returns. Any exception is rethrown as a PnutsException tied to
 * the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createBox extends PnutsFunctionEx {
    public createBox() {
        super("createBox",
              new int[] {1}, "createBox(String name)");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args,context);
            return null;
        }

	try {
	    return getServer(context).getBoxManager().createBox((String) args[0]);
	} catch (Exception e) {
	    throw new PnutsException(e, context);
	}
    }

}
