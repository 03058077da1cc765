/*
 * Script function that returns the distinct values of one production queue column. The filter
 * argument may be a filter name, a NamedFilter or a Filter, and it is turned into a Filter step by
 * step before the attribute query. Any exception is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.productionqueue;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.NamedFilter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredProductionQueueColumn extends PnutsFunctionEx {
    public getDistinctFilteredProductionQueueColumn(){super("getDistinctFilteredProductionQueueColumn",new int[]{2},"getDistinctFilteredProductionQueueColumn(String column, Object filter)");}
    protected Object exec(Object[] args,Context ctx){
        if(!defined(args.length)){undefined(args,ctx);return null;}
        try{
            Object filter=args[1];
            if(filter instanceof java.lang.String){filter=getServer(ctx).getNamedFilterManager().getObject((java.lang.String)filter);}
            // The distinct flag is set on the result of duplicate(), not on the Filter held by the
            // named filter. A Filter passed in directly is flagged in place.
            if(filter instanceof NamedFilter){filter=((NamedFilter)filter).getFilter().duplicate();}
            if(filter instanceof Filter){((Filter)filter).setDistinctOnly(true);}
            // A null filter passes the cast unchanged. Any other non-Filter value fails the cast
            // here.
            return getServer(ctx).getProductionQueueManager().getObjectAttributes(new java.lang.String[]{(java.lang.String)(args[0])},(Filter)filter);
        }catch(Exception ex){throw new PnutsException(ex,ctx);}
    }
}
