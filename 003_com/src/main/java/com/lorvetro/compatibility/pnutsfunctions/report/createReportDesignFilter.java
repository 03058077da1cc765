/*
 * Exposes ReportDesignFilter creation to scripts: exec validates the argument count, asks
 * getServer for the context's server, and returns a new filter built on it.
 */
package com.lorvetro.compatibility.pnutsfunctions.report;

import com.lorvetro.compatibility.client.ReportDesignFilter;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createReportDesignFilter(); returns a new, empty ReportDesignFilter bound to the
 * current server.
 */
public class createReportDesignFilter extends PnutsFunctionEx {

    public createReportDesignFilter() {
        super("createReportDesignFilter", new int[] {0}, "createReportDesignFilter()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ReportDesignFilter(getServer(ctx));
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
