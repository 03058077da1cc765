/*
 * Script function returning the reports that match a filter, each prepared for the caller. The
 * argument is converted by retrieveFilterFromArgument for the Report type, and the report
 * manager's getObjects supplies the list. Every report in that list is given the environment's
 * current locale and station, plus the active form when the environment is a FormEnvironment. The
 * same list object is returned, updated in place.
 */
package com.lorvetro.compatibility.pnutsfunctions.report;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.Report;
import com.lorvetro.compatibility.client.Station;
import com.lorvetro.compatibility.pnuts.Environment;
import com.lorvetro.compatibility.pnuts.FormEnvironment;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;
import com.lorvetro.compatibility.ui.Form;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredReports extends PnutsFunctionEx {
    public getFilteredReports() {
        super("getFilteredReports", new int[]{1}, "getFilteredReports(Object filter)");
    }

    protected Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        } else {
            try {
                Object filter = this.retrieveFilterFromArgument(objects[0], Report.class, context);
                List listOfReports = this.getServer(context).getReportManager().getObjects((Filter)filter);
                // Locale and station are read once, before the loop, and shared by all reports. An
                // empty list skips the loop and is returned unchanged.
                Environment env = getEnvironment(context);
                Locale curLocale = env.getCurrentLocale();
                Station curStation = env.getStation();
                Iterator iter = listOfReports.iterator();

                while(iter.hasNext()) {
                    Report curRpt = (Report)iter.next();
                    curRpt.setRuntimeLocale(curLocale);
                    curRpt.setRuntimeStation(curStation);
                    if (env instanceof FormEnvironment) {
                        try {
                            // getActiveForm is called again for each report. A RuntimeException
                            // from it leaves only that report without a form, and the loop
                            // continues.
                            Form curForm = ((FormEnvironment)env).getActiveForm(context);
                            curRpt.setActiveForm(curForm);
                        } catch (RuntimeException ex) {
                            // no active form available; the report keeps none
                        }
                    }
                }

                return listOfReports;
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        }
    }
}
