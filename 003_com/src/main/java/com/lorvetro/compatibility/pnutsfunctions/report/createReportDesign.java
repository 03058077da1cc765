/*
 * Script function that creates a report design from a name argument and a revision argument.
 * setServer records the context and chooses the server: the default one when the context's class
 * is exactly DsDebugContext, getServer otherwise. exec then passes both Strings to the report
 * design manager and returns the new design.
 */
package com.lorvetro.compatibility.pnutsfunctions.report;

import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.pnuts.DsDebugContext;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createReportDesign extends PnutsFunctionEx {
    private Context context = null;
    private ServerImpl server = null;

    public createReportDesign() {
        super("createReportDesign", new int[]{2}, "createReportDesign()");
    }

    protected void setServer(Context context) {
        this.context = context;
        if (DsDebugContext.class == this.context.getClass()) {
            this.server = ServerImpl.getDefaultServer();
        } else {
            this.server = this.getServer(this.context);
        }
    }

    /**
     * Because exec is synchronized, only one thread at a time runs it on this instance. The
     * context and server fields written by setServer therefore stay unchanged until the call that
     * uses them returns.
     */
    protected synchronized Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        } else {
            this.setServer(context);
            String rdoName = (String)objects[0];
            String rdoRevision = (String)objects[1];
            ReportDesign rdo = null;

            try {
                rdo = this.server.getReportDesignManager().createReportDesign(rdoName, rdoRevision);
                return rdo;
            } catch (Exception ex) {
                throw new PnutsException(ex, this.context);
            }
        }
    }
}
