/*
 * Script function returning the report designs selected by one filter argument. The argument is
 * converted by retrieveFilterFromArgument with ReportDesign as the target type and handed to the
 * report design manager's getObjects. Its list is returned as is, and failures become a
 * PnutsException for the script.
 */
package com.lorvetro.compatibility.pnutsfunctions.report;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredReportDesigns extends PnutsFunctionEx {
    public getFilteredReportDesigns() {
        super("getFilteredReportDesigns", new int[]{1}, "getFilteredReportDesigns(Object filter)");
    }

    protected Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        } else {
            try {
                Object filter = this.retrieveFilterFromArgument(objects[0], ReportDesign.class, context);
                return this.getServer(context).getReportDesignManager().getObjects((Filter)filter);
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        }
    }
}
