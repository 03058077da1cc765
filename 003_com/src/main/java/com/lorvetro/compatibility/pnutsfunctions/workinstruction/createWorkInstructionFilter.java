/*
 * Provides scripts with a function with no arguments that constructs a WorkInstructionFilter for
 * the server of the calling context. Construction errors surface as PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.workinstruction;

import com.lorvetro.compatibility.client.WorkInstructionFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createWorkInstructionFilter(); returns a new, empty WorkInstructionFilter bound
 * to the current server.
 */
public class createWorkInstructionFilter extends PnutsFunctionEx {

    public createWorkInstructionFilter() {
        super("createWorkInstructionFilter", new int[] {0}, "createWorkInstructionFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // An argument count that defined rejects goes to undefined, and null is returned instead
        // of a filter.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new WorkInstructionFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
