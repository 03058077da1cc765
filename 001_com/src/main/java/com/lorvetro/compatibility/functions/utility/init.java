/*
 * Registers the utility functions as autoloaded script functions when the module runs. execute
 * clears the context's packages, then for each name in javaFunctions registers it for autoloading
 * and at once resolves the symbol. A name that resolves to null, or any error while resolving, is
 * written to the event log instead of stopping the loop, so one bad entry does not keep the rest
 * from loading. execute returns null.
 */
package com.lorvetro.compatibility.functions.utility;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 * MultiDot Utility Function module.
 */
public class init extends ModuleBase {

    /**
     * Names are registered in list order. A listed name that cannot be resolved is only logged as
     * SYMBOL_NOT_DEFINED, so a misspelt entry shows up in the event log rather than as a failure.
     */
    static String[] javaFunctions = { "beep", "byteArrayToFilter", "byteArrayToObject", "changeLocale", "clearFormCache",
            "clearOverrideSemanticPropertyAccessPrivilege", "clearSubroutineCache", "computeAverage", "computeMedian",
            "computeMaximum", "computeMinimum", "computeSum", "copyFile", "createAppLogEntry", "createArray",
            "createGlobalFunctions", "createMessage", "createResponseObject", "createSPCAttribute", "createSPCGroup",
            "createSPCMoving", "createTemporaryFile", "createTime", "createTimeOfDay", "deleteFile", "deleteProperty",
            "disableRuntimeObjectCaching", "enableRuntimeObjectCaching", "exec", "executeStatements", "filterItems",
            "filterItemsByTime", "filterToByteArray", "formatBigDecimal", "formatDouble", "formatLongDate",
            "formatLongTime", "formatNumber", "formatText", "formatTime", "formatShortDate",
            "formatShortTime", "getAllSubroutineNames", "getApplicationServerDomain", "getApplicationLoggingFolder",
            "getArrayDataFromActive", "getArrayDataFromHistorical", "getCategories", "getCurrentLocaleName",
            "getDatabaseName", "getDBInfo", "getDBTime", "getDeAnzaForm", "getDefaultPrinter", "getFilesInDirectory",
            "getFilteredArrayData", "getLastResponse", "getOdbcConnection",
            "getOverrideSemanticPropertyAccessPrivilege", "getPropertiesObject", "getProperty", "getSchemaVersion",
            "getServerName", "getSiteId", "getStoredProcArrayDataFromActive", "getStoredProcArrayDataFromHistorical",
            "getSubroutine", "getOptionsSetting", "getVersion", "groupItems", "hashtable", "isValidSubroutine",
            "importSubroutine", "launchInternetExplorer", "launchAssociatedProgram",
            "logErrorMessage", "logInfoMessage", "objectToByteArray", "parseString", "pause", "print", "println",
            "readBytesFromFile", "readTextFile", "renameFile", "runFunctionThread", "sendEmail",
            "setEmailFromAddress", "setOverrideSemanticPropertyAccessPrivilege", "setProperty", "setOptionsSetting",
            "setThirdPartyLoggers", "sortVector", "stringBuffer", "stringToBigDecimal", "stringToBoolean",
            "stringToDouble", "stringToInt", "stringToShort", "stringToTime", "toDBString", "subroutine", "vector",
            "vectorIntersect", "vectorUnion", "writeBytesToFile", "writeTextFile" };

    /**
     * Method execute.
     * <p>
     * This is an override of Pnuts.ext.ModuleBase.execute. Which is called to run this module.
     * </p>
     * 
     * @param context The context
     * @return Object
     */
    @Override
    public Object execute(Context context) {
        // Clear current package
        context.clearPackages();

        int totalFunction = javaFunctions.length;
        for (int i = 0; i < totalFunction; i++) {
            // In each pass, registration comes before the resolve step for the same name.
            autoloadFunction(javaFunctions[i], context);

            try {
                // Force symbol initialization.
                Object lj = context.resolveSymbol(javaFunctions[i].intern());
                if (lj == null) {
                    EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
                }
            } catch (Throwable t) { // catch anything
                EventLog.writeError(t.getMessage());
            }
        }

        return null;
    }
}
