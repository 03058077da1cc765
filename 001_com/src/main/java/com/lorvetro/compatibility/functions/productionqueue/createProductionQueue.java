/*
 * Script function that asks the server's production queue manager to create a queue with the given
 * name and returns it. Any failure, including a non-String argument failing its cast, is rethrown
 * as a PnutsException tied to the context.
 */
package com.lorvetro.compatibility.functions.productionqueue;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createProductionQueue extends PnutsFunctionEx {
    public createProductionQueue(){super("createProductionQueue",new int[]{1},"createProductionQueue(String name)");}
    protected Object exec(Object[] args,Context ctx){
        if(!defined(args.length)){undefined(args,ctx);return null;}
        try{
            return getServer(ctx).getProductionQueueManager().createProductionQueue((java.lang.String)(args[0]));
        }catch(Exception ex){throw new PnutsException(ex,ctx);}
    }
}
