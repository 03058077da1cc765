/*
 * Module initializer for the shift script functions. It clears the context's imported packages,
 * then autoloads each of the nine names in javaFunctions in order. It checks each name by
 * resolving it right away, and logs names that stay undefined, as well as lookup errors, to
 * EventLog.
 */
package com.lorvetro.compatibility.functions.shift;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

    static String[] javaFunctions = {
        "clearShiftCache",
        "createShift",
        "createShiftFilter",
        "getShiftByKey",
        "getShiftByName",
        "getFilteredShiftCount",
        "getFilteredShifts",
        "getCurrentShift", 
        "setCurrentShift" 
    };

    public Object execute(Context ctx) {
        ctx.clearPackages();
        
        for (int i = 0; i < javaFunctions.length; i++) {
            autoloadFunction(javaFunctions[i], ctx);
            
            try {
                String sym = javaFunctions[i].intern();
                Object result = ctx.resolveSymbol(sym);
                 
                 if (result == null)
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
            } catch (Throwable t) {
            	// The error is logged by message only, and the loop continues, so a failing name
            	// never blocks the shift functions listed after it.
            	EventLog.writeError(t.getMessage());
                
            }
        }            
        return null;
    }

}
