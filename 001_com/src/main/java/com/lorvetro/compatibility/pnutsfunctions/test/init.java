/*
 * Registers nineteen test script functions for autoloading and resolves each one when the module
 * executes, so the event log lists every name that resolves to null or throws while the loop goes
 * on.
 */
package com.lorvetro.compatibility.pnutsfunctions.test;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

    /**
     * Names are registered and checked one at a time in this array order, so log entries follow
     * that order.
     */
    static String[] javaFunctions = {
        "clearTestDefinitionCache",
        "createTestDefinition",
        "createTestInstanceFilter",
        "createTestDefinitionFilter",
        "createTestInstanceSet",
        "editTestInstanceDialog",
        "getAllTestDefinitions",
        "getDistinctFilteredHistoricalTestInstanceColumn",
        "getDistinctFilteredTestInstanceColumn",
        "getFilteredHistoricalTestInstanceCount",
        "getFilteredHistoricalTestInstances",
        "getFilteredTestInstanceCount",
        "getFilteredTestInstances",
        "getFilteredTestDefinitions",
        "getFilteredTestDefinitionCount",
        "getTestDefinition",
        "getTopFilteredTestInstances",
        "viewTestInstanceDialog",
        "createDefectRepairEntryFilter"
    };

    public Object execute(Context ctx) {
        ctx.clearPackages();

        // Each function is resolved here so that it is loaded when the module starts
        for (int i = 0; i < javaFunctions.length; i++) {
            // Set the autoload on this method
            autoloadFunction(javaFunctions[i], ctx);
            try {
                // The name is interned because Pnuts compares symbols by identity; a null result
                // means no function was found.
                Object o = ctx.resolveSymbol(javaFunctions[i].intern());
                if (o == null) {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            } catch (Throwable t) {
                // Catching Throwable logs each failure by its message alone and lets the remaining
                // names still be processed.
                EventLog.writeError(t.getMessage());
            }
        }
        return null;
    }
}
