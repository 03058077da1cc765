/*
 * Loads the image script module. execute clears the context's package list, then autoloads each
 * listed function and verifies that its symbol resolves. Failures are logged rather than thrown,
 * so loading always returns null.
 */
package com.lorvetro.compatibility.pnutsfunctions.image;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
    /**
     * These names fix the order in which execute autoloads and checks them.
     */
    static String[] javaFunctions = {
        "createImage",
        "clearImageCache",
        "createImageFilter",
        "getDsImage",
        "getFilteredImageCount",
        "getFilteredImages",
        "getImage"
    };

    public Object execute(Context context) {
        Object f;

        context.clearPackages();

            for(int i=0; i<javaFunctions.length; i++) {
                autoloadFunction(javaFunctions[i], context);

                try {
                    f = context.resolveSymbol(javaFunctions[i].intern());

                    if(f == null) {
                        EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                     }
                } catch(Throwable e){
                     EventLog.writeError(e.getMessage());
                }
            }


        return null;
    }
}
