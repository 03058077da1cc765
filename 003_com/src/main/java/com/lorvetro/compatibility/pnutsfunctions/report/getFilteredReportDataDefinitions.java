/*
 * Script function returning the report data definitions that match one filter argument.
 * retrieveFilterFromArgument turns the argument into a Filter for the ReportDataDefinition type,
 * and the manager's getObjects runs it. The result goes back unchanged, and any exception along
 * the way is rethrown as a PnutsException with the script context.
 */
package com.lorvetro.compatibility.pnutsfunctions.report;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredReportDataDefinitions extends PnutsFunctionEx {
    public getFilteredReportDataDefinitions() {
        super("getFilteredReportDataDefinitions", new int[]{1}, "getFilteredReportDataDefinitions(Object filter)");
    }

    protected Object exec(Object[] objects, Context context) {
        if (!defined(objects.length)) {
            undefined(objects, context);
            return null;
        } else {
            try {
                Object filter = this.retrieveFilterFromArgument(objects[0], ReportDataDefinition.class, context);
                return this.getServer(context).getReportDataDefinitionManager().getObjects((Filter)filter);
            } catch (Exception e) {
                throw new PnutsException(e, context);
            }
        }
    }
}
