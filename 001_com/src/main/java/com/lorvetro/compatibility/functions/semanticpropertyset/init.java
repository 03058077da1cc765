/*
 * Module initializer for the semantic property set script functions. After clearing the context's
 * packages it autoloads each listed name, then immediately resolves it and writes a
 * SYMBOL_NOT_DEFINED error to EventLog when the lookup yields null.
 */
package com.lorvetro.compatibility.functions.semanticpropertyset;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

    static String[] javaFunctions = {
    	"clearSemanticPropertySetCache",
    	"createSemanticPropertySet",
    	"createSemanticPropertySetFilter",
        "getSemanticPropertySetByName",
        "getSemanticPropertySets"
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
            	// Only the message of a thrown lookup error is logged. The loop then goes on with
            	// the next name, so one bad entry leaves the rest registered.
            	EventLog.writeError(t.getMessage());
                
            }
        }            
        return null;
    }

}
