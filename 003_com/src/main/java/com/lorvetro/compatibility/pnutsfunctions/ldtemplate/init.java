package com.lorvetro.compatibility.pnutsfunctions.ldtemplate;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * A class to group all the pnuts functions of this package into a module.
 * Each listed function is registered for autoloading when the module is loaded.
 */
public class init extends ModuleBase {

    /**
     * Each name is autoloaded when the module loads; names that do not resolve are only logged,
     * not rejected.
     */
    static String javaFunctions[]
        = { 
            "clearLiveDataTemplateCache",
            "createLiveDataTemplate",
            "createLiveDataTemplateFilter",
            "getFilteredLiveDataTemplateCount",
            "getFilteredLiveDataTemplates",
            "getLiveDataTemplateByKey",
            "getLiveDataTemplateByName"
};

    public Object execute(Context context) {
        // Packages are cleared before registration, so the loop starts from an empty package list.
        context.clearPackages();
        for (int i=0; i< javaFunctions.length; i++) {
            autoloadFunction(javaFunctions[i], context);
            // log functions that do not resolve to a symbol
            try {
                // The name is interned before lookup; a null symbol means autoloading did not
                // define it.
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
