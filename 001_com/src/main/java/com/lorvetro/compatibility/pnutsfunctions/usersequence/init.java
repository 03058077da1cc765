/*
 * Registers the user sequence script functions with a Pnuts context: execute clears the context's
 * packages, then autoloads and immediately resolves each listed name, writing to the EventLog any
 * name that resolves to null or throws.
 */
package com.lorvetro.compatibility.pnutsfunctions.usersequence;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
    static String[] javaFunctions =
    {
        "createUserSequence",
        "createUserSequenceFilter",
        "getFilteredUserSequenceCount",
        "getFilteredUserSequences",
        "getUserSequenceByKey",
        "getUserSequenceByName",
        "removeUserSequenceByKey",
        "removeUserSequenceByName",
    };

    public Object execute(Context context)
    {
        context.clearPackages();

        // A failure on one name is logged and the loop continues, so one broken function leaves
        // the others available to scripts.
        for(int i = 0; i < javaFunctions.length; i++)
        {
            autoloadFunction(javaFunctions[i], context);
            try
            {
                Object sym = context.resolveSymbol(javaFunctions[i].intern());

                if(sym == null)
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " +
                                        javaFunctions[i]);
            }
            catch(Throwable t)
            {
                EventLog.writeError(t.getMessage());
            }
        }
        return null;
    }
}
