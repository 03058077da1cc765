/*
 * Initializes the message functions. It clears the context's packages, registers each name in
 * javaFunctions for autoloading, and then resolves that name as a symbol to confirm it loaded.
 * EventLog records a name that resolves to null or throws.
 */
package com.lorvetro.compatibility.functions.messages;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

    /**
     * Each string is both the autoload name and the symbol checked afterwards, so it must match
     * the name of the function it loads.
     */
    static String[] javaFunctions = {
        "createMessageFromID",
        "createMessagesFilter",
        "getFilteredMessagesCount",
        "getFilteredMessages",
        "getFirstLocalizedErrorMessage",
        "getLocalizedErrorMessageByCode",
        "getLocalizedErrorMessageByError",
        "getMessages",
        "getMessage",
        "clearMessagesCache"
    };

    public Object execute(Context c) {
        c.clearPackages();

        for (int counter = 0; counter < javaFunctions.length; counter++) {
            autoloadFunction(javaFunctions[counter], c);
            try {
                Object o = c.resolveSymbol(javaFunctions[counter].intern());
                if (o == null) {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[counter]);
                }
            } catch (Throwable thr) {
                EventLog.writeError(thr.getMessage());
            }
        }

        return null;
    }
}
