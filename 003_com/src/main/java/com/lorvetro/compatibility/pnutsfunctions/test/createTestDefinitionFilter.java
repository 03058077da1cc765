/*
 * Script function with no arguments that returns a new TestDefinitionFilter tied to the server
 * found through ctx; nothing is cached, so every call gives a separate filter.
 */
package com.lorvetro.compatibility.pnutsfunctions.test;

import com.lorvetro.compatibility.client.TestDefinitionFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createTestDefinitionFilter(); returns a new, empty TestDefinitionFilter bound to
 * the current server.
 */
public class createTestDefinitionFilter extends PnutsFunctionEx {

    public createTestDefinitionFilter() {
        super("createTestDefinitionFilter", new int[] {0}, "createTestDefinitionFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new TestDefinitionFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Errors from looking up the server or building the filter are rethrown as a
            // PnutsException bound to this context.
            throw new PnutsException(e, ctx);
        }
    }
}
