/*
 * Script function that creates a report data definition with the given name and revision through
 * the server's data definition manager. exec runs setServer to fill the ctx and svr fields before
 * the create call, which relies on both. A manager failure is wrapped in a PnutsException.
 */
package com.lorvetro.compatibility.functions.report;

import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.function.DsDebugContext;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.manager.ServerImpl;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createReportDataDefinition extends PnutsFunctionEx {
    private Context ctx = null;
    private ServerImpl svr = null;

    public createReportDataDefinition () {
        super ("createReportDataDefinition", new int[] { 2 }, "createReportDataDefinition()");
    }

    protected void	setServer (final Context inCtx) {
        ctx = inCtx;
        // Only an exact DsDebugContext selects the default server. Every other context, including
        // subclasses, asks the context for its server.
        if (DsDebugContext.class == ctx.getClass ()) {
            svr = ServerImpl.getDefaultServer ();
        } else {
            svr = getServer (ctx);
        }
    }

    protected Object exec (final Object[] arg, final Context context) {
        if (!defined (arg.length)) {
	        undefined (arg, context);
	        return null;
        }
        setServer (context);
        // Name and revision of the new data definition
        final String rddoName = (String)arg[0];
        final String rddoRevision = (String)arg[1];

        ReportDataDefinition rddo = null;
        try {
            rddo = svr.getReportDataDefinitionManager ().createReportDataDefinition (
		        rddoName, rddoRevision);
        } catch (Exception ex) {
            throw new PnutsException (ex, ctx);
        }
        return rddo;
    }
}
