/*
 * Hands scripts a fresh ReportDataSet on every no-argument call; unlike the filter functions
 * beside it, it needs neither server nor site cache, only the argument check.
 */
package com.lorvetro.compatibility.pnutsfunctions.report;

import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.operationalreporting.ReportDataSet;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Script function createReportDataSet(); returns a new, empty ReportDataSet to fill with report
 * data.
 */
public class createReportDataSet extends PnutsFunctionEx {

    public createReportDataSet() {
        super("createReportDataSet", new int[] {0}, "createReportDataSet()");
    }

    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
            return null;
        }

        try {
            return new ReportDataSet();
        }
        catch (Exception e) {
            throw new PnutsException(e, ctx);
        }
    }
}
