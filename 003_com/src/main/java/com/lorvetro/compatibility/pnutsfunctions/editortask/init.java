/*
 * Module loader that clears the context's packages when executed, then autoloads each listed
 * script function and checks that its name resolves.
 */
package com.lorvetro.compatibility.pnutsfunctions.editortask;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
    /**
     * Each entry is a script function name, passed to autoloadFunction in array order.
     */
    static String[] javaFunctions = {
            "clearEditorTaskCache", "createEditorTask",
            "createEditorTaskFilter", "getFilteredEditorTaskCount",
            "getFilteredEditorTasks", "getEditorTaskByName"
    };

    public Object execute(Context ctx) {
        ctx.clearPackages();
        // A lookup that returns null or throws is only logged, and the loop moves on to the next
        // name.
        for (int i = 0; i < javaFunctions.length; ++i) {
            autoloadFunction(javaFunctions[i], ctx);
            try {
                Object symbol = ctx.resolveSymbol(javaFunctions[i].intern());
                if (symbol == null) {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            } catch (Throwable e) {
                EventLog.writeError(e.getMessage());
            }
        }
        return null;
    }
}
