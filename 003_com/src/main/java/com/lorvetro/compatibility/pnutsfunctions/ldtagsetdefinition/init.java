package com.lorvetro.compatibility.pnutsfunctions.ldtagsetdefinition;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * A class to group all the pnuts functions of this package into a module.
 * Each listed function is registered for autoloading when the module is loaded.
 */
public class init extends ModuleBase {

    /**
     * Names listed here are autoloaded on module load; any name that cannot be resolved is only
     * written to the event log.
     */
    static String javaFunctions[]
        = { 
            "clearLiveDataTagSetDefinitionCache",
            "createLiveDataTagSetDefinition",
            "createLiveDataTagSetDefinitionFilter",
            "getFilteredLiveDataTagSetDefinitionCount",
            "getFilteredLiveDataTagSetDefinitions",
            "getLiveDataTagSetDefinitionByKey",
            "getLiveDataTagSetDefinitionByName"
};

    public Object execute(Context context) {
        // Packages are cleared first so that registration starts from an empty package list.
        context.clearPackages();
        for (int i=0; i< javaFunctions.length; i++) {
            autoloadFunction(javaFunctions[i], context);
            // log functions that do not resolve to a symbol
            try {
                // The name is interned before lookup; a null result means autoloading did not
                // define the name.
                Object symbol = context.resolveSymbol(javaFunctions[i].intern());    
                if(symbol == null){
                    EventLog.writeError("SYMBOL_NOT_DEFINED: "+javaFunctions[i]);
                }
            } catch (Throwable e) {
                EventLog.writeError(e.getMessage());
            }
        }
        return null;
    }
      
}
