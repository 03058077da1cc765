/*
 * Registers the unit script functions with a Pnuts context. execute clears the context's packages,
 * then for each name in javaFunctions registers it for autoload and at once resolves it, writing
 * to the EventLog any name that resolves to null or whose resolution throws. In either case
 * registration goes on with the next name, so one bad entry never stops the rest.
 */
package com.lorvetro.compatibility.pnutsfunctions.unit;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
	/**
	 * Each entry is a script function name; classes in this package such as createUnitBomFilter
	 * and getCurrentUnit carry the same names, and the loop handles the entries in array order.
	 */
	static String[] javaFunctions = new String[] { 
			"adjustUnitDialog",
			"clearUnitCache", 
			"createOneStandAloneUnit",
			"createStandAloneUnitDialog",
			"createStandAloneUnits",
			"createUnitBomFilter", 
			"createUnitFilter",
			"createUnitHistoryFilter", 
			"createUnitHoldReservationFilter",
			"createUnitQueueHistoryFilter",
			"getAllUnits",
			"getAllUnitSerialNumbers",
			"getCurrentUnit",
			"getDistinctFilteredHistoricalUnitColumn",
			"getDistinctFilteredHistoricalUnitHistoryColumn",
			"getDistinctFilteredHistoricalUnitQueueHistoryColumn",
			"getDistinctFilteredUnitColumn",
			"getDistinctFilteredUnitHistoryColumn",
			"getDistinctFilteredUnitQueueHistoryColumn",
			"getFilteredHistoricalUnitCount",
			"getFilteredHistoricalUnitHistory",
			"getFilteredHistoricalUnitHistoryCount",
			"getFilteredHistoricalUnitQueueHistory",
			"getFilteredHistoricalUnitQueueHistoryCount",
			"getFilteredHistoricalUnits",
			"getFilteredUnitCount",
			"getFilteredUnitHistory",
			"getFilteredUnitHistoryCount",
			"getFilteredUnitQueueHistory",
			"getFilteredUnitQueueHistoryCount",
			"getFilteredUnits",
			"getHistoricalUnitByKey",			
			"getHistoricalUnitBySerialNumber",
			"getHistoricalUnitWithLatestLifecycle",
			"getLoadedUnits",
			"getLoadedUnitSerialNumbers",
			"getTopFilteredHistoricalUnitHistory",
			"getTopFilteredHistoricalUnitQueueHistory",
			"getTopFilteredHistoricalUnits",
			"getTopFilteredUnitHistory",
			"getTopFilteredUnitQueueHistory",
			"getTopFilteredUnits",
			"getUnitAndStartAtOperation",
			"getUnitAndStartAtRouteStep",
			"getUnitByKey",
			"getUnitBySerialNumber",
			"getUnitBySNandPN",
			"receiveUnit",
			"returnUnitHistory",
			"setCurrentUnit"
	};

	public Object execute(Context context) {
		context.clearPackages();
		for (int i = 0; i < javaFunctions.length; i++) {
			autoloadFunction(javaFunctions[i], context);

			try {
				// Resolving each name right after registering it brings a missing function to
				// light during execute, as a logged SYMBOL_NOT_DEFINED line, rather than only when
				// a script first calls it.
				Object o = context.resolveSymbol(javaFunctions[i].intern());
				if (o == null) {
					EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
				}
			} catch (Throwable t) {
				// Throwable is caught, not just Exception, so an Error raised while resolving one
				// name is logged with its message and the loop still moves on to the next name.
				EventLog.writeError(t.getMessage());
			}
		}
		return null;
	}
}
