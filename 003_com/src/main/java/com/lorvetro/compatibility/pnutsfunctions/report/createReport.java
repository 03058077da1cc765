/*
 * Script function createReport(designName, designRevision) builds a report from a stored report
 * design and prepares it for the caller. exec first runs setServer, which fills the context and
 * server fields that getDesign and exec then read, so that order must be kept. The design is
 * looked up and a report is created from it. A non-null report then receives the environment's
 * locale and station, and for a FormEnvironment also the active form.
 */
package com.lorvetro.compatibility.pnutsfunctions.report;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.Report;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.pnuts.DsDebugContext;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.utility.ErrorHandling;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createReport extends PnutsFunctionEx {
    /**
     * Both fields are overwritten by setServer on every exec call and are shared by all calls on
     * this instance.
     */
    private Context context = null;
    private ServerImpl server = null;

    public createReport() {
        super("createReport", new int[]{2}, "createReport(String designName, String designRevision)");
    }

    protected void setServer(Context context) {
        this.context = context;
        // Exact class match: only a context whose runtime class is DsDebugContext itself uses the
        // default server. Any other class, subclasses included, goes through getServer.
        if (DsDebugContext.class == this.context.getClass()) {
            this.server = ServerImpl.getDefaultServer();
        } else {
            this.server = this.getServer(this.context);
        }
    }

    protected ReportDesign getDesign(String rptDesignName, String rptDesignRvsn) {
        ReportDesign rptDesign = null;
        try {
            rptDesign = this.server.getReportDesignManager().getReportDesign(rptDesignName, rptDesignRvsn);
        } catch (Exception ex) {
            throw new PnutsException(ex, this.context);
        }

        // A missing design becomes an MESException with code "8070", taking the name and revision
        // as its parameters, and is thrown for the script. As a result, exec never receives a null
        // design.
        if (null == rptDesign) {
            String[] params = new String[]{rptDesignName, rptDesignRvsn};
            MESException ex = ErrorHandling.createMESException("8070", params, this.server);
            throw new PnutsException(ex, this.context);
        }
        return rptDesign;
    }

    protected Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        } else {
            this.setServer(context);
            String rptDesignName = (String)objects[0];
            String rptDesignRvsn = (String)objects[1];
            ReportDesign rptDesign = this.getDesign(rptDesignName, rptDesignRvsn);

            // This call sits outside any try block, so a runtime exception from the report manager
            // reaches the script as it was thrown, not wrapped in a PnutsException.
            Report newRpt = this.server.getReportManager().createReport(rptDesign);
            if (newRpt != null) {
                Environment env = getEnvironment(context);
                newRpt.setRuntimeLocale(env.getCurrentLocale());
                newRpt.setRuntimeStation(env.getStation());
                if (env instanceof FormEnvironment) {
                    try {
                        Form curForm = ((FormEnvironment)env).getActiveForm(context);
                        newRpt.setActiveForm(curForm);
                    } catch (RuntimeException ex) {
                        // no active form available; the report is returned without one
                    }
                }
            }

            return newRpt;
        }
    }
}
