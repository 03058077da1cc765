/*
 * Script function that returns the report designs matching a filter argument.
 * retrieveFilterFromArgument turns the argument into a Filter for the ReportDesign type, and the
 * manager's getObjects applies it. Any exception is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.report;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ReportDesign;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredReportDesigns extends PnutsFunctionEx {
    public getFilteredReportDesigns(){super("getFilteredReportDesigns",new int[]{1},"getFilteredReportDesigns(Object filter)");}
    protected Object exec(Object[] args,Context ctx){
        if(!defined(args.length)){undefined(args,ctx);return null;}
        try{
            Object filter=retrieveFilterFromArgument(args[0],ReportDesign.class,ctx);
            return getServer(ctx).getReportDesignManager().getObjects((Filter)filter);
        }catch(Exception ex){throw new PnutsException(ex,ctx);}
    }
}
