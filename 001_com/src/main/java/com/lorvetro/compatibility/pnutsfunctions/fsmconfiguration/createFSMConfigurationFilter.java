/*
 * Builds a new FSMConfigurationFilter on the server reached through the script context and returns
 * it to the script; the function accepts only a zero-argument call.
 */
package com.lorvetro.compatibility.pnutsfunctions.fsmconfiguration;

import com.lorvetro.compatibility.client.FSMConfigurationFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createFSMConfigurationFilter(); returns a new, empty FSMConfigurationFilter bound
 * to the current server.
 */
public class createFSMConfigurationFilter extends PnutsFunctionEx {

    public createFSMConfigurationFilter() {
        super("createFSMConfigurationFilter", new int[] {0}, "createFSMConfigurationFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A call whose argument count is not in the registered set {0} is handed to undefined, and
        // yields null if that returns.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new FSMConfigurationFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
