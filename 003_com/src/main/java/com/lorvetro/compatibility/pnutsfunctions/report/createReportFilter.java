/*
 * Turns the ReportFilter constructor into a script function taking no arguments, with a new filter
 * per call built on the context's server.
 */
package com.lorvetro.compatibility.pnutsfunctions.report;

import com.lorvetro.compatibility.client.ReportFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createReportFilter(); returns a new, empty ReportFilter bound to the current
 * server.
 */
public class createReportFilter extends PnutsFunctionEx {

    public createReportFilter() {
        super("createReportFilter", new int[] {0}, "createReportFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            // An unaccepted argument count goes to undefined; exec then returns null rather than a
            // filter.
            undefined(args, ctx);
            return null;
        }

        try {
            return new ReportFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
