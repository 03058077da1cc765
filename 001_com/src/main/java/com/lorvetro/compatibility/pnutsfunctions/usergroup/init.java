/*
 * Registers the user group script functions with a Pnuts context. execute clears the context's
 * packages, then autoloads each name in javaFunctions and resolves it straight away, logging names
 * that resolve to null.
 */
package com.lorvetro.compatibility.pnutsfunctions.usergroup;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase
{
    /**
     * The trailing comma after the last name is legal in a Java array initializer and adds no
     * entry.
     */
    static String[] javaFunctions =
    {
        "clearUserGroupCache",
        "createUserGroup",
        "createUserGroupFilter",
        "deleteUserGroup",
        "getDistinctFilteredUserGroupColumn",
        "getFilteredUserGroupCount",
        "getFilteredUserGroups",
        "getHistoricalUserGroupByKey",
        "getHistoricalUserGroupByName",
        "getHistoricalUserGroupsByName",
        "getUserGroupByKey",
        "getUserGroupByName",
    };

    public Object execute(Context context)
    {
        context.clearPackages();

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
                // Any Throwable from resolving one name is logged with its message and swallowed,
                // so the remaining names are still registered.
                EventLog.writeError(t.getMessage());
            }
        }
        return null;
    }
}
