/*
 * Script function with no arguments that builds a fresh TaskGroupFilter on the server of the
 * calling script context, so each call returns a separate filter object.
 */
package com.lorvetro.compatibility.pnutsfunctions.taskgroup;

import com.lorvetro.compatibility.client.TaskGroupFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createTaskGroupFilter(); returns a new, empty TaskGroupFilter bound to the
 * current server.
 */
public class createTaskGroupFilter extends PnutsFunctionEx {

    public createTaskGroupFilter() {
        super("createTaskGroupFilter", new int[] {0}, "createTaskGroupFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new TaskGroupFilter(getServer(ctx));
        }
        catch (Exception e) {
            // Any exception from getServer or the filter constructor reaches the script as a
            // PnutsException bound to ctx.
            throw new PnutsException(e, ctx);
        }
    }
}
