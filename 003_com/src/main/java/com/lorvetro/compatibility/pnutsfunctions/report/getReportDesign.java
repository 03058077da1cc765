/*
 * Script function getReportDesign(name, revision) that looks up one report design. exec casts the
 * two arguments to String and hands them to get. get uses the default server for an exact
 * DsDebugContext and getServer otherwise.
 */
package com.lorvetro.compatibility.pnutsfunctions.report;

import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.pnuts.DsDebugContext;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getReportDesign extends PnutsFunctionEx {
    public getReportDesign() {
        super("getReportDesign", new int[]{2}, "getReportDesign(String name, String revision)");
    }

    protected ReportDesign get(Context context, String rptDesignName, String rptDesignRvsn) {
        ServerImpl server;
        if (DsDebugContext.class == context.getClass()) {
            server = ServerImpl.getDefaultServer();
        } else {
            server = this.getServer(context);
        }

        // Unlike createReport's getDesign, a null result from the manager comes back to the script
        // as null rather than being raised as an error. Only thrown exceptions are wrapped.
        try {
            return server.getReportDesignManager().getReportDesign(rptDesignName, rptDesignRvsn);
        } catch (Exception ex) {
            throw new PnutsException(ex, context);
        }
    }

    protected Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        } else {
            String rptDesignName = (String)objects[0];
            String rptDesignRvsn = (String)objects[1];
            return this.get(context, rptDesignName, rptDesignRvsn);
        }
    }
}
