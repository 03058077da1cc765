/*
 * Script function that fetches a production queue by its numeric key. Any script Number is
 * accepted and narrowed with longValue, so a value of 7.9 looks up key 7. A non-number fails the
 * cast and surfaces as a PnutsException.
 */
package com.lorvetro.compatibility.functions.productionqueue;

import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProductionQueueByKey extends PnutsFunctionEx {
    public getProductionQueueByKey(){super("getProductionQueueByKey",new int[]{1},"getProductionQueueByKey(long key)");}
    protected Object exec(Object[] args,Context ctx){
        if(!defined(args.length)){undefined(args,ctx);return null;}
        try{
            return getServer(ctx).getProductionQueueManager().getObject(((java.lang.Number)(args[0])).longValue());
        }catch(Exception ex){throw new PnutsException(ex,ctx);}
    }
}
