/*
 * Script function that returns the reports matching a filter, after stamping each one with the
 * caller's runtime context. The filter is resolved for the Report type and the report manager
 * lists the matches. Every report in that list receives the environment's current locale and
 * station, plus the active form when the environment is a FormEnvironment. The same list object is
 * returned, so an empty result comes back unchanged.
 */
package com.lorvetro.compatibility.functions.report;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Report;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Form;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredReports extends PnutsFunctionEx {
    public getFilteredReports(){super("getFilteredReports",new int[]{1},"getFilteredReports(Object filter)");}
    protected Object exec(Object[] args,Context ctx){
        if(!defined(args.length)){undefined(args,ctx);return null;}
        try{
            Object filter=retrieveFilterFromArgument(args[0],Report.class,ctx);

            List listOfReports = getServer(ctx).getReportManager().getObjects((Filter)filter);

            // The Report list is not enough. We want to store current Locale and Station into the
            // Report object.
            Environment env = getEnvironment (ctx);
            // The locale and station are read once and shared by every report in the loop.
            Locale curLocale = env.getCurrentLocale();
            Station curStation = env.getStation();

            for (Iterator iter = listOfReports.iterator(); iter.hasNext();) {
                Report curRpt = (Report) iter.next();

                curRpt.setRuntimeLocale(curLocale);
                curRpt.setRuntimeStation(curStation);
                if (env instanceof FormEnvironment) {
                    try {
                        // The form is fetched once for each report. A RuntimeException here leaves
                        // that report's form unset, and the loop continues.
                        Form curForm = ((FormEnvironment)env).getActiveForm (ctx);
                        curRpt.setActiveForm(curForm);
                    } catch (RuntimeException ex) {
                    }
                }
            }
            return listOfReports;
        }catch(Exception ex){throw new PnutsException(ex,ctx);}
    }
}
