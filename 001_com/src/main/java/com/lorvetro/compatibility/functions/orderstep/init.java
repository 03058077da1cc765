/*
 * Registers the ten order step and process step script functions in the Pnuts context when the
 * module runs. Each name is autoloaded, then resolved back to confirm a symbol was defined;
 * failures are written to the event log instead of stopping the loop, and null is returned.
 */
package com.lorvetro.compatibility.functions.orderstep;

import com.lorvetro.core.eventlog.EventLog;

import pnuts.ext.ModuleBase;
import pnuts.lang.Context;

public class init extends ModuleBase {

  static String[] javaFunctions = {
      "clearOrderStepCache", "clearProcessStepCache", "createOrderStepFilter",
      "createProcessStepFilter", "getFilteredOrderSteps", "getFilteredProcessSteps",
      "getOrderStepByKey", "getOrderStepByName", "getLoadedOrderSteps",
      "getFilteredOrderStepCount"};

  public Object execute(Context context) {

    context.clearPackages();

    // Set up the Java Functions
    for (int c = 0; c < javaFunctions.length; ++c) {

      this.autoloadFunction(javaFunctions[c], context);

      try {
        // The name is interned before lookup, and a null symbol is reported as SYMBOL_NOT_DEFINED
        // with the function name.
        Object s = context.resolveSymbol(javaFunctions[c].intern());
        if (s == null)
          EventLog.writeError("SYMBOL_NOT_DEFINED: " + javaFunctions[c]);
      } catch (Throwable t) {
        EventLog.writeError(t.getMessage());
      }
    }
    return null;
  }
}
