/*
 * Pnuts script function that returns all boxes by asking the server's box manager for objects with
 * a null BoxFilter. The cast on null picks which getObjects overload is called, and exceptions are
 * rethrown as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.box;

import com.lorvetro.compatibility.client.BoxFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Get all boxes -- no filters.
 */
public class getAllBoxes extends PnutsFunctionEx 
{
    public getAllBoxes() {
        super("getAllBoxes",
              new int[] {0}, "getAllBoxes()");
    }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args,context);
            return null;
        }
	
	try {
	    return getServer(context).getBoxManager().getObjects((BoxFilter) null);
	} catch (Exception e) {
	    throw new PnutsException(e, context);
	}
    }
}
