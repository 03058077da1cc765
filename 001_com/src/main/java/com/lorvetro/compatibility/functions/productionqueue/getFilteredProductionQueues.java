/*
 * Script function that returns the production queues matching a filter argument. The argument is
 * resolved through retrieveFilterFromArgument for the ProductionQueue type and passed to the
 * manager's getObjects. Any exception, including a failed Filter cast, comes back as a
 * PnutsException.
 */
package com.lorvetro.compatibility.functions.productionqueue;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProductionQueues extends PnutsFunctionEx {
    public getFilteredProductionQueues(){super("getFilteredProductionQueues",new int[]{1},"getFilteredProductionQueues(Object filter)");}
    protected Object exec(Object[] args,Context ctx){
        if(!defined(args.length)){undefined(args,ctx);return null;}
        try{
            Object filter=retrieveFilterFromArgument(args[0],ProductionQueue.class,ctx);
            return getServer(ctx).getProductionQueueManager().getObjects((Filter)filter);
        }catch(Exception ex){throw new PnutsException(ex,ctx);}
    }
}
