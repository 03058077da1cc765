/*
 * Script function that makes a production queue, or null, the current one. It stores the value
 * under the same environment property that clearProductionQueueCache removes, then fires the
 * ProductionQueue current-object event.
 */
package com.lorvetro.compatibility.functions.productionqueue;

import com.lorvetro.compatibility.client.ProductionQueue;
import com.lorvetro.compatibility.function.Environment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentProductionQueue extends PnutsFunctionEx {
    public setCurrentProductionQueue(){super("setCurrentProductionQueue",new int[]{1},"setCurrentProductionQueue(ProductionQueue value)");}
    protected Object exec(Object[] args,Context ctx){
        if(!defined(args.length)){undefined(args,ctx);return null;}
        // Null is allowed and clears the current value. Any other argument that is not a
        // ProductionQueue is rejected before the environment is touched.
        if(args[0]!=null && !((args[0] instanceof ProductionQueue))){
            throw new PnutsException(
                new IllegalArgumentException("Current Carrier must be a Carrier object"), ctx);
        }
        Environment env=getEnvironment(ctx);
        env.setProperty("_CURRENT_PRODUCTION_QUEUE_",args[0]);
        env.fireCurrentObjectEvent("ProductionQueue",args[0]);
        return null;
    }
}
