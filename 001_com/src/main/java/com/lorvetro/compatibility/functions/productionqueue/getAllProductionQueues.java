/*
 * Script function that returns every production queue by calling the manager's getObjects with no
 * filter. The null is cast to Filter so the call binds to a Filter parameter, and any failure is
 * rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.productionqueue;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllProductionQueues extends PnutsFunctionEx {
    public getAllProductionQueues(){super("getAllProductionQueues",new int[1],"getAllProductionQueues()");}
    protected Object exec(Object[] args,Context ctx){
        if(!defined(args.length)){undefined(args,ctx);return null;}
        try{
            return getServer(ctx).getProductionQueueManager().getObjects((Filter)null);
        }catch(Exception ex){throw new PnutsException(ex,ctx);}
    }
}
