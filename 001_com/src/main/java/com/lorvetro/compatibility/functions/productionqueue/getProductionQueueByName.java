/*
 * Script function that looks up a production queue by name through the manager and returns it. A
 * non-String argument fails the cast inside the try and is rethrown as a PnutsException.
 */
package com.lorvetro.compatibility.functions.productionqueue;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProductionQueueByName extends PnutsFunctionEx {
    public getProductionQueueByName(){super("getProductionQueueByName",new int[]{1},"getProductionQueueByName(String name)");}
    protected Object exec(Object[] args,Context ctx){
        if(!defined(args.length)){undefined(args,ctx);return null;}
        try{
            return getServer(ctx).getProductionQueueManager().getObject((java.lang.String)(args[0]));
        }catch(Exception ex){throw new PnutsException(ex,ctx);}
    }
}
