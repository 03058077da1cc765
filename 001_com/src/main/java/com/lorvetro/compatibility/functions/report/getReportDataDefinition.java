/*
 * Script function that returns the report data definition stored under a name and revision. exec
 * casts both arguments and hands them to get. get resolves the server on every call, keeps no
 * fields, and asks the data definition manager for the match.
 */
package com.lorvetro.compatibility.functions.report;

import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.function.DsDebugContext;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.manager.ServerImpl;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getReportDataDefinition extends PnutsFunctionEx {
    public getReportDataDefinition () {
        super ("getReportDataDefinition", new int[] { 2 }, "getReportDataDefinition(String name, String revision)");
    }

    protected ReportDataDefinition	get (final Context context,
        final String rptDataDefinitionName, final String rptDataDefinitionRvsn) {
        ServerImpl	svr;
        // The class test is exact, so only a DsDebugContext itself uses the default server.
        if (DsDebugContext.class == context.getClass ()) {
            svr = ServerImpl.getDefaultServer ();
        } else {
            svr = getServer (context);
        }
        // The manager's result is returned without a null check, so a lookup that yields null
        // reaches the script as null.
        try {
            return svr.getReportDataDefinitionManager ().getReportDataDefinition (
		        rptDataDefinitionName, rptDataDefinitionRvsn);
        } catch (Exception ex) {
            throw new PnutsException (ex, context);
        }
    }

    protected Object exec(final Object[] arg, final Context context) {
        if (!defined (arg.length)) {
	        undefined (arg, context);
	        return (null);
        }
        final String rptDataDefinitionName = (String)arg[0];
        final String rptDataDefinitionRvsn = (String)arg[1];
        return get (context, rptDataDefinitionName, rptDataDefinitionRvsn);
    }
}
