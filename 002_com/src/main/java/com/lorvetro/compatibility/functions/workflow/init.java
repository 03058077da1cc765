/*
 * Initializer for the work flow function package. It clears the context's packages, then for each
 * listed name autoloads the function and resolves it straight away. Names that resolve to null are
 * logged, as is the message of anything thrown.
 */
package com.lorvetro.compatibility.functions.workflow;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {
  /**
   * execute loads every name here in list order; a work flow function missing from this list is
   * not made available by this module.
   */
  static String[] javaFunctions = new String[] {
    "clearWorkFlowCache",
    "createWorkFlow",
    "createWorkFlowFilter",
    "createWorkFlowHistoryFilter",
    "deleteWorkFlow",
    "getAllWorkFlowNames",
    "getAllWorkFlows",
    "getCurrentWorkFlow",
    "getFilteredWorkFlowCount",
    "getFilteredWorkFlowHistory",
    "getFilteredWorkFlowHistoryCount",
    "getFilteredWorkFlows",
    "getTopFilteredWorkFlowHistory",
    "getWorkFlowByKey",
    "getWorkFlowByName",
    "getLoadedWorkFlows",
    "setCurrentWorkFlow",
  };

  public Object execute(Context ctx) {
    ctx.clearPackages();

    for (int i = 0; i < javaFunctions.length; i++) {
      autoloadFunction(javaFunctions[i], ctx);

      // force a full initialization of this symbol
      try {
        Object sval = ctx.resolveSymbol(javaFunctions[i].intern());
        if (sval == null) {
          EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[i]);
        }
      } catch (Throwable t) {
        EventLog.writeError(t.getMessage());
      }
    }
    return null;
  }
}
