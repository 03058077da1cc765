/*
 * Module initializer that clears the context's packages, then autoloads each name in javaFunctions
 * into that context. After each load it checks that the name resolves to a symbol, and it logs an
 * error through EventLog for any name that does not.
 */
package com.lorvetro.compatibility.functions.vpversionconfig;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

// Registers the version configuration functions

public class init extends ModuleBase {

    static String javaFunctions[] = {
       "createVPVersionConfigFilter",
       "getFilteredVPVersionConfig",
       "saveVPEnforcementRuleConfig",
       "getVPControlConfig",
       "getActivitySetIntEnforcementConfig",
       "getMasterRecipeIntEnforcementConfig",
       "getPartIntEnforcementConfig",
       "getProcessBOMIntEnforcementConfig",
       "getRouteIntEnforcementConfig",
       "getVPHZRConfig",
    };

    public Object execute(Context ctx) {

        ctx.clearPackages();

        Object obj = null;

        for (int i=0; i<javaFunctions.length; i++){

            autoloadFunction(javaFunctions[i], ctx);

            //  Test if the function is really defined
            try {
                // The name is interned before resolveSymbol, and a null result is logged with the
                // function name while the loop carries on.
                if ((obj = ctx.resolveSymbol(javaFunctions[i].intern())) == null) {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            } catch ( Throwable t) {
                // Any Throwable raised while resolving one name is logged and the loop moves on,
                // so one failing function does not stop the rest from loading.
                EventLog.writeError(t.getMessage());
            }
        }
        return null;
    }
}
