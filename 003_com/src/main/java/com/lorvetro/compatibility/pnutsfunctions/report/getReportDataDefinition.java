/*
 * Script function getReportDataDefinition(name, revision) that returns the matching report data
 * definition. exec casts both arguments to String and delegates to get. get chooses the server and
 * asks that server's report data definition manager, returning the manager's result unchanged.
 */
package com.lorvetro.compatibility.pnutsfunctions.report;

import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.pnuts.DsDebugContext;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getReportDataDefinition extends PnutsFunctionEx {
    public getReportDataDefinition() {
        super("getReportDataDefinition", new int[]{2}, "getReportDataDefinition(String name, String revision)");
    }

    protected ReportDataDefinition get(Context context, String rptDataDefinitionName, String rptDataDefinitionRvsn) {
        ServerImpl server;
        // Only a context whose class is exactly DsDebugContext uses the default server. The server
        // is chosen again on each call and kept in a local variable, not a field.
        if (DsDebugContext.class == context.getClass()) {
            server = ServerImpl.getDefaultServer();
        } else {
            server = this.getServer(context);
        }

        try {
            return server.getReportDataDefinitionManager().getReportDataDefinition(rptDataDefinitionName, rptDataDefinitionRvsn);
        } catch (Exception ex) {
            throw new PnutsException(ex, context);
        }
    }

    protected Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        } else {
            String rptDataDefinitionName = (String)objects[0];
            String rptDataDefinitionRvsn = (String)objects[1];
            return this.get(context, rptDataDefinitionName, rptDataDefinitionRvsn);
        }
    }
}
