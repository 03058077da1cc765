/*
 * Script function with no arguments that returns the ReportToolManager for the current server. It
 * obtains this through ReportToolManager.getReportToolManager, passing the ServerImpl chosen by
 * getServerImpl.
 */
package com.lorvetro.compatibility.pnutsfunctions.report;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.pnuts.DsDebugContext;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.operationalreporting.ReportToolManager;

import pnuts.lang.Context;

public class getReportToolManager extends PnutsFunctionEx {
    public getReportToolManager() {
        super("getReportToolManager", new int[]{0}, "getReportToolManager()");
    }

    private ServerImpl getServerImpl(Context context) {
        // An exact DsDebugContext gets the default server; every other context, subclasses
        // included, goes through the inherited getServer.
        return DsDebugContext.class == context.getClass() ? ServerImpl.getDefaultServer() : super.getServer(context);
    }

    protected Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        } else {
            ServerImpl serverImpl = this.getServerImpl(context);
            return ReportToolManager.getReportToolManager(serverImpl);
        }
    }
}
