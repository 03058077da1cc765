/*
 * Script function that builds a Report from a stored report design named by name and revision.
 * exec first calls setServer, which fills the shared ctx and svr fields. getDesign then reads
 * those fields to load the design, and the report manager creates the report. The new report is
 * stamped with the caller's locale and station and, in a form environment, the active form.
 * getDesign must run after setServer, because it uses whatever svr and ctx the last call left.
 */
package com.lorvetro.compatibility.functions.report;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Report;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.function.DsDebugContext;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.utility.ErrorHandling;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createReport extends PnutsFunctionEx {
    private Context ctx = null;
    private ServerImpl svr = null;

    public createReport () {
        super ("createReport", new int[] { 2 },
	        "createReport(String designName, String designRevision)");
    }

    /**
     * The class is compared exactly, so only a DsDebugContext itself, not a subclass, uses the
     * default server instead of the context's server.
     */
    protected void	setServer (final Context inCtx) {
        ctx = inCtx;
        if (DsDebugContext.class == ctx.getClass ()) {
            svr = ServerImpl.getDefaultServer ();
        } else {
            svr = getServer (ctx);
        }
    }

    protected ReportDesign	getDesign (final String rptDesignName, final String rptDesignRvsn) {
        ReportDesign	rptDesign = null;
        try {
            rptDesign = svr.getReportDesignManager ().getReportDesign(rptDesignName,
		                                                            rptDesignRvsn);
        } catch (Exception ex) {
            throw new PnutsException (ex, ctx);
        }
        // Design not found
        if (null == rptDesign) {
            String[] params = { rptDesignName, rptDesignRvsn };
            // A missing design becomes error 8070, with the name and revision as its parameters,
            // so the report manager is never called with a null design.
            MESException ex = ErrorHandling.createMESException ("8070", params, svr);
            throw new PnutsException (ex, ctx);
        }
        return rptDesign;
    }

    protected Object exec (final Object[] arg, final Context context) {
        if (!defined (arg.length)) {
	        undefined (arg, context);
	        return null;
        }
        setServer (context);

        // These casts sit outside any try, so a non-String argument raises a ClassCastException
        // directly rather than a PnutsException.
        final String rptDesignName = (String)arg[0];
        final String rptDesignRvsn = (String)arg[1];
        ReportDesign rptDesign = getDesign (rptDesignName, rptDesignRvsn);

        // Create a new Report Object and populate with run-time environment
        Report newRpt = svr.getReportManager ().createReport (rptDesign);
        // If the manager returns null, that null is returned as is, with no environment data
        // applied.
        if ((null != newRpt)) {
            Environment env = getEnvironment (context);
            newRpt.setRuntimeLocale (env.getCurrentLocale ());
            newRpt.setRuntimeStation (env.getStation ());
            if (env instanceof FormEnvironment) {
                try {
                    Form curForm = ((FormEnvironment)env).getActiveForm (context);
                    newRpt.setActiveForm (curForm);
                } catch (RuntimeException ex) {
                    // Ignore if there is NOT a current form
                }
            }
        }
        return newRpt;
    }
}
