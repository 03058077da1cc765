/*
 * Registers this package's equipment class functions with a Pnuts context. execute clears the
 * context's packages, autoloads each name in javaFunctions, then resolves the name to confirm a
 * symbol now exists. It writes to the EventLog when the symbol is missing.
 */
package com.lorvetro.compatibility.functions.equipmentclass;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

/**
 *
 * This class loads all the functions provided in this package.
 * These commands are used to manipulate
 * equipment classes on the data server.
 *
 */
public class init extends ModuleBase {
  /**
   * An entry whose symbol does not resolve is logged as SYMBOL_NOT_DEFINED, and loading goes on
   * with the next entry.
   */
  static String[] javaFunctions = {
    "clearEquipmentClassCache",
    "createEquipmentClass",
    "createEquipmentClassFilter",
    "deleteEquipmentClass",
    "getDistinctFilteredEquipmentClassColumn",
    "getFilteredEquipmentClassCount",
    "getFilteredEquipmentClasses",
    "getHistoricalEquipmentClassByKey",
    "getHistoricalEquipmentClassByName",
    "getHistoricalEquipmentClassesByName",
    "getEquipmentClassByKey",
    "getEquipmentClassByName",
  };

  public Object execute(Context context) {
    context.clearPackages();

    for (int i = 0; i < javaFunctions.length; i++) {
      autoloadFunction(javaFunctions[i], context);
      try {
        Object symbol = context.resolveSymbol(javaFunctions[i].intern());
        if (symbol == null) {
          EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
        }
      } catch (Throwable all) {
        EventLog.writeError(all.getMessage());
      }
    }
    return null;
  }
}
