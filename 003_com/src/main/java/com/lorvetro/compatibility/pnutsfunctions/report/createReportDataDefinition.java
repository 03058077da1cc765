/*
 * Script function that creates a report data definition from two String arguments, a name and a
 * revision. setServer stores the context and picks the server: the default server when the
 * context's class is exactly DsDebugContext, getServer otherwise. exec then calls the server's
 * report data definition manager and returns its result, rethrowing any failure as a
 * PnutsException.
 */
package com.lorvetro.compatibility.pnutsfunctions.report;

import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.pnuts.DsDebugContext;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createReportDataDefinition extends PnutsFunctionEx {
    private Context context = null;
    private ServerImpl server = null;

    public createReportDataDefinition() {
        super("createReportDataDefinition", new int[]{2}, "createReportDataDefinition()");
    }

    protected void setServer(Context context) {
        this.context = context;
        if (DsDebugContext.class == this.context.getClass()) {
            this.server = ServerImpl.getDefaultServer();
        } else {
            this.server = this.getServer(this.context);
        }
    }

    protected Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        } else {
            this.setServer(context);
            // Both arguments are cast outside the try block, so a non-String argument throws
            // ClassCastException here without being wrapped in a PnutsException.
            String rddoName = (String)objects[0];
            String rddoRevision = (String)objects[1];
            ReportDataDefinition rddo = null;

            try {
                rddo = this.server.getReportDataDefinitionManager().createReportDataDefinition(rddoName, rddoRevision);
                return rddo;
            } catch (Exception ex) {
                throw new PnutsException(ex, this.context);
            }
        }
    }
}
