/*
 * Gives scripts a no-argument way to make a ReportDataDefinitionFilter; the filter is created on
 * each call from the server held by the calling context, and creation errors surface as script
 * exceptions.
 */
package com.lorvetro.compatibility.pnutsfunctions.report;

import com.lorvetro.compatibility.client.ReportDataDefinitionFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createReportDataDefinitionFilter(); returns a new, empty
 * ReportDataDefinitionFilter bound to the current server.
 */
public class createReportDataDefinitionFilter extends PnutsFunctionEx {

    public createReportDataDefinitionFilter() {
        super("createReportDataDefinitionFilter", new int[] {0}, "createReportDataDefinitionFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        // A wrong argument count is handed to undefined and yields null instead of a filter.
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ReportDataDefinitionFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
