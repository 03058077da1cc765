/*
 * Pnuts module that sets up the utility functions for scripts. The name table lists the functions,
 * and execute registers each name for autoloading and then checks that it resolves. A name that
 * does not resolve, or whose lookup throws, is written to the event log instead of stopping the
 * loop.
 */
package com.lorvetro.compatibility.pnutsfunctions.utility;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
    /**
     * Function names registered by execute. A name that cannot be resolved after registration is
     * logged as SYMBOL_NOT_DEFINED.
     */
    static String[] javaFunctions={
		    "beep", "byteArrayToFilter", "byteArrayToObject", "changeLocale", "clearFormCache", "clearOverrideSemanticPropertyAccessPrivilege",
			"clearSubroutineCache", "computeAverage", "computeMedian", "computeMaximum", "computeMinimum", "computeSum", "copyFile",                                       
		    "createAppLogEntry", "createArray", "createGlobalFunctions", "createMessage", "createResponseObject",                                
		    "createSPCAttribute", "createSPCGroup", "createSPCMoving", "createTemporaryFile", "createTime", "createTimeOfDay", "deleteFile",
		    "deleteProperty", "disableRuntimeObjectCaching", "enableRuntimeObjectCaching", "exec", "executeStatements", "filterItems",                                     
		    "filterItemsByTime", "filterToByteArray", "formatBigDecimal", "formatDouble", "formatLongDate",                                
		    "formatLongTime", "formatNumber", "formatText", "formatTime", "formatShortDate", "formatShortTime",	                             
		    "getAllSubroutineNames","getApplicationServerDomain","getApplicationLoggingFolder", "getArrayDataFromActive", "getArrayDataFromHistorical",                         
		    "getCategories", "getCurrentLocaleName", "getDatabaseName", "getDBInfo",
		    "getDBTime", "getDeAnzaForm", "getDefaultPrinter", "getFilesInDirectory", "getFilteredArrayData",
		    "getLastResponse", "getOdbcConnection", "getOverrideSemanticPropertyAccessPrivilege", "getPropertiesObject", "getProperty",       
		    "getSchemaVersion", "getServerName", "getSiteId", "getStoredProcArrayDataFromActive", "getStoredProcArrayDataFromHistorical", 
		    "getSubroutine", "getOptionsSetting", "getVersion", "groupItems", "hashtable",  "isValidSubroutine",
		    "importSubroutine", "launchInternetExplorer", "launchAssociatedProgram",
		    "logErrorMessage", "logInfoMessage", "objectToByteArray", "parseString", "pause", "print", "println", "readBytesFromFile", 
			"readTextFile", "renameFile", "runFunctionThread", "sendEmail", "setEmailFromAddress", "setOverrideSemanticPropertyAccessPrivilege",                         
		    "setProperty", "setOptionsSetting", "setThirdPartyLoggers", "sortVector", "stringBuffer",
		    "stringToBigDecimal", "stringToBoolean", "stringToDouble", "stringToInt", "stringToShort",   
		    "stringToTime", "toDBString", "subroutine", "vector", "vectorIntersect", "vectorUnion",
		    "writeBytesToFile", "writeTextFile"
	};	

	public Object execute(Context context) {
		context.clearPackages();
	    for(int i=0;i<javaFunctions.length;i++){
			// Registration comes before the lookup, so resolveSymbol below tests whether this
			// registration made the name resolvable.
			autoloadFunction(javaFunctions[i],context);
			try {
				// Pnuts compares symbol names by identity, so the name is interned before the
				// lookup.
				Object symbol = context.resolveSymbol(javaFunctions[i].intern());
				if(symbol==null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			}
			catch(Throwable e){
				EventLog.writeError(e.getMessage());
			}

	    }
	   
	    return null;
	}

}
