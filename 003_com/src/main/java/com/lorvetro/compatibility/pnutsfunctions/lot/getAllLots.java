/*
 * Implements the no-argument script function getAllLots. It returns the lot manager's getObjects
 * result for a null filter, and any failure is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.lot;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLots extends PnutsFunctionEx {
    
    public getAllLots() { super("getAllLots",new int[]{0},"getAllLots()"); }

    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) { undefined(args, context); return null; }

        try {
            // The null is cast to Filter so that the compiler binds this call to the getObjects
            // overload that takes a Filter.
            return this.getServer(context).getLotManager().getObjects((Filter)null);
        } catch(Exception e) {
            throw new PnutsException(e,context);
        }
    }
    
}
