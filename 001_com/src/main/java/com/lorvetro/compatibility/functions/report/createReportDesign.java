/*
 * Script function that creates a report design for a name and revision through the server's report
 * design manager. exec is synchronized on the function object, so calls do not interleave between
 * setServer filling the shared ctx and svr fields and the create call that reads them.
 */
package com.lorvetro.compatibility.functions.report;

import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.function.DsDebugContext;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.manager.ServerImpl;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createReportDesign extends PnutsFunctionEx {
    private Context ctx = null;
    private ServerImpl svr = null;

    public createReportDesign () {
        super ("createReportDesign", new int[] { 2 }, "createReportDesign()");
    }

    protected void	setServer (final Context inCtx) {
        ctx = inCtx;
        if (DsDebugContext.class == ctx.getClass ()) {
            svr = ServerImpl.getDefaultServer ();
        } else {
            svr = getServer (ctx);
        }
    }

    protected synchronized Object exec (final Object[] arg, final Context context) {
        if (!defined (arg.length)) {
	        undefined (arg, context);
	        return null;
        }
        setServer (context);
        // Name and revision of the new report design
        final String rdoName = (String)arg[0];
        final String rdoRevision = (String)arg[1];

        ReportDesign rdo = null;
        // Manager failures are rethrown as a PnutsException bound to the ctx field set by
        // setServer. A non-String argument fails its cast before this try.
        try {
            rdo = svr.getReportDesignManager ().createReportDesign (
		        rdoName, rdoRevision);
        } catch (Exception ex) {
            throw new PnutsException (ex, ctx);
        }
        return rdo;
    }
}
