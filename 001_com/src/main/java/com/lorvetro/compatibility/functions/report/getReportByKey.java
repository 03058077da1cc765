/*
 * Script function that fetches a report by its numeric key. Any Number argument is narrowed with
 * longValue, and both a failed cast and a manager error are rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.report;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getReportByKey extends PnutsFunctionEx {
    public getReportByKey(){super("getReportByKey",new int[]{1},"getReportByKey(long key)");}
    protected Object exec(Object[] args,Context ctx){
        if(!defined(args.length)){undefined(args,ctx);return null;}
        try{
            return getServer(ctx).getReportManager().getObject(((java.lang.Number)(args[0])).longValue());
        }catch(Exception ex){throw new PnutsException(ex,ctx);}
    }
}
