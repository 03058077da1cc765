/*
 * Module initializer for the semantic property script functions. It clears the context's imported
 * packages, then autoloads each name in javaFunctions in array order. Right after each autoload it
 * resolves that name, so a name that stays undefined is logged to EventLog together with its name.
 */
package com.lorvetro.compatibility.functions.semanticproperty;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

    static String[] javaFunctions = {
    	"clearSemanticPropertyCache",
    	"createSemanticProperty",
    	"createSemanticPropertyFilter",
        "getFilteredSemanticProperty",
        "getSemanticPropertyByName"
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
            	// Errors are only logged, so a failing name never stops the names after it from
            	// loading, and execute returns null.
            	EventLog.writeError(t.getMessage());
                
            }
        }            
        return null;
    }

}
