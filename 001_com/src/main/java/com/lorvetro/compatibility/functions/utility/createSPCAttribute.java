/*
 * Registers a one-argument script function that returns a new SPCAttribute constructed from a
 * numeric type code. Non-numeric arguments go to undefined.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.spc.SPCAttribute;

import pnuts.lang.Context;

public class createSPCAttribute extends PnutsFunctionEx {
    
    public createSPCAttribute() {
        super("createSPCAttribute", new int[] { 1 }, "createSPCAttribute(int type)");
    }
    
    protected Object exec(Object[] args, Context context) {
        if (!defined(args.length)) {
            undefined(args, context);
            return null;
        }
        
        if (args[0] instanceof Number) {
            // Any Number subtype is accepted and truncated by intValue, so 2.9 becomes type 2.
            int type = ((Number)args[0]).intValue();
            return new SPCAttribute(type);
        }
        else {
            undefined(args, context);
            return null;
        }
    }
}
