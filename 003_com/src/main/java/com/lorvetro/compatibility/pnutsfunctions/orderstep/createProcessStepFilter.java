/*
 * Maps a zero-argument script call onto the ProcessStepFilter constructor, passing the server
 * obtained from the script context and surfacing failures as script errors.
 */
package com.lorvetro.compatibility.pnutsfunctions.orderstep;

import com.lorvetro.compatibility.client.ProcessStepFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createProcessStepFilter(); returns a new, empty ProcessStepFilter bound to the
 * current server.
 */
public class createProcessStepFilter extends PnutsFunctionEx {

    public createProcessStepFilter() {
        super("createProcessStepFilter", new int[] {0}, "createProcessStepFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            // Each call returns its own filter instance; nothing is cached between calls.
            return new ProcessStepFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
