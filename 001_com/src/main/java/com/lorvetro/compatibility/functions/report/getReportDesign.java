/*
 * Script function that returns the report design for a name and revision. exec casts the two
 * arguments and calls get, which resolves the server per call and queries the report design
 * manager, keeping no state between calls.
 */
package com.lorvetro.compatibility.functions.report;

import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.function.DsDebugContext;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.manager.ServerImpl;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getReportDesign extends PnutsFunctionEx {
    public getReportDesign () {
        super ("getReportDesign", new int[] { 2 }, "getReportDesign(String name, String revision)");
    }

    protected ReportDesign	get (final Context context, final String rptDesignName, final String rptDesignRvsn) {
        ServerImpl	svr;

        // The class is compared exactly, so only a plain DsDebugContext falls back to the default
        // server.
        if (DsDebugContext.class == context.getClass ()) {
            svr = ServerImpl.getDefaultServer ();
        } else {
            svr = getServer (context);
        }
        // A null result from the manager goes straight back to the script, whereas createReport
        // turns the same case into an error.
        try {
            return svr.getReportDesignManager ().getReportDesign (rptDesignName, rptDesignRvsn);
        } catch (Exception ex) {
            throw new PnutsException (ex, context);
        }
    }

    protected Object exec(final Object[] arg, final Context context) {
        if (!defined (arg.length)) {
	        undefined (arg, context);
	        return (null);
        }
        final String rptDesignName = (String)arg[0];
        final String rptDesignRvsn = (String)arg[1];
        return get (context, rptDesignName, rptDesignRvsn);
    }
}
