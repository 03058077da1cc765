/*
 * Script function that counts the production queues matching a filter. retrieveFilterFromArgument
 * turns the argument into a Filter for the ProductionQueue type, the manager counts the matches,
 * and the primitive count is boxed as a Long for the script.
 */
package com.lorvetro.compatibility.functions.productionqueue;

import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProductionQueueCount extends PnutsFunctionEx {
    public getFilteredProductionQueueCount(){super("getFilteredProductionQueueCount",new int[]{1},"getFilteredProductionQueueCount(Object filter)");}
    protected Object exec(Object[] args,Context ctx){
        if(!defined(args.length)){undefined(args,ctx);return null;}
        try{
            Object filter=retrieveFilterFromArgument(args[0],ProductionQueue.class,ctx);
            return new java.lang.Long(getServer(ctx).getProductionQueueManager().getCount((Filter)filter));
        }catch(Exception ex){throw new PnutsException(ex,ctx);}
    }
}
