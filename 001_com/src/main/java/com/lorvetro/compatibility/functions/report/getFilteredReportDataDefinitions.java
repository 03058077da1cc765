/*
 * Script function that returns the report data definitions matching a filter argument.
 * retrieveFilterFromArgument turns the argument into a Filter for the ReportDataDefinition type,
 * which the manager's getObjects applies. Any exception is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.report;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ReportDataDefinition;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredReportDataDefinitions extends PnutsFunctionEx {
    public getFilteredReportDataDefinitions(){super("getFilteredReportDataDefinitions",new int[]{1},"getFilteredReportDataDefinitions(Object filter)");}
    protected Object exec(Object[] args,Context ctx){
        if(!defined(args.length)){undefined(args,ctx);return null;}
        try{
            Object filter=retrieveFilterFromArgument(args[0],ReportDataDefinition.class,ctx);
            return getServer(ctx).getReportDataDefinitionManager().getObjects((Filter)filter);
        }catch(Exception ex){throw new PnutsException(ex,ctx);}
    }
}
