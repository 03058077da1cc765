/*
 * Script function that takes no arguments and returns the ReportToolManager for the server in
 * effect. That server is the default server for an exact DsDebugContext and the context's server
 * otherwise. No exception wrapping is applied here.
 */
package com.lorvetro.compatibility.functions.report;

import com.lorvetro.compatibility.function.DsDebugContext;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.operationalreporting.ReportToolManager;

import pnuts.lang.Context;

public class getReportToolManager extends PnutsFunctionEx {
    /**
     * new int[1] holds the single count 0, matching the empty signature.
     */
    public getReportToolManager(){super("getReportToolManager",new int[1],"getReportToolManager()");}
    private ServerImpl	getServerImpl (final Context context) {
        if (DsDebugContext.class == context.getClass ()) {
            return ServerImpl.getDefaultServer ();
        } else {
            return super.getServer (context);
        }
    }

    protected Object exec(Object[] args,Context ctx){
        if(!defined(args.length)){undefined(args,ctx);return null;}
        return ReportToolManager.getReportToolManager (getServerImpl (ctx));
    }
}
