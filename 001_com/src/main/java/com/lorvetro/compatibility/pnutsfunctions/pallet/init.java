/*
 * Registers seven pallet script function names for autoloading and resolves each one right away,
 * logging any name that yields no function or throws.
 */
package com.lorvetro.compatibility.pnutsfunctions.pallet;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * Autoloads the functions of this module and logs every function
 * whose symbol cannot be resolved afterwards.
 */
public class init extends ModuleBase {
    static String[] javaFunctions = new String[] {
        "clearPalletCache",
        "createPallet",
        "createPalletFilter",
        "getPalletByKey",
        "getPalletByName",
        "getFilteredPalletCount",
        "getFilteredPallets"
    };

    public Object execute(Context ctx) {
        ctx.clearPackages();
        for (int i = 0; i < javaFunctions.length; i++) {
            autoloadFunction(javaFunctions[i], ctx);
            try {
                // Resolving forces the autoload, and the name is interned because Pnuts matches
                // symbols by identity.
                Object moduleFunction = ctx.resolveSymbol(javaFunctions[i].intern());
                if (moduleFunction == null)
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
            } catch (Throwable e) {
                // Any Throwable, including linkage errors, is logged by its message alone, and the
                // loop goes on with the next name.
                EventLog.writeError(e.getMessage());
            }
        }

        return null;
    }
}
