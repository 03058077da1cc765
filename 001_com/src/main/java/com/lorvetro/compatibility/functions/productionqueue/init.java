/*
 * Module loader that registers the production queue script functions. It clears the context's
 * packages, autoloads each name in javaFunctions, and then resolves that name to confirm a
 * definition exists.
 */
package com.lorvetro.compatibility.functions.productionqueue;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
    static String[] javaFunctions={"clearProductionQueueCache","createProductionQueueFilter","createProductionQueue","getAllProductionQueues","getCurrentProductionQueue","getDistinctFilteredProductionQueueColumn","getFilteredProductionQueueCount","getFilteredProductionQueues","getProductionQueueByKey","getProductionQueueByName","setCurrentProductionQueue"};
    public Object execute(Context ctx){
        ctx.clearPackages();
        for(int i=0;i<javaFunctions.length;i++){
            autoloadFunction(javaFunctions[i],ctx);
            // Failures are caught for each name separately and logged by their message, so one bad
            // name does not stop the rest from loading.
            try{
                Object val=ctx.resolveSymbol(javaFunctions[i].intern());
                // A name that resolves to nothing is logged as SYMBOL_NOT_DEFINED, and loading
                // carries on.
                if(val==null){
                    EventLog.writeError("SYMBOL_NOT_DEFINED: "+javaFunctions[i]);
                }
            }catch(Throwable t){EventLog.writeError(t.getMessage());}
        }
        return null;
    }
}
